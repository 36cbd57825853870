// Stand-in for DBFlow's SparseArrayBasedCache: a ModelCache keyed by whole-number ids.
package com.raizlabs.android.dbflow.structure.cache;

import android.util.SparseArray;

public class SparseArrayBasedCache<T> extends ModelCache<T, SparseArray<T>> {

    public SparseArrayBasedCache() {
        super(new SparseArray<>());
    }

    public SparseArrayBasedCache(int initialCapacity) {
        super(new SparseArray<>(initialCapacity));
    }

    private static int key(Object id) {
        if (id instanceof Number) {
            return ((Number) id).intValue();
        }
        throw new IllegalArgumentException("SparseArrayBasedCache needs a Number id, not " + id);
    }

    @Override
    public void addModel(Object id, T model) {
        synchronized (getCache()) {
            getCache().put(key(id), model);
        }
    }

    @Override
    public T removeModel(Object id) {
        synchronized (getCache()) {
            int key = key(id);
            T model = getCache().get(key);
            getCache().remove(key);
            return model;
        }
    }

    @Override
    public T get(Object id) {
        synchronized (getCache()) {
            return getCache().get(key(id));
        }
    }

    @Override
    public void clear() {
        synchronized (getCache()) {
            getCache().clear();
        }
    }

    /**
     * This stub ignores the size without a word; DBFlow's SparseArrayBasedCache also keeps its
     * size but logs that the size can't be changed.
     */
    @Override
    public void setCacheSize(int size) {
        // A sparse array grows as needed; there is no bound to set.
    }
}
