/*
 * Abstracts the backing store for database bytes as a pair of read and write streams plus a
 * creation step.
 */
package cn.selvinor.gtools;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

//数据库存储接口
public interface GDataBaseStorageAdapter {
    InputStream getInputStream() throws FileNotFoundException;

    OutputStream getOutputStream() throws FileNotFoundException;

    default boolean delete() { return true; }

    boolean create();

    /**
     * These defaults return true, so an implementer that overrides none of them always reports the
     * store as present, a file and deletable.
     */
    default boolean exists() {
        return true;
    }

    default boolean isFile() {
        return true;
    }
}
