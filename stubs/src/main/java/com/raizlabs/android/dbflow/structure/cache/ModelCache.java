// Stand-in for DBFlow's ModelCache: keeps model instances by a caching id so that loaders can hand
// back the same instance for the same row.
package com.raizlabs.android.dbflow.structure.cache;

/**
 * @param <T> the model type
 * @param <C> the structure that holds the models
 */
public abstract class ModelCache<T, C> {
    private final C cache;

    public ModelCache(C cache) {
        this.cache = cache;
    }

    public C getCache() {
        return cache;
    }

    public abstract void addModel(Object id, T model);

    /** Removes and returns the model cached under the id, or null. */
    public abstract T removeModel(Object id);

    public abstract T get(Object id);

    public abstract void clear();

    public abstract void setCacheSize(int size);
}
