// Stand-in for DBFlow's CacheableListModelSaver: a ListModelSaver that keeps the adapter's model
// cache in step: written models are cached under their caching id, deleted ones removed.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

public class CacheableListModelSaver<T> extends ListModelSaver<T> {

    public CacheableListModelSaver(ModelSaver<T> modelSaver) {
        super(modelSaver);
    }

    /**
     * Every model is cached whatever its write returned, and deleteAll removes each from the cache
     * before deleting, whatever that returns. DBFlow touches the cache only for models whose write
     * or delete succeeded.
     */
    private void cacheAll(Collection<T> models) {
        ModelAdapter<T> adapter = adapter();
        for (T model : models) {
            adapter.getModelCache().addModel(adapter.getCachingId(model), model);
        }
    }

    @Override
    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        super.saveAll(models, wrapper);
        if (models != null) {
            cacheAll(models);
        }
    }

    @Override
    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        super.insertAll(models, wrapper);
        if (models != null) {
            cacheAll(models);
        }
    }

    @Override
    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        super.updateAll(models, wrapper);
        if (models != null) {
            cacheAll(models);
        }
    }

    @Override
    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models != null) {
            ModelAdapter<T> adapter = adapter();
            for (T model : models) {
                adapter.getModelCache().removeModel(adapter.getCachingId(model));
            }
        }
        super.deleteAll(models, wrapper);
    }
}
