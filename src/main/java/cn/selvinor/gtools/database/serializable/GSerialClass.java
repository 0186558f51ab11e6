package cn.selvinor.gtools.database.serializable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注于实体类, 表示此实体类的内容可通过序列化实体类来转换成 byte[]
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GSerialClass {

}
