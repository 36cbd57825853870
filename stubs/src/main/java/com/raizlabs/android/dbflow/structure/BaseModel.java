// Stand-in for DBFlow's BaseModel: a model that saves, loads and deletes itself through the
// adapter registered for its class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class BaseModel {

    /** What happened to a model, as told to model listeners. */
    public enum Action {
        SAVE,
        INSERT,
        UPDATE,
        DELETE,
        CHANGE
    }

    private transient ModelAdapter modelAdapter;

    @SuppressWarnings("unchecked")
    public ModelAdapter getModelAdapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return modelAdapter;
    }

    @SuppressWarnings("unchecked")
    public boolean save() {
        return getModelAdapter().save(this);
    }

    @SuppressWarnings("unchecked")
    public boolean save(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().save(this, databaseWrapper);
    }

    @SuppressWarnings("unchecked")
    public long insert() {
        return getModelAdapter().insert(this);
    }

    @SuppressWarnings("unchecked")
    public long insert(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().insert(this, databaseWrapper);
    }

    @SuppressWarnings("unchecked")
    public boolean update() {
        return getModelAdapter().update(this);
    }

    @SuppressWarnings("unchecked")
    public boolean update(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().update(this, databaseWrapper);
    }

    @SuppressWarnings("unchecked")
    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    public boolean delete(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().delete(this, databaseWrapper);
    }

    @SuppressWarnings("unchecked")
    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    @SuppressWarnings("unchecked")
    public boolean exists(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().exists(this, databaseWrapper);
    }

    /** Refreshes this instance from its stored row, found by primary key. */
    @SuppressWarnings("unchecked")
    public void load() {
        getModelAdapter().load(this);
    }

    @SuppressWarnings("unchecked")
    public void load(DatabaseWrapper databaseWrapper) {
        getModelAdapter().load(this, databaseWrapper);
    }

    /** The same operations, queued on the background transaction queue. */
    public AsyncModel<BaseModel> async() {
        return new AsyncModel<>(this);
    }
}
