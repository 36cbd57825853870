// Stand-in for DBFlow's Where: a From narrowed by conditions, grouping, ordering and a row limit.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<String> groupBy = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        super(from.getTable());
        this.from = from;
    }

    @Override
    protected Object getQueryStart() {
        return from.getQueryStart();
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> andAll(SQLOperator... conditions) {
        this.conditions.andAll(conditions);
        return this;
    }

    public Where<T> andAll(Collection<? extends SQLOperator> conditions) {
        this.conditions.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property.getQuery());
        }
        return this;
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    protected void appendQuery(QueryBuilder queryBuilder, boolean single) {
        from.appendFrom(queryBuilder);
        if (!conditions.isEmpty()) {
            queryBuilder.append(" WHERE ");
            conditions.appendConditionToQuery(queryBuilder);
        }
        if (!groupBy.isEmpty()) {
            queryBuilder.append(" GROUP BY ").append(String.join(",", groupBy));
        }
        if (!orderBy.isEmpty()) {
            queryBuilder.append(" ORDER BY ").append(String.join(",", orderBy));
        }
        // When querySingle asks for one row, the LIMIT is forced to 1 only for that built
        // statement and the stored limit stays as set: with limit(5), querySingle writes LIMIT 1,
        // and a later queryList still writes LIMIT 5. A limit of 0 is kept, not raised to 1.
        // DBFlow's own Where calls limit(1) and keeps it.
        int rows = limit;
        if (single && isSelect() && !isCountSelect() && (rows < 0 || rows > 1)) {
            rows = 1;
        }
        if (rows >= 0) {
            queryBuilder.append(" LIMIT ").append(rows);
        } else if (offset >= 0) {
            // SQLite accepts OFFSET only after a LIMIT; -1 means no limit.
            queryBuilder.append(" LIMIT -1");
        }
        if (offset >= 0) {
            queryBuilder.append(" OFFSET ").append(offset);
        }
    }
}
