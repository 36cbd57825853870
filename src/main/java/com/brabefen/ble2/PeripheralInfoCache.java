/*
 * Keeps peripheral records in a HashMap keyed by id and mirrors that map into an
 * EncryptedSharedPreferences file, storing one JSON string per peripheral. One process-wide
 * instance is made by createInstance and fetched by getInstance. Building it moves any data from
 * the legacy unencrypted file into the encrypted one. The encrypted store is opened lazily by
 * getOrCreateEncryptedPreferences and shared by load and save. putPeripheralInfo and clear both
 * call save, so the file follows those changes.
 */
package com.brabefen.ble2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * In-memory cache of known PeripheralInfo objects, and interface for persisting
 * the cache to disk.  Imposes a couple of limitations:
 * <li>All PeripheralInfo objects must have their peripheralId set
 * <li>Duplicate peripheralIds are not permitted.  New PeripheralInfo objects will overwrite the old, previously-cached PeripheralInfo.
 */
public class PeripheralInfoCache {
    public static final Logger logger = LoggerFactory.getLogger(PeripheralInfoCache.class);

    /**
     * Singleton slot, set only inside createInstance under the class lock. It stays null until
     * then, and getInstance turns that null into an IllegalStateException.
     */
    public static PeripheralInfoCache instance = null;

    /**
     * peripheralId -> PeripheralInfo
     */
    public final Map<String, PeripheralInfo> peripheralInfos = new HashMap<>();
    /**
     * Lazily opened encrypted store. It is null until getOrCreateEncryptedPreferences succeeds,
     * and each call tries again while it stays null.
     */
    public SharedPreferences encryptedPreferences;

    public final Context context;

