// Stand-in for DBFlow's ListModelSaver: writes a batch of models with one compiled statement per
// kind for the whole batch. The caller decides the enclosing transaction.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

public class ListModelSaver<T> {
    private final ModelSaver<T> modelSaver;

    public ListModelSaver(ModelSaver<T> modelSaver) {
        this.modelSaver = modelSaver;
    }

    public ModelSaver<T> getModelSaver() {
        return modelSaver;
    }

    protected ModelAdapter<T> adapter() {
        return modelSaver.getModelAdapter();
    }

    /**
     * A null collection returns at once here, as it does in the other three methods. DBFlow's
     * ListModelSaver calls isEmpty on it directly and so throws.
     */
    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null || models.isEmpty()) {
            return;
        }
        try (DatabaseStatement insert = adapter().getInsertStatement(wrapper);
             DatabaseStatement update = adapter().getUpdateStatement(wrapper)) {
            for (T model : models) {
                modelSaver.save(model, wrapper, insert, update);
            }
        }
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null || models.isEmpty()) {
            return;
        }
        try (DatabaseStatement insert = adapter().getInsertStatement(wrapper)) {
            for (T model : models) {
                modelSaver.insert(model, insert, wrapper);
            }
        }
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null || models.isEmpty()) {
            return;
        }
        try (DatabaseStatement update = adapter().getUpdateStatement(wrapper)) {
            for (T model : models) {
                modelSaver.update(model, wrapper, update);
            }
        }
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null || models.isEmpty()) {
            return;
        }
        try (DatabaseStatement delete = adapter().getDeleteStatement(wrapper)) {
            for (T model : models) {
                modelSaver.delete(model, delete, wrapper);
            }
        }
    }
}
