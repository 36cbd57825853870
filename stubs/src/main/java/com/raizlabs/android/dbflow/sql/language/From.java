// Stand-in for DBFlow's From: "SELECT ... FROM table" or "DELETE FROM table", to be narrowed with
// where / orderBy / limit or run as it is.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class From<T> extends BaseModelQueriable<T> {
    private final Object queryStart;

    From(Object queryStart, Class<T> table) {
        super(table);
        this.queryStart = queryStart;
    }

    @Override
    protected Object getQueryStart() {
        return queryStart;
    }

    /**
     * Writes only the query start and the table name; DBFlow's From also writes its alias and any
     * joins, which this stub does not offer.
     */
    @Override
    protected void appendQuery(QueryBuilder queryBuilder, boolean single) {
        if (queryStart instanceof Select) {
            ((Select) queryStart).appendStart(queryBuilder);
        } else {
            queryBuilder.append("DELETE");
        }
        queryBuilder.append(" FROM ").append(FlowManager.getTableName(getTable()));
        if (single && isSelect() && !isCountSelect()) {
            queryBuilder.append(" LIMIT 1");
        }
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this).andAll(conditions);
    }

    public Where<T> where() {
        return new Where<>(this);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    public Where<T> offset(int offset) {
        return where().offset(offset);
    }

    void appendFrom(QueryBuilder queryBuilder) {
        appendQuery(queryBuilder, false);
    }
}
