/*
 * Maps the download state enum to and from its int code through HttpHandler.State's value() and
 * valueOf(int). The column therefore holds the library's numeric code rather than the enum's name
 * or ordinal.
 */
package com.elrinix.app.podcast.model.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Stores a download state as its int value in an INTEGER column; NULL reads back as null.
 */
public class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

    @Override
    public HttpHandler.State getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : HttpHandler.State.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
        return fieldValue == null ? null : fieldValue.value();
    }

    @Override
    public String getColumnDbType() {
        return "INTEGER";
    }
}
