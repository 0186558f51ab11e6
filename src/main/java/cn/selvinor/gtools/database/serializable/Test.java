package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;

import java.util.ArrayList;
import java.util.List;

public class Test {
	@GSerialClass
	static class Bean {
		int i;
		byte[] b;
		String s;
		String s1;
		@GNotSerialObj
		long l;
		List<String> list;
		Bean2 bean2;
		GSerialableValueGDB.GDataBaseSeriableWarpper db;
		
		void set() {
			i = 1;
			b = new byte[] { 1, 2, 3 };
			s = "666";
			l = 2l;
			list = new ArrayList<String>();
			list.add("111");
			list.add("222");
			bean2 = new Bean2();
			bean2.i = 3;
			db = new GSerialableValueGDB.GDataBaseSeriableWarpper(new GDataBase());
			db.dbfile.operator().add("a", "b").addInt("b", 1);
		}
	}
	
	@GSerialClass
	static class Bean2 {
		int i;
	}
	public static void main(String[] args) {
		new GDataBase();
	}
}
