/*
 * Converts one field type to and from a database column and declares that column's type.
 */
package com.meltevik.database.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

/**
 * 字段的类型映射转换
 */
public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    Object fieldValue2DbValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
