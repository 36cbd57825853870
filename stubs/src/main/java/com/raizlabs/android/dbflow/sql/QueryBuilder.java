// Stand-in for DBFlow's QueryBuilder: accumulates SQL text, quotes names, and keeps the values
// that go with the text's '?' placeholders so they can be bound instead of written into the SQL.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryBuilder {
    private static final char QUOTE = '`';

    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public QueryBuilder() {
    }

    public QueryBuilder(Object object) {
        append(object);
    }

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    public QueryBuilder appendSpace() {
        query.append(' ');
        return this;
    }

    public QueryBuilder appendQuotedIfNeeded(String name) {
        query.append(quoteIfNeeded(name));
        return this;
    }

    /** Appends a '?' placeholder and remembers the value to bind to it. */
    public QueryBuilder appendArg(Object value) {
        query.append('?');
        args.add(value);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    /** The values for the placeholders, in order. */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    public Object[] getArgsArray() {
        return args.toArray();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public static boolean isQuoted(String name) {
        return name != null && name.length() >= 2 && name.charAt(0) == QUOTE
                && name.charAt(name.length() - 1) == QUOTE;
    }

    /** Wraps the name in backticks unless it already is, or is "*" or null. */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*") || isQuoted(name)) {
            return name;
        }
        return quote(name);
    }

    public static String quote(String name) {
        return QUOTE + name.replace("`", "``") + QUOTE;
    }

    public static String stripQuotes(String name) {
        if (isQuoted(name)) {
            return name.substring(1, name.length() - 1).replace("``", "`");
        }
        return name;
    }
}
