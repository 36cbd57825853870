// Stand-in for DBFlow's ModelSaver: writes one model through its adapter's statements and tells
// the database's model notifier. save() updates the row when it exists and inserts it otherwise;
// listeners then hear UPDATE or INSERT, followed by SAVE.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {
    public static final int INSERT_FAILED = -1;

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    protected void notify(T model, BaseModel.Action action) {
        modelAdapter.getDatabaseDefinition().getModelNotifier()
                .notifyModelChanged(model, modelAdapter, action);
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        try (DatabaseStatement insert = modelAdapter.getInsertStatement(wrapper);
             DatabaseStatement update = modelAdapter.getUpdateStatement(wrapper)) {
            return save(model, wrapper, insert, update);
        }
    }

    public boolean save(T model, DatabaseWrapper wrapper, DatabaseStatement insertStatement,
            DatabaseStatement updateStatement) {
        boolean saved = modelAdapter.exists(model, wrapper) && update(model, wrapper, updateStatement);
        if (!saved) {
            saved = insert(model, insertStatement, wrapper) > INSERT_FAILED;
        }
        if (saved) {
            notify(model, BaseModel.Action.SAVE);
        }
        return saved;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        try (DatabaseStatement update = modelAdapter.getUpdateStatement(wrapper)) {
            return update(model, wrapper, update);
        }
    }

    /**
     * Neither this nor insert first saves the model's foreign-key models, which DBFlow's
     * ModelSaver does through the adapter before binding.
     */
    public boolean update(T model, DatabaseWrapper wrapper, DatabaseStatement updateStatement) {
        updateStatement.clearBindings();
        modelAdapter.bindToUpdateStatement(updateStatement, model);
        boolean updated = updateStatement.executeUpdateDelete() != 0;
        if (updated) {
            notify(model, BaseModel.Action.UPDATE);
        }
        return updated;
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        try (DatabaseStatement insert = modelAdapter.getInsertStatement(wrapper)) {
            return insert(model, insert, wrapper);
        }
    }

    public long insert(T model, DatabaseStatement insertStatement, DatabaseWrapper wrapper) {
        insertStatement.clearBindings();
        modelAdapter.bindToInsertStatement(insertStatement, model);
        long id = insertStatement.executeInsert();
        if (id > INSERT_FAILED) {
            modelAdapter.updateAutoIncrement(model, id);
            notify(model, BaseModel.Action.INSERT);
        }
        return id;
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        try (DatabaseStatement delete = modelAdapter.getDeleteStatement(wrapper)) {
            return delete(model, delete, wrapper);
        }
    }

    /**
     * The model's auto-increment id is left as it is. DBFlow's delete resets it to 0 through
     * updateAutoIncrement, whether or not a row was deleted.
     */
    public boolean delete(T model, DatabaseStatement deleteStatement, DatabaseWrapper wrapper) {
        deleteStatement.clearBindings();
        modelAdapter.bindToDeleteStatement(deleteStatement, model);
        boolean deleted = deleteStatement.executeUpdateDelete() != 0;
        if (deleted) {
            notify(model, BaseModel.Action.DELETE);
        }
        return deleted;
    }
}
