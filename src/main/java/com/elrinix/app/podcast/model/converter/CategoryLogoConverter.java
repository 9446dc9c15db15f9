/*
 * Plugs into the xUtils database layer. fieldValue2ColumnValue writes the array as JSON text, and
 * getFieldValue parses it back with the same Gson instance. So an empty array round-trips as []
 * while null stays NULL.
 */
package com.elrinix.app.podcast.model.converter;

import android.database.Cursor;

import com.google.gson.Gson;
import com.lidroid.xutils.db.converter.ColumnConverter;

/**
 * Stores a category's logo urls as a JSON array in a TEXT column; NULL reads back as null.
 */
public class CategoryLogoConverter implements ColumnConverter<String[]> {

    private final Gson gson = new Gson();

    @Override
    public String[] getFieldValue(Cursor cursor, int index) {
        // A stored text that is not a JSON string array makes Gson throw here instead of returning
        // null.
        return cursor.isNull(index) ? null : gson.fromJson(cursor.getString(index), String[].class);
    }

    @Override
    public Object fieldValue2ColumnValue(String[] fieldValue) {
        return fieldValue == null ? null : gson.toJson(fieldValue);
    }

    @Override
    public String getColumnDbType() {
        return "TEXT";
    }
}
