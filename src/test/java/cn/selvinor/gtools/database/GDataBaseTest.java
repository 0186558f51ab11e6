/*
 * Checks that a database holding every entry type, including a nested one, survives serialization,
 * that lookups are separated by type, and that cut-short data is rejected.
 */
package cn.selvinor.gtools.database;

import cn.selvinor.gtools.database.ioadapter.GDataBaseStorageAdapterStream;
import cn.selvinor.gtools.database.serializable.BaseTypeAdapter;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import static org.junit.Assert.*;

public class GDataBaseTest {
    private static Object value(GDataBase db, byte type, String key) {
        // A missing key leaves second null, so this throws NullPointerException rather than
        // returning null.
        return ((BaseTypeAdapter<?>) db.contains(type, key).second).value;
    }

    @Test
    public void entriesSurviveBytesAndStreamAdapter() {
        GDataBase nested = new GDataBase();
        nested.operator().add("n", "inner");
        GDataBase db = new GDataBase();
        db.operator().add("s", "text").addInt("i", 42).add("sub", nested);
        db.addByteArray("b", new byte[]{1, 2, 3});
        byte[] data = db.getData();

        GDataBase fromBytes = new GDataBase(data);
        GDataBase fromStream = new GDataBase(new GDataBaseStorageAdapterStream(new ByteArrayInputStream(data), null));
        for (GDataBase loaded : new GDataBase[]{fromBytes, fromStream}) {
            // Byte equality holds because re-serializing reproduces the group and entry order.
            assertArrayEquals(data, loaded.getData());
            assertEquals("text", value(loaded, GDataBase.STRING, "s"));
            // 42 is boxed to Integer, matching the IntAdapter's value.
            assertEquals(42, value(loaded, GDataBase.INT, "i"));
            assertArrayEquals(new byte[]{1, 2, 3}, loaded.getByteArray("b"));
            GDataBase sub = loaded.<GDataBase>getMap(GDataBase.GDB).get("sub");
            assertEquals("inner", value(sub, GDataBase.STRING, "n"));
        }
    }

    @Test
    public void missingKeyIsAbsentPerType() {
        GDataBase db = new GDataBase();
        db.operator().add("s", "text");
        // "s" is a STRING entry, so the BYTE_ARRAY lookup finds nothing.
        assertNull(db.getByteArray("s"));
        assertFalse(db.contains(GDataBase.STRING, "x").first);
        assertTrue(db.contains(GDataBase.STRING, "s").first);
        assertTrue(db.getMap(GDataBase.GDB).isEmpty());
    }

    @Test(expected = RuntimeException.class)
    public void truncatedDataIsRefused() {
        GDataBase db = new GDataBase();
        db.addByteArray("b", new byte[]{1, 2, 3});
        byte[] data = db.getData();
        // Dropping the last byte leaves the array value one byte short of its length prefix, so
        // loading hits end of stream and throws.
        new GDataBase(Arrays.copyOf(data, data.length - 1));
    }
}
