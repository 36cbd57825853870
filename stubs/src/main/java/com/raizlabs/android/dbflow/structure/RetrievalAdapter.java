// Stand-in for DBFlow's RetrievalAdapter: the read side of a table adapter (loading rows into
// models, existence checks, the loaders that queries use).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class RetrievalAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private SingleModelLoader<T> singleModelLoader;
    private ListModelLoader<T> listModelLoader;

    public RetrievalAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    /** Fills the model from the cursor's current row. */
    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public boolean exists(T model) {
        return exists(model, databaseDefinition.getWritableDatabase());
    }

    /** The condition that picks the model's row by its primary key. */
    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public void load(T model) {
        load(model, databaseDefinition.getWritableDatabase());
    }

    /** Refreshes the model from its stored row, if there is one. */
    public void load(T model, DatabaseWrapper wrapper) {
        QueryBuilder query = new QueryBuilder("SELECT * FROM ").append(getTableName())
                .append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(query);
        query.append(" LIMIT 1");
        try (FlowCursor cursor = wrapper.rawQueryWithArgs(query.getQuery(), query.getArgsArray())) {
            if (cursor.moveToFirst()) {
                loadFromCursor(cursor, model);
            }
        }
    }

    public SingleModelLoader<T> getSingleModelLoader() {
        if (singleModelLoader == null) {
            singleModelLoader = createSingleModelLoader();
        }
        return singleModelLoader;
    }

    public ListModelLoader<T> getListModelLoader() {
        if (listModelLoader == null) {
            listModelLoader = createListModelLoader();
        }
        return listModelLoader;
    }

    public SingleModelLoader<T> createSingleModelLoader() {
        return new SingleModelLoader<>(getModelClass());
    }

    public ListModelLoader<T> createListModelLoader() {
        return new ListModelLoader<>(getModelClass());
    }
}
