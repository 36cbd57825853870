// Stand-in for DBFlow's Delete: the start of "DELETE FROM table [WHERE ...]", and shortcuts that
// delete a table's rows at once.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    /** Deletes the rows of the table that meet every condition (all rows when none are given). */
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        new Delete().from(table).where(conditions).executeUpdateDelete();
    }

    /** Deletes every row of each table. */
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }

    @Override
    public String toString() {
        return "DELETE";
    }
}
