// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: the mapping between an
// entity class and its table, read from the annotations and fields.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every non-static field that is neither transient nor @Transient and whose type has a column
 * converter is a column (superclass fields included), named by @Id/@Column or else the field
 * name. The key is the @Id field, or else a field named "id" or "_id".
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    public final String name;
    public final List<ColumnInfo> columns;
    /** null when the class has no key. */
    public final ColumnInfo id;
    private final Class<?> type;

    private TableInfo(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        // When @Table gives no name, this stub uses the simple class name. xUtils 2.x instead uses
        // the fully qualified class name with each dot replaced by an underscore, so the same
        // entity gets a different table name in the two.
        name = table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<ColumnInfo> all = new ArrayList<>();
        ColumnInfo key = null;
        ColumnInfo named = null;
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                        || ColumnConverterFactory.getColumnConverter(field.getType()) == null) {
                    continue;
                }
                ColumnInfo column = new ColumnInfo(field);
                all.add(column);
                if (key == null && field.isAnnotationPresent(Id.class)) {
                    key = column;
                } else if (named == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    named = column;
                }
            }
        }
        id = key != null ? key : named;
        columns = Collections.unmodifiableList(all);
    }

    public static TableInfo get(Class<?> type) {
        return TABLES.computeIfAbsent(type, TableInfo::new);
    }

    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo column = columns.get(i);
            sql.append(i > 0 ? ", " : "").append(quote(column.name)).append(' ').append(column.dbType());
            if (column == id) {
                sql.append(id.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (!column.defaultValue.isEmpty()) {
                sql.append(" DEFAULT '").append(column.defaultValue.replace("'", "''")).append('\'');
            }
        }
        return sql.append(')').toString();
    }

    public ColumnInfo column(String columnName) {
        for (ColumnInfo column : columns) {
            if (column.name.equals(columnName)) {
                return column;
            }
        }
        return null;
    }

    /** A new entity filled from the cursor's current row; NULL columns leave the field as built. */
    public Object newEntity(Cursor cursor) throws DbException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0 && !cursor.isNull(index)) {
                    column.field.set(entity, column.converter().getFieldValue(cursor, index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public static final class ColumnInfo {
        public final String name;
        public final boolean autoIncrement;
        final String defaultValue;
        final Field field;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Id id = field.getAnnotation(Id.class);
            Column column = field.getAnnotation(Column.class);
            String columnName = id != null && !id.column().isEmpty() ? id.column()
                    : column != null && !column.column().isEmpty() ? column.column() : field.getName();
            name = columnName;
            defaultValue = column != null ? column.defaultValue() : "";
            Class<?> t = field.getType();
            autoIncrement = !field.isAnnotationPresent(NoAutoIncrement.class)
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
        }

        ColumnConverter<Object> converter() {
            return ColumnConverterFactory.getColumnConverter(field.getType());
        }

        String dbType() {
            return converter().getColumnDbType();
        }

        public Object getValue(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** The field's value as it is bound into SQL. */
        public Object getColumnValue(Object entity) throws DbException {
            Object value = getValue(entity);
            return value == null ? null : converter().fieldValue2ColumnValue(value);
        }

        /** An integer key with no value yet (null or 0), which SQLite is to assign. */
        public boolean isUnset(Object entity) throws DbException {
            Object value = getValue(entity);
            return value == null || ((Number) value).longValue() == 0;
        }

        public void setRowId(Object entity, long rowId) throws DbException {
            Class<?> t = field.getType();
            try {
                Object value = t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId;
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
