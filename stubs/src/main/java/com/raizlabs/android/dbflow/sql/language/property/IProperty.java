// Stand-in for DBFlow's IProperty: a column of a model's table, usable in a select list, an
// ORDER BY or a condition.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The model class whose table holds the column. */
    Class<?> getTable();

    /** The column's bare name, as a cursor reports it. */
    String getCursorKey();

    /** The column as written in SQL: quoted, with its table or alias when it has one. */
    String getQuery();

    /** The same column qualified with its table's name. */
    IProperty withTable();
}
