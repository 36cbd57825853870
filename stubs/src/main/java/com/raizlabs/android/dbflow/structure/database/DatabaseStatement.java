// Stand-in for DBFlow's DatabaseStatement: a compiled SQL statement with '?' placeholders
// (1-based indexes).
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement extends AutoCloseable {

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    void clearBindings();

    default void bindStringOrNull(int index, String value) {
        if (value != null) {
            bindString(index, value);
        } else {
            bindNull(index);
        }
    }

    default void bindNumberOrNull(int index, Number value) {
        if (value == null) {
            bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            bindDouble(index, value.doubleValue());
        } else {
            bindLong(index, value.longValue());
        }
    }

    default void bindNumber(int index, Number value) {
        bindNumberOrNull(index, value);
    }

    default void bindLongOrNull(int index, Number value) {
        if (value != null) {
            bindLong(index, value.longValue());
        } else {
            bindNull(index);
        }
    }

    default void bindDoubleOrNull(int index, Number value) {
        if (value != null) {
            bindDouble(index, value.doubleValue());
        } else {
            bindNull(index);
        }
    }

    default void bindFloatOrNull(int index, Float value) {
        bindDoubleOrNull(index, value);
    }

    default void bindBlobOrNull(int index, byte[] value) {
        if (value != null) {
            bindBlob(index, value);
        } else {
            bindNull(index);
        }
    }

    /** Runs an INSERT; the new row id, or -1. */
    long executeInsert();

    /** Runs an UPDATE or DELETE; the number of rows it changed. */
    long executeUpdateDelete();

    void execute();

    long simpleQueryForLong();

    String simpleQueryForString();

    @Override
    void close();
}
