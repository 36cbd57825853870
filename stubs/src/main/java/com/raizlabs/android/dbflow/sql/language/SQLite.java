// Stand-in for DBFlow's SQLite: entry points of the query language.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class SQLite {
    private SQLite() {
    }

    /** SELECT the given columns, or every column when none are given. */
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    /** SELECT COUNT(the given columns, or *). */
    public static Select selectCountOf(IProperty... properties) {
        return Select.countOf(properties);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }
}
