// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

/** A query for chosen columns of an entity's table, read back as DbModel rows. */
public class DbModelSelector {
    private final Selector selector;
    private String columns = "*";

    private DbModelSelector(Class<?> entityType) {
        selector = Selector.from(entityType);
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public DbModelSelector select(String... columnNames) {
        StringBuilder list = new StringBuilder();
        for (String name : columnNames) {
            // Each name is quoted as an identifier in this stub, so an expression such as count(*)
            // is taken as a column name, unlike xUtils, which writes the column expressions as
            // given.
            list.append(list.length() > 0 ? ", " : "").append(TableInfo.quote(name));
        }
        columns = list.toString();
        return this;
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return selector.getEntityType();
    }

    public SqlInfo toSqlInfo(int limit) {
        return selector.toSqlInfo(columns, limit);
    }
}
