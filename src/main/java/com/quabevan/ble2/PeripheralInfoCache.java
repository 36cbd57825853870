/*
 * Keeps a process-wide in-memory map from peripheral id to its info, created once by
 * createInstance and fetched with getInstance. Keys are upper-cased with Locale.ROOT on put, get
 * and remove, so lookups ignore letter case. The typed getters return null instead of throwing
 * when an entry is missing or belongs to the other type.
 */
package com.quabevan.ble2;

import androidx.annotation.VisibleForTesting;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PeripheralInfoCache {

    @VisibleForTesting
    public static PeripheralInfoCache instance;
    public static final Logger LOG = LoggerFactory.getLogger(PeripheralInfoCache.class);
    public final Map<String, PeripheralInfo> infoMap = new HashMap<>();

    public static PeripheralInfoCache getInstance(){
        // Throws until createInstance has been called.
        if(instance == null)
            throw new IllegalStateException("Can't getInstance for PeripheralInfoCache because singleton has not yet been created." +
                                                    "You need to call createInstance first");
        return instance;
    }

    public static PeripheralInfoCache createInstance(){
        // Locking the class lets concurrent first calls create one shared instance; later calls
        // return it and log a warning.
        synchronized (PeripheralInfoCache.class){
            if(instance == null)
                instance = new PeripheralInfoCache();
            else
                LOG.warn("Duplicate call to PeripheralInfoCache.createInstance().  You only need to call this function once.  " +
                                 "Afterwards, use getInstance()");
            return instance;
        }
    }

    public void clear(){
        LOG.info("Clearing all saved data from the PeripheralInfoCache");
        infoMap.clear();
    }

    public KeypadInfo getKeypadInfo(String peripheralId){
        PeripheralInfo info = getPeripheralInfo(peripheralId);
        // The type tag and the class must both agree; a Keypad-tagged object that is not a
        // KeypadInfo yields null.
        if(info != null && info.getPeripheralType() == PeripheralInfo.PeripheralType.Keypad && info instanceof KeypadInfo){
            return (KeypadInfo) info;
        } else {
            return null;
        }
    }

    public LockInfo getLockInfo(String peripheralId){
        PeripheralInfo info = getPeripheralInfo(peripheralId);
        if(info != null && info.getPeripheralType() == PeripheralInfo.PeripheralType.Lock && info instanceof LockInfo){
            return (LockInfo) info;
        } else {
            return null;
        }
    }

    public PeripheralInfo getPeripheralInfo(String peripheralId){
        // peripheralId must be non-null, since toUpperCase is called on it. "ab:cd" and "AB:CD"
        // find the same entry.
        return infoMap.get(peripheralId.toUpperCase(Locale.ROOT));
    }

    public void putPeripheralInfo(PeripheralInfo peripheralInfo){
        if(peripheralInfo == null)
           throw new IllegalArgumentException("PeripheralInfo cannot be null inside putPeripheralInfo");
        if(peripheralInfo.getPeripheralId() == null)
           throw new IllegalArgumentException("peripheralInfo.peripheralId cannot be null inside putPeripheralInfo");
        LOG.debug("Updating PeripheralInfoCache for peripheral {}", peripheralInfo.getPeripheralId());
        // Replaces any earlier entry whose id differs only in letter case.
        infoMap.put(peripheralInfo.getPeripheralId().toUpperCase(Locale.ROOT), peripheralInfo);
    }

    public void removePeripheralId(String peripheralId){
        if(peripheralId == null)
            throw new IllegalArgumentException("peripheralId cannot be null inside removePeripheralId");
        LOG.debug("Removing peripheralId {} from PeripheralInfoCache", peripheralId);
        // Removing an unknown id leaves the map unchanged.
        infoMap.remove(peripheralId.toUpperCase(Locale.ROOT));
    }
}
