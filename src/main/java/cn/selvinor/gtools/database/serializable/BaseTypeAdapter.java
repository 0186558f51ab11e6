/*
 * Wraps one entry value and writes it, while the static read rebuilds the matching wrapper from a
 * type code. Strings and byte arrays share one layout, an int length followed by the raw bytes,
 * with strings encoded as UTF-8; ints are four bytes. GDB codes are handled by GDataBase itself
 * and would reach the default branch here.
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 基础类型条目的适配器, 负责条目值的读写
 */
public abstract class BaseTypeAdapter<T> {
    public T value;

    public BaseTypeAdapter(T value) {
        this.value = value;
    }

    // 写出条目值
    public abstract void write(DataOutputStream out) throws IOException;

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    // 按类型码读出条目值
    public static BaseTypeAdapter<?> read(byte type, DataInputStream in) throws IOException {
        switch (type) {
            case GDataBase.STRING:
                // Decodes with UTF-8 to mirror StringAdapter.write; for example "text" arrives as
                // length 4 followed by four bytes.
                return new StringAdapter(new String(readBytes(in), StandardCharsets.UTF_8));
            case GDataBase.INT:
                return new IntAdapter(in.readInt());
            case GDataBase.BYTE_ARRAY:
                return new ByteArrayAdapter(readBytes(in));
            default:
                throw new IOException("Unknown entry type: " + type);
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        // readFully throws EOFException when the stream holds fewer bytes than the length prefix,
        // which is how truncated data is refused.
        in.readFully(b);
        return b;
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    public static class StringAdapter extends BaseTypeAdapter<String> {
        public StringAdapter(String value) {
            super(value);
        }

        @Override
        public void write(DataOutputStream out) throws IOException {
            writeBytes(out, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static class IntAdapter extends BaseTypeAdapter<Integer> {
        public IntAdapter(int value) {
            super(value);
        }

        @Override
        public void write(DataOutputStream out) throws IOException {
            out.writeInt(value);
        }
    }

    public static class ByteArrayAdapter extends BaseTypeAdapter<byte[]> {
        public ByteArrayAdapter(byte[] value) {
            super(value);
        }

        @Override
        public void write(DataOutputStream out) throws IOException {
            writeBytes(out, value);
        }

        @Override
        public String toString() {
            // Prints contents such as [1, 2, 3] instead of the array identity string that
            // String.valueOf would give.
            return Arrays.toString(value);
        }
    }
}
