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
        return null;
    }

    @Override
    public void encodeDB(GDataBase.Operator dbop) {
        for(int i=0;i<this.list.size();i++){
            T e = this.list.get(i);
            dbop.add(i+"",GSeriabler.serializeObject(e).dbfile);
        }
    }

    @Override
    public void decode(GDataBase.Operator dbOperator) {
        Map<String, GDataBase> map = dbOperator.get().getMap((byte)2);
        int i = 0;
        while (map.containsKey(i+"")){
            GDataBase base = map.get(i+"");
            i++;
        }
    }
}
