// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

/** Maps a field type to a column: reads it from a cursor and turns it into a bindable value. */
public interface ColumnConverter<T> {
    /** Value of the non-null column at index of the cursor's current row. */
    T getFieldValue(Cursor cursor, int index);

    /** A String, Long, Integer, Double or byte[] to bind for fieldValue (never called with null). */
    Object fieldValue2ColumnValue(T fieldValue);

    /** "TEXT", "INTEGER", "REAL" or "BLOB". */
    String getColumnDbType();
}
