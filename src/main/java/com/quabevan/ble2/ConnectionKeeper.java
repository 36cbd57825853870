/*
 * Keeps, for each connection callback, the number of times it has been added, with every access
 * under the instance lock. add increments the count and remove decrements it, dropping the entry
 * when it reaches zero, so stored counts are always at least 1. getConnection returns a copy of
 * the callbacks that still hold references.
 */
package com.quabevan.ble2;

import androidx.collection.ArrayMap;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Reference counts of connection callbacks
public class ConnectionKeeper {
    public static final Logger logger = LoggerFactory.getLogger(ConnectionKeeper.class);

    public final ArrayMap<BrabeFenBluetoothManager.GetConnectionCallback, Integer> callbackRefCounts = new ArrayMap<>();

    /**
     * Always returns true, since the count after incrementing is at least 1.
     */
    public synchronized boolean add(BrabeFenBluetoothManager.GetConnectionCallback callback) {
        int refCount = 0;
        if (callbackRefCounts.containsKey(callback)) {
            refCount = callbackRefCounts.get(callback);
        }
        logger.info("add {} which had {} references", callback, refCount);
        refCount++;
        callbackRefCounts.put(callback, refCount);
        return refCount >= 1;
    }

    /**
     * Drops every callback at once, whatever its count.
     */
    public synchronized void clear() {
        logger.info("clear while size is {}", callbackRefCounts.size());
        callbackRefCounts.clear();
    }

    public synchronized Set<BrabeFenBluetoothManager.GetConnectionCallback> getConnection() {
        // The copy is made under the lock; callers can iterate it freely, but later adds and
        // removes do not show in it.
        Set<BrabeFenBluetoothManager.GetConnectionCallback> iterable = new LinkedHashSet<>(callbackRefCounts.keySet());
        logger.info("getConnection with {} connections", iterable.size());
        return Collections.unmodifiableSet(iterable);
    }

    public synchronized boolean isEmpty() {
        logger.info("is empty:{}", callbackRefCounts.isEmpty());
        return callbackRefCounts.isEmpty();
    }

    /**
     * Returns false only for a callback with no entry; otherwise one reference is released.
     */
    public synchronized boolean remove(BrabeFenBluetoothManager.GetConnectionCallback callback) {
        Integer refCount = callbackRefCounts.get(callback);
        if (refCount == null) {
            logger.info("try to remove {} but we have no references", callback);
            return false;
        } else {
            logger.info("try to remove {} with {} references", callback, refCount);
        }
        refCount--;
        if (refCount <= 0) {
            callbackRefCounts.remove(callback);
        } else {
            callbackRefCounts.put(callback, refCount);
        }
        return true;
    }

    public synchronized int size() {
        logger.info("size is {}", callbackRefCounts.size());
        return callbackRefCounts.size();
    }
}
