// Stand-in for DBFlow's Select: the start of "SELECT [DISTINCT] columns|*|COUNT(...) FROM ...".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Select {
    private final List<IProperty> properties;
    private boolean count;
    private boolean distinct;

    /** Selects the given columns, or every column when none are given. */
    public Select(IProperty... properties) {
        this.properties = properties == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(properties));
    }

    static Select countOf(IProperty... properties) {
        Select select = new Select(properties);
        select.count = true;
        return select;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    boolean isCount() {
        return count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    void appendStart(QueryBuilder queryBuilder) {
        queryBuilder.append("SELECT ");
        if (distinct) {
            queryBuilder.append("DISTINCT ");
        }
        String columns;
        if (properties.isEmpty()) {
            columns = "*";
        } else {
            List<String> parts = new ArrayList<>();
            for (IProperty property : properties) {
                parts.add(property.getQuery());
            }
            columns = String.join(",", parts);
        }
        if (count) {
            queryBuilder.append("COUNT(").append(columns).append(')');
        } else {
            queryBuilder.append(columns);
        }
    }

    @Override
    public String toString() {
        QueryBuilder builder = new QueryBuilder();
        appendStart(builder);
        return builder.getQuery();
    }
}
