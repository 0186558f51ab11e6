/*
 * Contract for values kept as bytes: each reports its encoded length, encodes itself, decodes into
 * itself since decode returns nothing, and creates new instances.
 */
package cn.selvinor.gtools;

public interface GSerialableValue {

    // 获取Value序列化后的长度
    public int len();

    // 序列化
    public byte[] encode();

    // 反序列化
    public void decode(byte[] buf);

    // 获得文件索引ID
    public long id();

    // 获得该Value的实例
    public GSerialableValue newInstance();
}
