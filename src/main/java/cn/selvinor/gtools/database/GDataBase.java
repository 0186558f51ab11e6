/*
 * Keeps string, int, byte-array and nested-database entries in per-type maps and turns them into
 * one byte array and back. Writers go through put, either directly or via the chained Operator,
 * while readers cast entries out of getMap or contains. Groups are written in ascending type-code
 * order and entries in insertion order, and read re-adds them in the order read, so loading and
 * re-serializing yields the same bytes. A nested database is written inline with its own group
 * count and no length prefix, so reading it consumes exactly what it wrote.
 */
package cn.selvinor.gtools.database;

import cn.selvinor.gtools.database.ioadapter.GDataBaseStorageAdapter;
import cn.selvinor.gtools.database.ioadapter.GDataBaseStorageAdapterStream;
import cn.selvinor.gtools.database.serializable.BaseTypeAdapter;
import cn.selvinor.gtools.database.serializable.GSerialableValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类型化键值数据库, 条目按类型码分组保存
 * 字节形式: 组数(int), 每组: 类型码(byte), 条目数(int), 每条: 键(UTF), 值; 嵌套数据库的值即其字节形式
 */
public class GDataBase {
    // 条目类型码
    public static final byte STRING = 1;
    public static final byte GDB = 2;
    public static final byte INT = 3;
    public static final byte BYTE_ARRAY = 4;

    // 已注册的值类型, 按 id() 索引
    private static final Map<Long, GSerialableValue> adas = new HashMap<>();

    // 类型码 -> (键 -> 条目)
    private final Map<Byte, Map<String, Object>> entries = new TreeMap<>();

    public GDataBase() {
    }

    public GDataBase(byte[] data) {
        this(new GDataBaseStorageAdapterStream(new ByteArrayInputStream(data), null));
    }

    public GDataBase(GDataBaseStorageAdapter adapter) {
        // try-with-resources closes the DataInputStream and with it the adapter's stream; any
        // IOException, such as end of stream on truncated data, is rethrown as a RuntimeException.
        try (DataInputStream in = new DataInputStream(adapter.getInputStream())) {
            read(in);
        } catch (IOException e) {
            throw new RuntimeException("GDataBase load failed", e);
        }
    }

    // 注册值类型
    public static void setAda(GSerialableValue value) {
        adas.put(value.id(), value);
    }

    public Operator operator() {
        return new Operator();
    }

    // 整个数据库的字节形式
    public byte[] getData() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Example: one STRING entry "s" -> "text" gives 20 bytes: group count 4, type code 1,
            // entry count 4, key 3 (two-byte length plus "s"), value length 4, then "text" 4.
            write(new DataOutputStream(bos));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    public byte[] getByteArray(String key) {
        // Looks only in the BYTE_ARRAY group, so a key stored under another type yields null.
        BaseTypeAdapter.ByteArrayAdapter entry = this.<BaseTypeAdapter.ByteArrayAdapter>getMap(BYTE_ARRAY).get(key);
        return entry == null ? null : entry.value;
    }

    public void addByteArray(String key, byte[] value) {
        put(BYTE_ARRAY, key, new BaseTypeAdapter.ByteArrayAdapter(value));
    }

    public Pair<Boolean, Object> contains(byte type, String key) {
        Map<String, Object> map = getMap(type);
        // first tells presence, second is the stored entry or null when absent; the key is looked
        // up only within the given type.
        return new Pair<>(map.containsKey(key), map.get(key));
    }

    // 该类型的全部条目, 按键索引
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> getMap(byte type) {
        Map<String, Object> map = entries.get(type);
        // An absent type gives a fresh empty map that is not stored, so adding to it leaves the
        // database unchanged; the cast is unchecked, so a wrong T fails only where an element is
        // used.
        return map == null ? new LinkedHashMap<>() : (Map<String, T>) map;
    }

    private void put(byte type, String key, Object value) {
        // Creates the group on first use; a repeated key replaces the value but keeps its original
        // position.
        entries.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(key, value);
    }

    private void read(DataInputStream in) throws IOException {
        int groups = in.readInt();
        for (int g = 0; g < groups; g++) {
            byte type = in.readByte();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                // Nested databases are read in place from the same stream; other codes go to
                // BaseTypeAdapter.read, which throws for codes it does not know.
                if (type == GDB) {
                    GDataBase sub = new GDataBase();
                    sub.read(in);
                    put(type, key, sub);
                } else {
                    put(type, key, BaseTypeAdapter.read(type, in));
                }
            }
        }
    }

    private void write(DataOutputStream out) throws IOException {
        out.writeInt(entries.size());
        for (Map.Entry<Byte, Map<String, Object>> group : entries.entrySet()) {
            out.writeByte(group.getKey());
            out.writeInt(group.getValue().size());
            for (Map.Entry<String, Object> entry : group.getValue().entrySet()) {
                // writeUTF throws for keys whose encoding exceeds 65535 bytes.
                out.writeUTF(entry.getKey());
                if (group.getKey() == GDB) {
                    ((GDataBase) entry.getValue()).write(out);
                } else {
                    ((BaseTypeAdapter<?>) entry.getValue()).write(out);
                }
            }
        }
    }

    /**
     * 数据库的写入操作, 各方法返回自身以便链式调用
     */
    public class Operator {
        public Operator add(String key, String value) {
            put(STRING, key, new BaseTypeAdapter.StringAdapter(value));
            return this;
        }

        public Operator addInt(String key, int value) {
            put(INT, key, new BaseTypeAdapter.IntAdapter(value));
            return this;
        }

        public Operator add(String key, GDataBase value) {
            put(GDB, key, value);
            return this;
        }

        public GDataBase get() {
            return GDataBase.this;
        }
    }
}
