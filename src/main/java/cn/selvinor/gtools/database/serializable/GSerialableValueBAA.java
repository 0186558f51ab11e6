/*
 * Stores an array of byte arrays in a GDataBase under the keys "0", "1" and so on, with subclasses
 * converting to and from byte[][].
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;
import cn.selvinor.gtools.database.Pair;

import java.util.ArrayList;

public abstract class GSerialableValueBAA extends GSerialableValueGDB{
    public abstract void decode(byte[][] datas);
    @Override
    public void decode(GDataBase.Operator dbOperator) {
        GDataBase dbfile = dbOperator.get();
        ArrayList<byte[]> bl = new ArrayList<byte[]>();
        int i = 0;
        while (true){
            // Reading stops at the first absent index, so keys 0, 1 and 3 give only two arrays;
            // encodeDB writes consecutive keys, so its own output is read back whole.
            Pair<Boolean, Object> contains = dbfile.contains(GDataBase.BYTE_ARRAY, i+"");
            if(!contains.first) break;
            bl.add(((BaseTypeAdapter.ByteArrayAdapter) contains.second).value);
            i++;
        }
        this.decode(bl.toArray(new byte[0][]));
    }

    public abstract byte[][] encodeData();

    @Override
    public void encodeDB(GDataBase.Operator dbop) {
        byte[][] datas = this.encodeData();
        GDataBase gdb = dbop.get();
        for(int i=0;i<datas.length;i++){
            gdb.addByteArray(i+"", datas[i]);
        }
    }
}
