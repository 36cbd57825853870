/*
 * Recycles objects through one static synchronized pool of at most four entries. acquire returns a
 * pooled object, or builds a fresh one with the subclass's create when the pool is empty. release
 * wipes the object with the subclass's destroy before pooling it. The static get method resolves
 * only JsonObject, to the lazily created JsonObjectPool singleton; any other class throws.
 */
package com.brabefen.luna.utils;

import androidx.core.util.Pools;

import com.google.gson.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LunaObjectPool<T> {

    public final static Logger logger = LoggerFactory.getLogger(LunaObjectPool.class);

    public abstract void destroy(T object);

    public abstract T create();

    @SuppressWarnings("unchecked")
    public static <T> LunaObjectPool<T> get(Class<T> classzz) {
        if (classzz.equals(JsonObject.class)) {
            return (LunaObjectPool<T>) JsonObjectPool.getInstance();
        }
        throw new IllegalArgumentException("We don't know about this object pool!");
    }

    /**
     * Static, so every subclass instance shares these four slots; when they are full, the androidx
     * pool returns false and the released object is simply dropped.
     */
    final static public Pools.Pool<Object> pool = new Pools.SynchronizedPool<>(4);

    @SuppressWarnings("unchecked")
    public T acquire() {
        Object object = pool.acquire();
        return object == null ? create() : (T) object;
    }

    public void release(T object) {
        if (object == null) {
            return;
        }
        // Wiping happens before pooling, so a later acquire receives an emptied object.
        destroy(object);
        try {
            // The androidx pool throws IllegalStateException when the same instance is released
            // while still pooled; that case is logged and not rethrown.
            pool.release(object);
        } catch (IllegalStateException e) {
            // non-fatal -- but how does this happen?
            logger.warn("Error - object was already in the pool - how did this happen?", e);
        }
    }


    public static class JsonObjectPool extends LunaObjectPool<JsonObject> {

        public static JsonObjectPool instance;

        public static JsonObjectPool getInstance() {
            return getOrCreateInstance();
        }

        public synchronized static JsonObjectPool getOrCreateInstance() {
            if (instance == null) {
                instance = new JsonObjectPool();
            }
            return instance;
        }

        @Override
        public JsonObject create() {
            return new JsonObject();
        }

        @Override
        public void destroy(JsonObject object) {
            // Clearing the entry set removes every member, leaving an empty JsonObject for reuse.
            object.entrySet().clear();
        }
    }
}
