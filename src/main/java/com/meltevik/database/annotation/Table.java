/*
 * Runtime-retained class annotation giving a table name, plus an optional onCreated string that is
 * empty by default.
 */
package com.meltevik.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表注解, 用于标识表名与表的属性
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String name();
    String onCreated() default "";

}
