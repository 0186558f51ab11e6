/*
 * Converts @GSerialClass objects to and from a GDataBase by reflection. serializeObject walks the
 * declared fields and stores each as a byte array keyed by field name, and deserialize creates a
 * new instance and fills its fields back from those arrays. Each field value takes one of three
 * encodings: a GSerialableValue's own encode/decode, a nested @GSerialClass object written as its
 * GDataBase bytes, or Java object serialization. Nested objects recurse through the same methods.
 */
package cn.selvinor.gtools.database.serializable;

import cn.selvinor.gtools.database.GDataBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 序列化工具
 */
public class GSeriabler {
	
    /**
     * Needs a no-argument constructor reachable by newInstance; only fields declared by clazz
     * itself are read, not inherited ones, and any failure is rethrown as RuntimeException.
     */
    public static <T> T deserialize(Class<T> clazz,GSerialableValueGDB dgdb){
        try {
            T instance = clazz.newInstance();
            GDataBase db = dgdb.dbfile;
            processDeserializeFields(db, instance, clazz);
            return instance;
        } catch (Exception e) {
            throw new RuntimeException("Deserialization failed", e);
        }
    }

    private static void processDeserializeFields(GDataBase db, Object targetObj, Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(GNotSerialObj.class)) {
                continue;
            }
            // 静态常量不可写入
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
                continue;
            }

            Class<?> fieldType = field.getType();
            String name = field.getName();

            try {
                byte[] data = db.getByteArray(name);
                // A field with no stored array keeps the value the constructor gave it, as happens
                // for fields that were null when serialized.
                if (data == null) continue;

                Object fieldValue = deserializeField(
                    fieldType, 
                    data, 
                    db
                );
                
                field.set(targetObj, fieldValue);
                
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Field access failed: " + name, e);
            }
        }
    }

    /**
     * Chooses the decoding by the field's declared type, while processFields chooses by the
     * value's runtime class for its last two branches, so a field round-trips only when both sides
     * pick the same branch.
     */
    private static Object deserializeField(Class<?> fieldType, byte[] data, GDataBase db) {
        try {
            if (!fieldType.isInterface() && 
                !Modifier.isAbstract(fieldType.getModifiers()) &&
                GSerialableValue.class.isAssignableFrom(fieldType)) {
                // The concrete GSerialableValue type needs a no-argument constructor; decode then
                // fills it from the stored bytes.
                GSerialableValue value = (GSerialableValue) fieldType.newInstance();
                value.decode(data);
                return value;
            }
            else if (fieldType.isAnnotationPresent(GSerialClass.class)){
                return deserialize(fieldType, new GSerialableValueGDB.DefaultGSVGDB(data));
            }
            else {
                return deserializeRegularObject(data);
            }
        } catch (Exception e) {
            throw new RuntimeException("Field deserialization failed", e);
        }
    }

    private static Object deserializeRegularObject(byte[] data) {
        if (data == null) return null;
        try (ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Regular deserialization failed", e);
        }
    }

    public static GSerialableValueGDB serializeObject(Object obj){
        return serializeObject(null,obj);
    }
	
    public static GSerialableValueGDB serializeObject(GSerialableValueGDB svdb, Object obj){
        if(svdb == null){
            svdb = new GSerialableValueGDB.DefaultGSVGDB();
        }
        if (!obj.getClass().isAnnotationPresent(GSerialClass.class)) {
            throw new IllegalArgumentException("Object class must have @GSerialClass annotation");
        }
        processFields(svdb.dbfile, obj, obj.getClass());
        return svdb;
    }
	
	private static void processFields(GDataBase db, Object parentObj, Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);

            if (field.isAnnotationPresent(GNotSerialObj.class)) {
                continue;
            }

            Object value;
            try {
                value = field.get(parentObj);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            // Null fields write nothing, so deserialization leaves them at their constructed
            // value.
            if (value == null) {
                continue;
            }
            Class<?> actualType = value.getClass();

            byte[] data = null;
            // GSerialableValue fields are encoded with their own encode(), called reflectively
            // through the interface method so the runtime override runs.
            if (!actualType.isInterface() && !Modifier.isAbstract(field.getModifiers()) && GSerialableValue.class.isAssignableFrom(field.getType())){
                try {
                    Method encodeMethod = GSerialableValue.class.getMethod("encode");
                    data = (byte[])encodeMethod.invoke(value);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            else if (actualType.isAnnotationPresent(GSerialClass.class)){
                // Nested @GSerialClass values are serialized into a fresh GDataBase whose bytes
                // become this field's array.
                data = serializeObject(value).dbfile.getData();
            }
            else if (isSerializable(actualType)) {
                try {
                    data = serializeRegularObject(value);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if(data != null){
                db.addByteArray(field.getName(), data);
            }
        }
    }

    private static byte[] serializeRegularObject(Object obj) throws IOException {
	    if (obj == null) return null;
	    try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
	         ObjectOutputStream oos = new ObjectOutputStream(bos)) {
	        oos.writeObject(obj);
	        return bos.toByteArray();
	    }
	}

    private static boolean isSerializable(Class<?> type) {
	    return Serializable.class.isAssignableFrom(type) || 
	            type.isPrimitive() || 
	            (type.isArray() && isSerializable(type.getComponentType()));
	}
}
