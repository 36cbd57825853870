// Stand-in for DBFlow's Property: a typed column that builds conditions (eq, notEq, in, like,
// greaterThan, isNull, ...) whose values are bound as query arguments.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String columnName;
    private final String tablePrefix;
    private final String alias;

    public Property(Class<?> table, String columnName) {
        this(table, columnName, null, null);
    }

    protected Property(Class<?> table, String columnName, String tablePrefix, String alias) {
        this.table = table;
        this.columnName = QueryBuilder.stripQuotes(columnName);
        this.tablePrefix = tablePrefix;
        this.alias = alias;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getCursorKey() {
        return alias != null ? alias : columnName;
    }

    /** The column reference used inside conditions. */
    protected String columnSql() {
        String quoted = QueryBuilder.quote(columnName);
        return tablePrefix != null ? QueryBuilder.quoteIfNeeded(tablePrefix) + "." + quoted : quoted;
    }

    @Override
    public String getQuery() {
        return alias != null ? columnSql() + " AS " + QueryBuilder.quote(alias) : columnSql();
    }

    @Override
    public Property<T> withTable() {
        return new Property<>(table, columnName, FlowManager.getTableName(table), alias);
    }

    public Property<T> withTable(String tableNameOrAlias) {
        return new Property<>(table, columnName, tableNameOrAlias, alias);
    }

    public Property<T> as(String aliasName) {
        return new Property<>(table, columnName, tablePrefix, aliasName);
    }

    /** The value as stored in the column; a type-converted property converts it first. */
    protected Object toDatabaseValue(Object value) {
        return value;
    }

    private Operator<T> binary(String operation, Object value) {
        // Conditions here carry their values as bound '?' arguments. DBFlow itself writes each
        // value into the SQL text as an escaped literal, so getQuery() shows '?' here where DBFlow
        // shows the value.
        return Operator.binary(columnSql(), operation, toDatabaseValue(value));
    }

    private Operator<T> list(String operation, Collection<?> values) {
        List<Object> converted = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                converted.add(toDatabaseValue(value));
            }
        }
        return Operator.list(columnSql(), operation, converted);
    }

    public Operator<T> eq(T value) {
        return binary(Operator.Operation.EQUALS, value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return binary(Operator.Operation.NOT_EQUALS, value);
    }

    public Operator<T> isNot(T value) {
        return notEq(value);
    }

    public Operator<T> greaterThan(T value) {
        return binary(Operator.Operation.GREATER_THAN, value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return binary(Operator.Operation.GREATER_THAN_OR_EQUALS, value);
    }

    public Operator<T> lessThan(T value) {
        return binary(Operator.Operation.LESS_THAN, value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return binary(Operator.Operation.LESS_THAN_OR_EQUALS, value);
    }

    /** LIKE with the pattern as given (use % and _ as wildcards). */
    public Operator<T> like(String pattern) {
        return Operator.binary(columnSql(), Operator.Operation.LIKE, pattern);
    }

    public Operator<T> notLike(String pattern) {
        return Operator.binary(columnSql(), Operator.Operation.NOT_LIKE, pattern);
    }

    public Operator<T> glob(String pattern) {
        return Operator.binary(columnSql(), Operator.Operation.GLOB, pattern);
    }

    public Operator<T> isNull() {
        return Operator.unary(columnSql(), Operator.Operation.IS_NULL);
    }

    public Operator<T> isNotNull() {
        return Operator.unary(columnSql(), Operator.Operation.IS_NOT_NULL);
    }

    @SafeVarargs
    public final Operator<T> in(T firstValue, T... otherValues) {
        List<Object> values = new ArrayList<>();
        values.add(firstValue);
        values.addAll(Arrays.asList(otherValues));
        return list(Operator.Operation.IN, values);
    }

    public Operator<T> in(Collection<T> values) {
        return list(Operator.Operation.IN, values);
    }

    @SafeVarargs
    public final Operator<T> notIn(T firstValue, T... otherValues) {
        List<Object> values = new ArrayList<>();
        values.add(firstValue);
        values.addAll(Arrays.asList(otherValues));
        return list(Operator.Operation.NOT_IN, values);
    }

    public Operator<T> notIn(Collection<T> values) {
        return list(Operator.Operation.NOT_IN, values);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
