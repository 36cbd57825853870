// Stand-in for DBFlow's BaseModelQueriable: what a built SELECT or DELETE on a model's table can
// do: run as a cursor, a list of models, one model, a count, or (DELETE) a statement. Runs on the
// database that holds the table unless a DatabaseWrapper is passed.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

public abstract class BaseModelQueriable<T> {
    private final Class<T> table;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    /** The SELECT or DELETE this query starts with. */
    protected abstract Object getQueryStart();

    /** Writes the whole statement; single asks a SELECT for at most one row. */
    protected abstract void appendQuery(QueryBuilder queryBuilder, boolean single);

    protected boolean isSelect() {
        return getQueryStart() instanceof Select;
    }

    protected boolean isCountSelect() {
        return isSelect() && ((Select) getQueryStart()).isCount();
    }

    protected QueryBuilder build(boolean single) {
        QueryBuilder builder = new QueryBuilder();
        appendQuery(builder, single);
        return builder;
    }

    /** The SQL, with '?' where values are bound. */
    public String getQuery() {
        return build(false).getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    protected DatabaseWrapper defaultDatabase() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    protected ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private void requireSelect(String what) {
        if (!isSelect()) {
            throw new IllegalStateException(what + " needs a SELECT, not: " + getQuery());
        }
    }

    public FlowCursor query() {
        return query(defaultDatabase());
    }

    public FlowCursor query(DatabaseWrapper wrapper) {
        requireSelect("query()");
        QueryBuilder builder = build(false);
        return wrapper.rawQueryWithArgs(builder.getQuery(), builder.getArgsArray());
    }

    public List<T> queryList() {
        return queryList(defaultDatabase());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        requireSelect("queryList()");
        QueryBuilder builder = build(false);
        return adapter().getListModelLoader().load(wrapper, builder.getQuery(), builder.getArgsArray());
    }

    /** The first row as a model, or null. */
    public T querySingle() {
        return querySingle(defaultDatabase());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        requireSelect("querySingle()");
        QueryBuilder builder = build(true);
        return adapter().getSingleModelLoader().load(wrapper, builder.getQuery(), builder.getArgsArray());
    }

    /** A cursor-backed list; close it when done. */
    public FlowCursorList<T> cursorList() {
        requireSelect("cursorList()");
        return new FlowCursorList<>(table, query());
    }

    /**
     * For a selectCountOf query, the count it computes; for any other SELECT, the number of rows
     * it returns.
     */
    public long count() {
        return count(defaultDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        requireSelect("count()");
        QueryBuilder builder = build(false);
        String sql = isCountSelect() ? builder.getQuery()
                : "SELECT COUNT(*) FROM (" + builder.getQuery() + ")";
        try (FlowCursor cursor = wrapper.rawQueryWithArgs(sql, builder.getArgsArray())) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
        }
    }

    public boolean hasData() {
        return hasData(defaultDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs the statement; a SELECT is run and its rows dropped. */
    public void execute() {
        execute(defaultDatabase());
    }

    public void execute(DatabaseWrapper wrapper) {
        if (isSelect()) {
            query(wrapper).close();
        } else {
            executeUpdateDelete(wrapper);
        }
    }

    /** Runs a DELETE; the number of rows removed. */
    public long executeUpdateDelete() {
        return executeUpdateDelete(defaultDatabase());
    }

    public long executeUpdateDelete(DatabaseWrapper wrapper) {
        if (isSelect()) {
            throw new IllegalStateException("executeUpdateDelete() cannot run a SELECT: " + getQuery());
        }
        QueryBuilder builder = build(false);
        try (DatabaseStatement statement = wrapper.compileStatement(builder.getQuery())) {
            List<Object> args = builder.getArgs();
            for (int i = 0; i < args.size(); i++) {
                bind(statement, i + 1, args.get(i));
            }
            return statement.executeUpdateDelete();
        }
    }

    static void bind(DatabaseStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }
}
