/*
 * Base for values carried in a GDataBase. encode lets the subclass write into dbfile through
 * encodeDB, then returns dbfile's bytes. decode parses bytes into a new GDataBase, hands its
 * operator to the subclass's decode, then keeps that database as dbfile. Subclasses implement only
 * the two operator-based methods plus id and newInstance.
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;
import cn.selvinor.gtools.database.ioadapter.GDataBaseStorageAdapterStream;

import java.io.ByteArrayInputStream;

/**
 * 可序列化值, 使用GDataBase作为载体
 */
public abstract class GSerialableValueGDB implements GSerialableValue{
    public GDataBase dbfile;


    /**
     * Leaves encodeDB and decode empty, so it serves as a plain carrier whose bytes are whatever
     * dbfile already holds; GSeriabler uses it to wrap nested data.
     */
    public static class DefaultGSVGDB extends GSerialableValueGDB{
        static {
            // Runs once when the class is initialized, passing an instance to GDataBase.setAda.
            GDataBase.setAda(new DefaultGSVGDB());
        }

        public DefaultGSVGDB() {
            super();
        }

        public DefaultGSVGDB(GDataBase gDataBase) {
            super(gDataBase);
        }

        public DefaultGSVGDB(byte[] b) {
            super(b);
        }

        @Override
        public void encodeDB(GDataBase.Operator dbop) {
        }

        @Override
        public void decode(GDataBase.Operator dbOperator) {
        }

        @Override
        public long id() {
            return -22;
        }

        @Override
        public GSerialableValue newInstance() {
            return new DefaultGSVGDB();
        }
    }

    public GSerialableValueGDB() {
        this.dbfile = new GDataBase();
    }
    public GSerialableValueGDB(byte[] b){
        this.dbfile = new GDataBase(b);
    }
    public GSerialableValueGDB(GDataBase gDataBase){
        this.dbfile = gDataBase;
    }

    @Override
    public int len() {
        return this.dbfile.getData().length;
    }
    @Override
    public byte[] encode() {
        encodeDB(this.dbfile.operator());
        return this.dbfile.getData();
    }
    @Override
    public void decode(byte[] data) {
        GDataBase gDataBase = new GDataBase(new GDataBaseStorageAdapterStream(new ByteArrayInputStream(data), null));
        GDataBase.Operator operator = gDataBase.operator();
        this.decode(operator);
        this.dbfile = operator.get();
    }

    /**
     * 将内容编码成 数据库
     * @param dbop
     */
    public abstract void encodeDB(GDataBase.Operator dbop);

    /**
     * 从数据库解码内容
     * @param dbOperator
     */
    public abstract void decode(GDataBase.Operator dbOperator);

    /**
     * Overrides both byte-level methods to copy dbfile's bytes directly, without the operator
     * step. Initializing this class first initializes DefaultGSVGDB, so that class's setAda call
     * runs before this one's.
     */
    public static class GDataBaseSeriableWarpper extends DefaultGSVGDB{
        static {
            GDataBase.setAda(new GDataBaseSeriableWarpper());
        }

        public GDataBaseSeriableWarpper() {
            super();
        }

        public GDataBaseSeriableWarpper(GDataBase gDataBase) {
            super(gDataBase);
        }

        @Override
        public long id() {
            return -23;
        }

        @Override
        public byte[] encode() {
            return this.dbfile.getData();
        }

        @Override
        public void decode(byte[] data) {
            this.dbfile = new GDataBase(data);
        }
    }
}