    /**
     * Runs the legacy migration at once, so on return the map holds any migrated records. When
     * there is nothing to migrate, the map stays empty until load() is called.
     */
    public PeripheralInfoCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null when creating PeripheralInfoCache");
        }
        this.context = context;
        migrateLegacyPreferences();
    }

    public static PeripheralInfoCache createInstance(Context context) {
        synchronized (PeripheralInfoCache.class) {
            // A second call returns the first instance and ignores the new context, so the context
            // from the first call is the one used for all storage.
            if (instance == null) {
                instance = new PeripheralInfoCache(context);
            }
            else {
                logger.warn("Duplicate call to PeripheralInfoCache.createInstance().  You only need to call this function once.  Afterwards, use getInstance()");
            }
            return instance;
        }
    }

    public static PeripheralInfoCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Can't getInstance for PeripheralInfoCache because singleton has not yet been created." +
                    "You need to call createInstance first");
        }

        return instance;
    }

    @Nullable
    public final SharedPreferences createEncryptedPreferences(String keyAlias) throws GeneralSecurityException, IOException {
        try {
            logger.info("Try to create Encryption Service in PeripheralInfoCache.");
            return EncryptedSharedPreferences.create(
                    "PeripheralInfoCache2",
                    keyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception ex) {
            if (ex instanceof GeneralSecurityException || ex instanceof IOException) {
                throw ex;
            }
            logger.error("Failed to create Encryption Service in PeripheralInfoCache.{}",ex.getMessage());
            return null;
        }
    }

    /**
     * Deletes the keystore entry for the alias and empties the file that held data encrypted with
     * that key. If the keystore step throws, it returns false and the file is left as it was. The
     * clear uses apply, so it is written asynchronously.
     */
    public final boolean deleteEncryptionKey(String keyAlias) {
        try {
            logger.info("Try to delete Encryption Service in PeripheralInfoCache.");
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyAlias);
            SharedPreferences preferences = context.getSharedPreferences("PeripheralInfoCache2", Context.MODE_PRIVATE);
            preferences.edit().clear().apply();
        } catch (NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException e) {
            logger.error("Failed to deleteEntry Encryption Service in PeripheralInfoCache.",e);
            return  false;
        }
        return true;
    }

    @Nullable
    public final SharedPreferences getOrCreateEncryptedPreferences() {

        if (encryptedPreferences == null) {
            try {
                // Returns the alias of the master key, generating the key on first use.
                String alias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                encryptedPreferences = createEncryptedPreferences(alias);
                // Recovery runs at most once and only on a null result, meaning a non-security
                // failure. The key and its file are dropped and one more open is tried; a second
                // null is returned as is.
                if(encryptedPreferences == null && deleteEncryptionKey(alias)){
                    encryptedPreferences = createEncryptedPreferences(alias);
                }
            } catch (GeneralSecurityException | IOException e) {
                logger.error("Failed to create Encryption Service in PeripheralInfoCache.",e);
            }
        }

        return encryptedPreferences;
    }

    public void clear() {
        // Since save starts with editor.clear(), emptying the map and saving also empties the
        // encrypted file, provided the store can be opened.
        logger.info("Clearing all saved data from the PeripheralInfoCache");
        peripheralInfos.clear();
        save();
    }

    /**
     * Loads peripheral info list from SharedPreferences
     *
     * @param sharedPreferences preference to get the info from
     */
    public final void loadPreferences(SharedPreferences sharedPreferences) {
        // A null store leaves the current map untouched.
        if(sharedPreferences == null){
            logger.error("Shared preference is null when loading PeripheralInfoCache.");
            return;
        }

        Map<String,?> all;
        try {
            all = sharedPreferences.getAll();
        } catch (Exception ex) {
            logger.error("Failed to load shared preferences in PeripheralInfoCache.",ex);
            return;
        } 

        // The map is cleared only after getAll succeeds, so a read failure keeps the previous
        // contents rather than leaving an empty cache.
        peripheralInfos.clear();

        for (Object o : all.values()) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                // Records without a peripheralType field are read as Lock. For example,
                // {"peripheralType":"Keypad",...} takes the Keypad branch and is keyed by its
                // serial number.
                PeripheralInfo.PeripheralType peripheralType = PeripheralInfo.PeripheralType.valueOf(
                        jsonObject.optString("peripheralType", PeripheralInfo.PeripheralType.Lock.name()));

                switch (peripheralType) {
                    case Lock: {
                        LockInfo lockInfo = new LockInfo(jsonObject);
                        // Locks are keyed by lock id; the other types below are keyed by serial
                        // number.
                        peripheralInfos.put(lockInfo.getLockId(), lockInfo);
                        logger.debug("Loaded LockInfo for lockId {}", lockInfo.getLockId());
                        break;
                    }
                    case Keypad: {
                        KeypadInfo keypadInfo = new KeypadInfo(jsonObject);
                        peripheralInfos.put(keypadInfo.getSerialNumber(), keypadInfo);
                        logger.debug("Loaded KeypadInfo for keypad {}", keypadInfo.getSerialNumber());
                        break;
                    }
                    case AlarmHub: {
                        AlarmHubInfo alarmHubInfo = new AlarmHubInfo(jsonObject);
                        peripheralInfos.put(alarmHubInfo.getSerialNumber(), alarmHubInfo);
                        logger.debug("Loaded AlarmHubInfo for AlarmHub {}", alarmHubInfo.getSerialNumber());
                        break;
                    }
                    case DoorPositionSensor: {
                        // DoorPositionSensorInfo is assigned to a LockInfo variable, so it is a
                        // LockInfo subtype.
                        LockInfo doorPositionSensorInfo = new DoorPositionSensorInfo(jsonObject);
                        peripheralInfos.put(doorPositionSensorInfo.getSerialNumber(), doorPositionSensorInfo);
                        logger.debug("Loaded DoorPositionSensorInfo for DoorPositionSensor {}", doorPositionSensorInfo.getSerialNumber());
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException(String.format("Unhandled peripheralType %s inside PeripheralInfoCache.load", peripheralType));
                    }
                }
            } catch (JSONException e) {
                // A malformed record is logged and skipped, and the remaining records still load.
                logger.error("Failed to load object into PeripheralInfoCache.",e);
            }
        }

    }

    /**
     * Migrates data from the legacy shared preference "PeripheralInfoCache"
     * into the encrypted shared preference "PeripheralInfoCache2",
     * then deletes the legacy one.
     */
    public final void migrateLegacyPreferences(){
        // The legacy file name differs from the encrypted file name used by
        // createEncryptedPreferences and deleteEncryptionKey.
        SharedPreferences legacySharedPreferences = context.getSharedPreferences("PeripheralInfoCache", Context.MODE_PRIVATE);
        if (!legacySharedPreferences.getAll().isEmpty()) {
            logger.debug("old peripheral shared preference is not empty");
            loadPreferences(legacySharedPreferences);
            // Writes the migrated map to the encrypted store before the legacy file is deleted.
            save();
            context.deleteSharedPreferences("PeripheralInfoCache");
        } else {
            logger.debug("old peripheral shared preference  is empty");
        }
    }

    /**
     * Get AlarmHubInfo for indicated id.
     * @return AlarmHubInfo with matching id or null if none found
     */
    public AlarmHubInfo getAlarmHubInfo(String lockId) {
        PeripheralInfo peripheralInfo = getPeripheralInfo(lockId);
        // Both checks guard the cast below: the type field must say AlarmHub, and the object must
        // be an AlarmHubInfo.
        if (peripheralInfo == null ||
                peripheralInfo.getPeripheralType() != PeripheralInfo.PeripheralType.AlarmHub ||
                !(peripheralInfo instanceof AlarmHubInfo)) {
            return null;
        }

        return (AlarmHubInfo) peripheralInfo;
    }

    /**
     * Get DoorPositionSensorInfo for indicated id.
     * @return DoorPositionSensorInfo with matching id or null if none found
     */
    public DoorPositionSensorInfo getDoorPositionSensorInfo(String lockId) {
        PeripheralInfo peripheralInfo = getPeripheralInfo(lockId);
        // A missing id, another peripheral type or another class all give null rather than an
        // exception.
        if (peripheralInfo == null ||
                peripheralInfo.getPeripheralType() != PeripheralInfo.PeripheralType.DoorPositionSensor ||
                !(peripheralInfo instanceof DoorPositionSensorInfo)) {
            return null;
        }

        return (DoorPositionSensorInfo) peripheralInfo;
    }

    /**
     * Get KeypadInfo for indicated id.
     * @return KeypadInfo with matching id or null if none found
     */
    public KeypadInfo getKeypadInfo(String lockId) {
        PeripheralInfo peripheralInfo = getPeripheralInfo(lockId);
        if (peripheralInfo == null ||
                peripheralInfo.getPeripheralType() != PeripheralInfo.PeripheralType.Keypad ||
                !(peripheralInfo instanceof KeypadInfo)) {
            return null;
        }

       return (KeypadInfo) peripheralInfo;
    }

    /**
     * Get LockInfo for indicated lockId.
     * @return LockInfo with matching lockId or null if none found
     */
    public LockInfo getLockInfo(String lockId) {
        PeripheralInfo peripheralInfo = getPeripheralInfo(lockId);
        // A DoorPositionSensorInfo is also a LockInfo, so instanceof alone would accept it. The
        // peripheralType comparison is what can turn it away.
        if (peripheralInfo == null ||
                peripheralInfo.getPeripheralType() != PeripheralInfo.PeripheralType.Lock ||
                !(peripheralInfo instanceof LockInfo)) {
            return null;
        }

        return (LockInfo) peripheralInfo;
    }

    /**
     * Get PeripheralInfo where peripheralId matches the parameter
     */
    public PeripheralInfo getPeripheralInfo(String peripheralId) {
        // putPeripheralInfo stores keys upper-cased, so a lookup of "ab12" finds an entry put as
        // "Ab12". A null id throws NullPointerException.
        return peripheralInfos.get(peripheralId.toUpperCase());
    }

    /**
     * Load peripheral info list from SharedPreferences
     */
    public void load() {
        loadPreferences(getOrCreateEncryptedPreferences());
    }

    /**
     * Update cache with peripheralInfo, where peripheralInfo.peripheralId is the key
     */
    public void putPeripheralInfo(PeripheralInfo peripheralInfo) {
        if (peripheralInfo == null) {
            throw new IllegalArgumentException("PeripheralInfo cannot be null inside putPeripheralInfo");
        }

        if (peripheralInfo.getPeripheralId() == null) {
            throw new IllegalArgumentException("peripheralInfo.peripheralId cannot be null inside putPeripheralInfo");
        }

        logger.debug("Updating PeripheralInfoCache for peripheral {}", peripheralInfo.getPeripheralId());
        // Because the key is upper-cased, an existing entry whose id differs only in case is
        // replaced. The change is saved at once.
        peripheralInfos.put(peripheralInfo.getPeripheralId().toUpperCase(), peripheralInfo);
        save();
    }

    /**
     * Removes the PeripheralInfo associated with peripheralId from the cache
     */
    public void removePeripheralId(String peripheralId) {

        if (peripheralId == null) {
            throw new IllegalArgumentException("peripheralId cannot be null inside removePeripheralId");
        }

        logger.debug("Removing peripheralId {} from PeripheralInfoCache", peripheralId);
        // Only the in-memory map changes here. The file keeps the entry until the next save().
        peripheralInfos.remove(peripheralId.toUpperCase());
    }

    /**
     * Stores peripheral info list to SharedPreferences
     */
    public void save() {
        SharedPreferences sharedPreferences = getOrCreateEncryptedPreferences();
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // SharedPreferences applies clear() before the puts in the same commit, so the file ends
        // up holding exactly the map's entries, each under its peripheral id.
        editor.clear();
        for (PeripheralInfo peripheralInfo : peripheralInfos.values()) {
            try {
                JSONObject json = peripheralInfo.toJson();

                // Tack on the type
                json.put("peripheralType", peripheralInfo.getPeripheralType().name());

                String lockInfoString = json.toString();
                editor.putString(peripheralInfo.getPeripheralId(), lockInfoString);
            } catch (JSONException e) {
                // A record that fails to serialize is left out of the file, and because of the
                // earlier clear its previous stored copy is gone too.
                logger.error("Failed to save PeripheralInfo for peripheralId {}", peripheralInfo.getPeripheralId(), e);
            }
        }

        // apply writes asynchronously and reports no failure to the caller.
        editor.apply();
    }
}
