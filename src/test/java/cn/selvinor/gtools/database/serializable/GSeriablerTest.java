/*
 * Round-trips annotated objects through GSeriabler and database bytes, checks that a class without
 * @GSerialClass is refused, and exercises a GSerialableValueBAA subclass on arrays of byte arrays.
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.serializable.Test.Bean;
import cn.selvinor.gtools.database.serializable.Test.Bean2;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class GSeriablerTest {
    // 调用者编写的 GSerialableValueBAA 子类
    public static class Chunks extends GSerialableValueBAA {
        public byte[][] chunks = new byte[0][];

        @Override
        public byte[][] encodeData() {
            return chunks;
        }

        @Override
        public void decode(byte[][] datas) {
            chunks = datas;
        }

        @Override
        public GSerialableValue newInstance() {
            // Returns a fresh empty instance of the same type.
            return new Chunks();
        }
    }

    @GSerialClass
    static class Holder {
        // 常量字段: 还原时不可写入
        static final String KIND = "holder";
        GSeriableArrayList<Bean2> beans = new GSeriableArrayList<>();
    }

    private static Bean2 bean2(int i) {
        Bean2 b = new Bean2();
        b.i = i;
        return b;
    }

    @Test
    public void beanRoundTrip() {
        Bean bean = new Bean();
        bean.set();
        // Serializes to a wrapper whose dbfile holds the database, then reloads from its bytes
        // alone, so only what was written can come back.
        byte[] bytes = GSeriabler.serializeObject(bean).dbfile.getData();
        Bean restored = GSeriabler.deserialize(Bean.class, new GSerialableValueGDB.DefaultGSVGDB(bytes));
        assertEquals(1, restored.i);
        assertArrayEquals(new byte[]{1, 2, 3}, restored.b);
        assertEquals("666", restored.s);
        // The assertions fix the restored values; s1 is expected null and l zero.
        assertNull(restored.s1);
        assertEquals(0, restored.l);
        assertEquals(Arrays.asList("111", "222"), restored.list);
        assertEquals(3, restored.bean2.i);
        assertArrayEquals(bean.db.dbfile.getData(), restored.db.dbfile.getData());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesClassWithoutGSerialClass() {
        GSeriabler.serializeObject("plain");
    }

    @Test
    public void byteArrayArrayRoundTrip() {
        Chunks chunks = new Chunks();
        // The empty middle chunk checks that a zero-length array keeps its place between the
        // others.
        chunks.chunks = new byte[][]{{1}, {}, {2, 3}};
        Chunks restored = new Chunks();
        restored.decode(chunks.encode());
        assertArrayEquals(chunks.chunks, restored.chunks);
    }

    @Test
    public void arrayListRoundTripAsField() {
        Holder holder = new Holder();
        // Three elements with i = 5, 6, 7 must come back in the same order, as the loop checks i =
        // 5 + index.
        holder.beans.list.addAll(Arrays.asList(bean2(5), bean2(6), bean2(7)));
        byte[] bytes = GSeriabler.serializeObject(holder).dbfile.getData();
        Holder restored = GSeriabler.deserialize(Holder.class, new GSerialableValueGDB.DefaultGSVGDB(bytes));
        assertEquals(3, restored.beans.list.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(5 + i, restored.beans.list.get(i).i);
        }
    }
}
