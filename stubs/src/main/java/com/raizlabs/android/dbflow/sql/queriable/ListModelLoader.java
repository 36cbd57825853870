// Stand-in for DBFlow's ListModelLoader: turns every row of a query's cursor into a model through
// the table's adapter, and closes the cursor.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class ListModelLoader<T> {
    private final Class<T> modelClass;

    public ListModelLoader(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    protected ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(modelClass);
    }

    public List<T> load(DatabaseWrapper wrapper, String query, Object[] args) {
        return load(wrapper.rawQueryWithArgs(query, args));
    }

    public List<T> load(FlowCursor cursor) {
        List<T> models = new ArrayList<>();
        if (cursor == null) {
            return models;
        }
        try {
            while (cursor.moveToNext()) {
                models.add(convertToData(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** Makes a model from the cursor's current row. */
    protected T convertToData(FlowCursor cursor) {
        ModelAdapter<T> adapter = getModelAdapter();
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }
}
