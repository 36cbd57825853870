// Stand-in for DBFlow's SQLiteType: the column storage classes used in schema changes.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
