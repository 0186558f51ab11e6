/*
 * Hands GDataBase the caller's own streams unchanged; the GDataBase constructor closes the input
 * stream after loading, and the output may be null, as when loading from a byte array.
 */
package cn.selvinor.gtools.database.ioadapter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 以给定的输入输出流作为存储的适配器
 */
public class GDataBaseStorageAdapterStream implements GDataBaseStorageAdapter {
    private final InputStream in;
    private final OutputStream out;

    public GDataBaseStorageAdapterStream(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    @Override
    public InputStream getInputStream() {
        return in;
    }

    @Override
    public OutputStream getOutputStream() {
        return out;
    }

    // 流已由调用者给出, 无需创建
    @Override
    public boolean create() {
        return true;
    }
}
