// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

/**
 * A query on the table of an entity class. where() starts the condition; a second where() is
 * joined to the first with AND, like and().
 */
public class Selector {
    private final Class<?> entityType;
    private final WhereBuilder whereBuilder = WhereBuilder.b();
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * A second where() adds to the condition with AND in this stub, unlike xUtils, where where()
     * replaces any condition set before it.
     */
    public Selector where(String columnName, String op, Object value) {
        return and(columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.append(orderBy.length() > 0 ? ", " : "").append(TableInfo.quote(columnName)).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** SELECT columns FROM the table with this condition and order; limit 0 means no limit. */
    public SqlInfo toSqlInfo(String columns, int limit) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(TableInfo.quote(TableInfo.get(entityType).name));
        String where = whereBuilder.getWhereClause();
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return new SqlInfo(sql.toString(), whereBuilder.getArgs().toArray());
    }
}
