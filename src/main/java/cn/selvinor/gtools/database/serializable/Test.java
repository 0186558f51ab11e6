/*
 * Round-trips a sample bean through GSeriabler and prints each restored field.
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Test {
	@GSerialClass
	static class Bean {
		int i;
		byte[] b;
		String s;
		/**
		 * Never set, so it is skipped while null and prints null after restoring.
		 */
		String s1;
		/**
		 * Excluded in both directions, so the restored value is 0 rather than 2.
		 */
		@GNotSerialObj
		long l;
		/**
		 * ArrayList is Serializable, so the list goes through Java serialization and comes back as
		 * an ArrayList.
		 */
		List<String> list;
		Bean2 bean2;
		/**
		 * Its declared type is a concrete GSerialableValue, so its raw database bytes are stored
		 * and then restored through decode(byte[]).
		 */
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
		Bean bean = new Bean();
		bean.set();
		byte[] bytes = GSeriabler.serializeObject(bean).dbfile.getData();
		Bean restored = GSeriabler.deserialize(Bean.class, new GSerialableValueGDB.DefaultGSVGDB(bytes));
		System.out.println("i = " + restored.i);
		System.out.println("b = " + Arrays.toString(restored.b));
		System.out.println("s = " + restored.s);
		System.out.println("s1 = " + restored.s1);
		System.out.println("l = " + restored.l + " (@GNotSerialObj)");
		System.out.println("list = " + restored.list);
		System.out.println("bean2.i = " + restored.bean2.i);
		System.out.println("db = " + restored.db.dbfile.getMap(GDataBase.STRING) + " " + restored.db.dbfile.getMap(GDataBase.INT));
	}
}
