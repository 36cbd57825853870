// Stand-in for DBFlow's DirectModelNotifier: calls registered listeners directly, on the thread
// that wrote the model, after each save, insert, update or delete of a model of their class.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DirectModelNotifier implements ModelNotifier {

    /** Told of each write of a model of the class it registered for. */
    public interface OnModelStateChangedListener<T> {
        void onModelStateChanged(T model, BaseModel.Action action);
    }

    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();

    private final Map<Class<?>, Set<OnModelStateChangedListener<?>>> listeners =
            new ConcurrentHashMap<>();

    private DirectModelNotifier() {
    }

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    public <T> void registerForModelStateChanges(Class<T> table,
            OnModelStateChangedListener<? super T> listener) {
        listeners.computeIfAbsent(table, t -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public <T> void unregisterForModelStateChanges(Class<T> table,
            OnModelStateChangedListener<? super T> listener) {
        Set<OnModelStateChangedListener<?>> set = listeners.get(table);
        if (set != null) {
            set.remove(listener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        Set<OnModelStateChangedListener<?>> set = listeners.get(adapter.getModelClass());
        if (set == null) {
            return;
        }
        for (OnModelStateChangedListener<?> listener : set) {
            ((OnModelStateChangedListener<T>) listener).onModelStateChanged(model, action);
        }
    }
}
