// Stand-in for DBFlow's Operator: one comparison of a column with a value or a list of values
// (=, !=, <, >, LIKE, IN, IS NULL, ...). Values are bound as query arguments, never written into
// the SQL; booleans are stored as 1/0, other types go through the global type converter
// registered for them, if any, and enums without one are stored by name.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {

    public static final class Operation {
        public static final String EQUALS = "=";
        public static final String NOT_EQUALS = "!=";
        public static final String GREATER_THAN = ">";
        public static final String GREATER_THAN_OR_EQUALS = ">=";
        public static final String LESS_THAN = "<";
        public static final String LESS_THAN_OR_EQUALS = "<=";
        public static final String LIKE = "LIKE";
        public static final String NOT_LIKE = "NOT LIKE";
        public static final String GLOB = "GLOB";
        public static final String IN = "IN";
        public static final String NOT_IN = "NOT IN";
        public static final String IS_NULL = "IS NULL";
        public static final String IS_NOT_NULL = "IS NOT NULL";

        private Operation() {
        }
    }

    private final String column;
    private final String operation;
    private final Object value;
    private final List<Object> values;

    private Operator(String column, String operation, Object value, List<Object> values) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.values = values;
    }

    /** column operation ? with the value bound. */
    public static <T> Operator<T> binary(String column, String operation, Object value) {
        return new Operator<>(column, operation, toSqlArg(value), null);
    }

    /** column operation, e.g. IS NULL. */
    public static <T> Operator<T> unary(String column, String operation) {
        return new Operator<>(column, operation, null, null);
    }

    /** column IN (?, ?, ...) or NOT IN, each value bound. */
    public static <T> Operator<T> list(String column, String operation, Collection<?> values) {
        List<Object> args = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                args.add(toSqlArg(value));
            }
        }
        return new Operator<>(column, operation, null, args);
    }

    public String columnName() {
        return column;
    }

    public String operation() {
        return operation;
    }

    public Object value() {
        return values != null ? values : value;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(column).append(' ').append(operation);
        if (values != null) {
            queryBuilder.append(" (");
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    queryBuilder.append(',');
                }
                queryBuilder.appendArg(values.get(i));
            }
            queryBuilder.append(')');
        } else if (!operation.equals(Operation.IS_NULL) && !operation.equals(Operation.IS_NOT_NULL)) {
            queryBuilder.append(' ').appendArg(value);
        }
    }

    @Override
    public String toString() {
        QueryBuilder builder = new QueryBuilder();
        appendConditionToQuery(builder);
        return builder.getQuery();
    }

    /**
     * A value as SQLite binds it: null, Long, Double, String or byte[].
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object toSqlArg(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof CharSequence) {
            return value.toString();
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            return toSqlArg(converter.getDBValue(value));
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }
}
