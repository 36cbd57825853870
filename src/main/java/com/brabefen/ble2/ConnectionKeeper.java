/*
 * Keeps a registry of GetConnectionCallback objects, each mapped to an inner map from connection
 * id to that same callback. Every method synchronizes on the keeper, so calls made through them
 * see the outer map in a consistent state. add copies any existing inner map, adds the callback
 * under its current id and stores the copy. remove deletes that id and drops the callback once no
 * ids remain. getConnection flattens every inner map into a read-only list.
 */
package com.brabefen.ble2;

import androidx.collection.ArrayMap;

import com.brabefen.ble2.BrabeFenBluetoothManager.GetConnectionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionKeeper {
    public static final Logger logger = LoggerFactory.getLogger(ConnectionKeeper.class);

    /**
     * Only add puts entries, always with the callback as both outer key and inner value, so each
     * inner map holds one callback, possibly under several ids if onGetConnectionId returned
     * different values across adds.
     */
    public final ArrayMap<GetConnectionCallback, Map<String , GetConnectionCallback>> referencesByCallback = new ArrayMap<>();

    public synchronized boolean add(GetConnectionCallback getConnectionCallback) {
        logger.info("try to add GetConnectionCallback, ConnectionId = {}",
                getConnectionCallback.onGetConnectionId());
        // A new map replaces the stored one instead of being updated in place.
        ArrayMap<String, GetConnectionCallback> newRef = new ArrayMap<>();
        if (referencesByCallback.containsKey(getConnectionCallback)) {
            Map<String, GetConnectionCallback> ref = referencesByCallback.get(getConnectionCallback);
            if (ref != null)
                newRef.putAll(ref);
        }
        newRef.put(getConnectionCallback.onGetConnectionId(), getConnectionCallback);
        logger.info("add, which had {} references", newRef.size());
        referencesByCallback.put(getConnectionCallback, newRef);
        // newRef holds at least the entry just put, so this is always true.
        return newRef.size() >= 1;
    }

    public synchronized void clear() {
        logger.info("clear while size is {}", referencesByCallback.size());
        referencesByCallback.clear();
    }

    public synchronized List<GetConnectionCallback> getConnection() {
        List<GetConnectionCallback> callBackList = new ArrayList<>();
        for (Map.Entry<GetConnectionCallback, Map<String, GetConnectionCallback>> entry : referencesByCallback.entrySet()) {
            // A callback added under ids "1" and "2" appears twice in the result.
            for (Map.Entry<String, GetConnectionCallback> callback : entry.getValue().entrySet()) {
                callBackList.add(callback.getValue());
            }
        }
        // Logs the number of callbacks, not the length of the returned list.
        logger.info("getConnection with {} connections", referencesByCallback.size());
        return Collections.unmodifiableList(callBackList);
    }

    public synchronized boolean isEmpty() {
        logger.info("is empty:{}", referencesByCallback.isEmpty());
        return referencesByCallback.isEmpty();
    }

    public synchronized boolean remove(GetConnectionCallback getConnectionCallback) {
        logger.info("try to remove GetConnectionCallback, ConnectionId = {}",
                getConnectionCallback.onGetConnectionId());
        Map<String, GetConnectionCallback> newRef = referencesByCallback.get(getConnectionCallback);
        if (newRef == null) {
            logger.info("try to remove, but we have no references");
            return false;
        }
        // Removes only the id the callback reports now. Added under "1" but now reporting "2",
        // nothing is removed, the entry stays, and true is still returned.
        newRef.remove(getConnectionCallback.onGetConnectionId());
        logger.info("try to remove with {} references", newRef.size());
        // Dropping the emptied entry keeps isEmpty and size in step with the ids still held.
        if (newRef.size() <= 0)
            referencesByCallback.remove(getConnectionCallback);
        else
            referencesByCallback.put(getConnectionCallback, newRef);
        return true;
    }

    /**
     * Counts distinct callbacks, not connection ids.
     */
    public synchronized int size() {
        logger.info("size is {}", referencesByCallback.size());
        return referencesByCallback.size();
    }
}
