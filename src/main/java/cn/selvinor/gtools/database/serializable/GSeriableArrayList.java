/*
 * Stores a list in a GDataBase and reads it back in index order. On writing, each element is
 * serialized through GSeriabler.serializeObject and kept under its index, with its class name
 * stored under the same key.
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;

import java.util.ArrayList;
import java.util.Map;

public class GSeriableArrayList<T> extends GSerialableValueGDB {
    public ArrayList<T> list = new ArrayList<>();
    @Override
    public long id() {
        return -25;
    }

    @Override
    public GSerialableValue newInstance() {
        return new GSeriableArrayList<T>();
    }

    @Override
    public void encodeDB(GDataBase.Operator dbop) {
        for(int i=0;i<this.list.size();i++){
            T e = this.list.get(i);
            // Elements must be non-null @GSerialClass instances, since serializeObject rejects
            // other classes; index 2 yields key "2" holding both the nested GDataBase and the
            // class name string.
            dbop.add(i+"",GSeriabler.serializeObject(e).dbfile).add(i+"",e.getClass().getName());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void decode(GDataBase.Operator dbOperator) {
        Map<String, GDataBase> map = dbOperator.get().getMap(GDataBase.GDB);
        Map<String, BaseTypeAdapter.StringAdapter> classNames = dbOperator.get().getMap(GDataBase.STRING);
        int i = 0;
        // Reading stops at the first index with no nested database, so a gap ends the list there.
        while (map.containsKey(i+"")){
            GDataBase base = map.get(i+"");
            try {
                Class<?> clazz = Class.forName(classNames.get(i+"").value);
                this.list.add((T) GSeriabler.deserialize(clazz, new GSerialableValueGDB.DefaultGSVGDB(base)));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            i++;
        }
    }
}
