// Stand-in for DBFlow's AndroidDatabase: DatabaseWrapper over an android SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

public class AndroidDatabase implements DatabaseWrapper {
    private final SQLiteDatabase database;

    public AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public static AndroidDatabase from(SQLiteDatabase database) {
        return new AndroidDatabase(database);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return new AndroidDatabaseStatement(database.compileStatement(rawQuery));
    }

    @Override
    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return FlowCursor.from(database.rawQuery(query, selectionArgs));
    }

    /**
     * DBFlow's DatabaseWrapper has no such method; its rawQuery binds every argument as a String.
     */
    @Override
    public FlowCursor rawQueryWithArgs(String query, final Object[] args) {
        if (args == null || args.length == 0) {
            return FlowCursor.from(database.rawQuery(query, null));
        }
        // The factory receives the compiled query before the cursor is made, so each value can be
        // bound by its own type rather than as text.
        Cursor cursor = database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            for (int i = 0; i < args.length; i++) {
                Object value = args[i];
                int index = i + 1;
                if (value == null) {
                    sqliteQuery.bindNull(index);
                } else if (value instanceof Double || value instanceof Float) {
                    sqliteQuery.bindDouble(index, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    sqliteQuery.bindLong(index, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    sqliteQuery.bindBlob(index, (byte[]) value);
                } else {
                    sqliteQuery.bindString(index, value.toString());
                }
            }
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query, null, null);
        return FlowCursor.from(cursor);
    }
}
