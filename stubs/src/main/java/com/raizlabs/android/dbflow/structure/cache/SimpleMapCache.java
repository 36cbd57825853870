// Stand-in for DBFlow's SimpleMapCache: a ModelCache keyed by any id, used by adapters that enable
// caching without supplying their own cache.
package com.raizlabs.android.dbflow.structure.cache;

import java.util.HashMap;
import java.util.Map;

public class SimpleMapCache<T> extends ModelCache<T, Map<Object, T>> {

    public SimpleMapCache(int capacity) {
        super(new HashMap<>(capacity));
    }

    @Override
    public synchronized void addModel(Object id, T model) {
        getCache().put(id, model);
    }

    @Override
    public synchronized T removeModel(Object id) {
        return getCache().remove(id);
    }

    @Override
    public synchronized T get(Object id) {
        return getCache().get(id);
    }

    @Override
    public synchronized void clear() {
        getCache().clear();
    }

    @Override
    public void setCacheSize(int size) {
        // Unbounded.
    }
}
