/*
 * Describes a byte storage backend through streams; implementors must supply input and output
 * streams and create(), while delete, exists and isFile report true by default.
 */
package cn.selvinor.gtools.database.ioadapter;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库存储适配器
 */
public interface GDataBaseStorageAdapter {
    InputStream getInputStream() throws FileNotFoundException;
    OutputStream getOutputStream() throws FileNotFoundException;
    boolean create();
    default boolean delete(){return true;}
    default boolean exists(){return true;}
    default boolean isFile(){return true;}
}
