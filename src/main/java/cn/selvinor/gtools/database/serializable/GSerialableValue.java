/*
 * Contract for values that encode to and decode from bytes, with an id and a factory for fresh
 * instances.
 */
package cn.selvinor.gtools.database.serializable;

/**
 * 可序列化值, 定义实体类规范
 */
public interface GSerialableValue {
    int len();

    byte[] encode();
    void decode(byte[] data);

    /**
     * 返回此类的编码
     */
    default long id(){
        return this.getClass().hashCode();
    }

    GSerialableValue newInstance();

}
