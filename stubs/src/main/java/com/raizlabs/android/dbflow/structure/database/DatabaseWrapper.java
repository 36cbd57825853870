// Stand-in for DBFlow's DatabaseWrapper: the open database that queries, statements, migrations and
// transactions run against.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseWrapper {

    void execSQL(String query);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    int getVersion();

    DatabaseStatement compileStatement(String rawQuery);

    /** Runs a query whose arguments are all bound as text. */
    FlowCursor rawQuery(String query, String[] selectionArgs);

    /**
     * Runs a query binding each argument by its type: null, Long/Integer/Short/Byte, Double/Float,
     * String or byte[] (callers convert other types first).
     */
    FlowCursor rawQueryWithArgs(String query, Object[] args);
}
