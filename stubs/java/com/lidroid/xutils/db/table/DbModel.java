// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/** One result row of a DbModelSelector query, by column name. */
public class DbModel {
    private final Map<String, String> values = new HashMap<>();

    /** Copies the cursor's current row. */
    public DbModel(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i), cursor.getString(i));
        }
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }

    /** The column as a long; 0 when it is NULL. */
    public long getLong(String columnName) {
        String value = values.get(columnName);
        return value == null ? 0L : Long.parseLong(value);
    }
}
