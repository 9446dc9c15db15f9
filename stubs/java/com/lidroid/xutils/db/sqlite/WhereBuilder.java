// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A WHERE clause built from (column, operator, value) terms joined by AND / OR, left to right.
 * Values become bound parameters, converted like column values (a boolean is 0/1, a type with a
 * registered converter goes through it). "IN" / "NOT IN" take an array or an Iterable; "=" and
 * "<>" with null become IS NULL / IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append(TableInfo.quote(columnName)).append(' ');
        String operator = op.trim().toUpperCase(Locale.ROOT);
        if (value == null && (operator.equals("=") || operator.equals("==") || operator.equals("IS"))) {
            clause.append("IS NULL");
        } else if (value == null && (operator.equals("<>") || operator.equals("!=") || operator.equals("IS NOT"))) {
            clause.append("IS NOT NULL");
        } else if (operator.equals("IN") || operator.equals("NOT IN")) {
            clause.append(operator).append(" (");
            List<?> items = value instanceof Object[] ? Arrays.asList((Object[]) value)
                    : value instanceof Iterable ? toList((Iterable<?>) value) : Collections.singletonList(value);
            for (int i = 0; i < items.size(); i++) {
                clause.append(i > 0 ? ", ?" : "?");
                args.add(ColumnConverterFactory.toColumnValue(items.get(i)));
            }
            clause.append(')');
        } else {
            // Values become bound '?' parameters in this stub, whereas xUtils writes them into the
            // clause text as literals.
            clause.append(operator).append(" ?");
            args.add(ColumnConverterFactory.toColumnValue(value));
        }
        return this;
    }

    private static List<Object> toList(Iterable<?> values) {
        List<Object> list = new ArrayList<>();
        for (Object v : values) {
            list.add(v);
        }
        return list;
    }

    /** The clause without "WHERE"; empty when no term was added. */
    public String getWhereClause() {
        return clause.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
