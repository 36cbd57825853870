// Stand-in for DBFlow's SingleModelLoader: turns the first row of a query's cursor into a model
// through the table's adapter (null when there is no row), and closes the cursor.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class SingleModelLoader<T> {
    private final Class<T> modelClass;

    public SingleModelLoader(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    protected ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(modelClass);
    }

    public T load(DatabaseWrapper wrapper, String query, Object[] args) {
        return load(wrapper.rawQueryWithArgs(query, args));
    }

    public T load(FlowCursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? convertToData(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Makes a model from the cursor's current row. */
    protected T convertToData(FlowCursor cursor) {
        ModelAdapter<T> adapter = getModelAdapter();
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }
}
