package cn.selvinor.gtools.database.serializable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 与 GSerialClass 配套使用, 被此注解标注的字段将不会被序列化
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GNotSerialObj {
}
