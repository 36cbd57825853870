// Stand-in for DBFlow's SingleKeyCacheableModelLoader: like SingleModelLoader, but a row whose
// caching column value is already in the adapter's model cache yields the cached instance; a new
// instance is loaded and cached otherwise.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class SingleKeyCacheableModelLoader<T> extends SingleModelLoader<T> {

    public SingleKeyCacheableModelLoader(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    protected T convertToData(FlowCursor cursor) {
        return CacheableRows.convert(getModelAdapter(), cursor);
    }

    /** The lookup shared by the single and list cacheable loaders. */
    static final class CacheableRows {
        private CacheableRows() {
        }

        static <T> T convert(ModelAdapter<T> adapter, FlowCursor cursor) {
            Object id = adapter.getCachingColumnValueFromCursor(cursor);
            ModelCache<T, ?> cache = adapter.getModelCache();
            T model = cache.get(id);
            if (model == null) {
                model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                cache.addModel(id, model);
            }
            return model;
        }
    }
}
