// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converters by field type: the built-in ones (primitives and their boxes, String, byte[], Date)
 * and those the app registers.
 */
public final class ColumnConverterFactory {
    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new ConcurrentHashMap<>();

    static {
        // Only these types get a built-in converter. This stub has none for char, Character or
        // java.sql.Date, unlike xUtils 2.x, which ships converters for them. TableInfo therefore
        // leaves fields of those types out of the table here.
        Class<?>[][] builtins = {
                {boolean.class, Boolean.class}, {byte.class, Byte.class}, {short.class, Short.class},
                {int.class, Integer.class}, {long.class, Long.class}, {float.class, Float.class},
                {double.class, Double.class}, {String.class}, {byte[].class}, {Date.class}};
        for (Class<?>[] types : builtins) {
            ColumnConverter<Object> converter = new Builtin(types[types.length - 1]);
            for (Class<?> type : types) {
                CONVERTERS.put(type, converter);
            }
        }
    }

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
        CONVERTERS.put(columnType, converter);
    }

    /** The converter for type, or null when values of that type can't be stored. */
    @SuppressWarnings("unchecked")
    public static ColumnConverter<Object> getColumnConverter(Class<?> type) {
        return (ColumnConverter<Object>) CONVERTERS.get(type);
    }

    /** value as it is bound into SQL: converted when its type has a converter, else as text. */
    public static Object toColumnValue(Object value) {
        if (value == null) {
            return null;
        }
        Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
        ColumnConverter<Object> converter = getColumnConverter(type);
        return converter != null ? converter.fieldValue2ColumnValue(value) : value.toString();
    }

    private static final class Builtin implements ColumnConverter<Object> {
        private final Class<?> type;

        Builtin(Class<?> type) {
            this.type = type;
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (type == String.class) return cursor.getString(index);
            if (type == byte[].class) return cursor.getBlob(index);
            if (type == Boolean.class) return cursor.getInt(index) == 1;
            if (type == Date.class) return new Date(cursor.getLong(index));
            if (type == Long.class) return cursor.getLong(index);
            if (type == Integer.class) return cursor.getInt(index);
            if (type == Short.class) return cursor.getShort(index);
            if (type == Byte.class) return (byte) cursor.getInt(index);
            if (type == Double.class) return cursor.getDouble(index);
            return cursor.getFloat(index);
        }

        @Override
        public Object fieldValue2ColumnValue(Object fieldValue) {
            if (fieldValue instanceof Boolean) return (Boolean) fieldValue ? 1L : 0L;
            if (fieldValue instanceof Date) return ((Date) fieldValue).getTime();
            return fieldValue;
        }

        @Override
        public String getColumnDbType() {
            if (type == String.class) return "TEXT";
            if (type == byte[].class) return "BLOB";
            if (type == Double.class || type == Float.class) return "REAL";
            return "INTEGER";
        }
    }
}
