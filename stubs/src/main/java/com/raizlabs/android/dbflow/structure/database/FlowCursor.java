// Stand-in for DBFlow's FlowCursor: a Cursor with readers that fall back to a default when the
// column is missing from the result or holds NULL.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    private final Cursor cursor;

    private FlowCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    public static FlowCursor from(Cursor cursor) {
        if (cursor instanceof FlowCursor) {
            return (FlowCursor) cursor;
        }
        return new FlowCursor(cursor);
    }

    @Override
    public Cursor getWrappedCursor() {
        return cursor;
    }

    private boolean has(int index) {
        return index != -1 && !cursor.isNull(index);
    }

    // String

    public String getStringOrDefault(int index, String defValue) {
        return has(index) ? cursor.getString(index) : defValue;
    }

    public String getStringOrDefault(String columnName, String defValue) {
        return getStringOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public String getStringOrDefault(int index) {
        return getStringOrDefault(index, null);
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    // int

    public int getIntOrDefault(int index, int defValue) {
        return has(index) ? cursor.getInt(index) : defValue;
    }

    public int getIntOrDefault(String columnName, int defValue) {
        return getIntOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public int getIntOrDefault(int index) {
        return getIntOrDefault(index, 0);
    }

    public int getIntOrDefault(String columnName) {
        return getIntOrDefault(columnName, 0);
    }

    public Integer getIntOrDefault(int index, Integer defValue) {
        return has(index) ? Integer.valueOf(cursor.getInt(index)) : defValue;
    }

    public Integer getIntOrDefault(String columnName, Integer defValue) {
        return getIntOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    // long

    public long getLongOrDefault(int index, long defValue) {
        return has(index) ? cursor.getLong(index) : defValue;
    }

    public long getLongOrDefault(String columnName, long defValue) {
        return getLongOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public long getLongOrDefault(int index) {
        return getLongOrDefault(index, 0L);
    }

    public long getLongOrDefault(String columnName) {
        return getLongOrDefault(columnName, 0L);
    }

    public Long getLongOrDefault(int index, Long defValue) {
        return has(index) ? Long.valueOf(cursor.getLong(index)) : defValue;
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        return getLongOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    // double

    public double getDoubleOrDefault(int index, double defValue) {
        return has(index) ? cursor.getDouble(index) : defValue;
    }

    public double getDoubleOrDefault(String columnName, double defValue) {
        return getDoubleOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public double getDoubleOrDefault(int index) {
        return getDoubleOrDefault(index, 0d);
    }

    public double getDoubleOrDefault(String columnName) {
        return getDoubleOrDefault(columnName, 0d);
    }

    public Double getDoubleOrDefault(int index, Double defValue) {
        return has(index) ? Double.valueOf(cursor.getDouble(index)) : defValue;
    }

    public Double getDoubleOrDefault(String columnName, Double defValue) {
        return getDoubleOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    // float

    public float getFloatOrDefault(int index, float defValue) {
        return has(index) ? cursor.getFloat(index) : defValue;
    }

    public float getFloatOrDefault(String columnName, float defValue) {
        return getFloatOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public float getFloatOrDefault(int index) {
        return getFloatOrDefault(index, 0f);
    }

    public float getFloatOrDefault(String columnName) {
        return getFloatOrDefault(columnName, 0f);
    }

    public Float getFloatOrDefault(int index, Float defValue) {
        return has(index) ? Float.valueOf(cursor.getFloat(index)) : defValue;
    }

    public Float getFloatOrDefault(String columnName, Float defValue) {
        return getFloatOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    // short

    public short getShortOrDefault(int index, short defValue) {
        return has(index) ? cursor.getShort(index) : defValue;
    }

    public short getShortOrDefault(String columnName, short defValue) {
        return getShortOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public short getShortOrDefault(String columnName) {
        return getShortOrDefault(columnName, (short) 0);
    }

    // blob

    public byte[] getBlobOrDefault(int index, byte[] defValue) {
        return has(index) ? cursor.getBlob(index) : defValue;
    }

    public byte[] getBlobOrDefault(String columnName, byte[] defValue) {
        return getBlobOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public byte[] getBlobOrDefault(String columnName) {
        return getBlobOrDefault(columnName, null);
    }

    // boolean: stored as INTEGER, non-zero is true

    public boolean getBoolean(int index) {
        // Any non-zero value reads as true here, whereas DBFlow's FlowCursor tests for exactly 1,
        // so a stored 2 or -1 gives true in this stub and false there.
        return cursor.getInt(index) != 0;
    }

    public boolean getBooleanOrDefault(int index, boolean defValue) {
        return has(index) ? getBoolean(index) : defValue;
    }

    public boolean getBooleanOrDefault(String columnName, boolean defValue) {
        return getBooleanOrDefault(cursor.getColumnIndex(columnName), defValue);
    }

    public boolean getBooleanOrDefault(int index) {
        return getBooleanOrDefault(index, false);
    }

    public boolean getBooleanOrDefault(String columnName) {
        return getBooleanOrDefault(columnName, false);
    }
}
