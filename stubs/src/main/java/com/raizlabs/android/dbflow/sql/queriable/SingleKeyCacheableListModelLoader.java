// Stand-in for DBFlow's SingleKeyCacheableListModelLoader: like ListModelLoader, but each row
// whose caching column value is in the adapter's model cache yields the cached instance.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class SingleKeyCacheableListModelLoader<T> extends ListModelLoader<T> {

    public SingleKeyCacheableListModelLoader(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    protected T convertToData(FlowCursor cursor) {
        return SingleKeyCacheableModelLoader.CacheableRows.convert(getModelAdapter(), cursor);
    }
}
