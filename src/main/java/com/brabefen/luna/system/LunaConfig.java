/*
 * Holds the app's settings row, stored in a DBFlow table under one fixed primary key, along with
 * in-memory session values such as the user ID and access token. getConfig loads that row once per
 * process into a synchronized static cache, creating a blank object if none exists, and decrypts
 * the stored token into accessToken. Setters change a field and then call save, which is
 * overridden to queue the write asynchronously. setAccessToken also forwards the token and
 * encrypts it on a background thread.
 */
package com.brabefen.luna.system;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brabefen.luna.database.AppSettingsDatabase;
import com.brabefen.luna.database.security.authentication.EncryptionServices;
import com.brabefen.util.ThreadUtil;
import com.quabevan.BrabeFen;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Table(database = AppSettingsDatabase.class)
public class LunaConfig extends BaseModel {

    public static final Logger logger = LoggerFactory.getLogger(LunaConfig.class);

    @PrimaryKey
    @Column
    public String configKey = "com.bradalia.luna.database.luna_config";

    @Column
    public boolean syncedLockCapabilities;

    @Column
    public boolean vulcanDebugging;

    @Column
    public boolean debuggingAutoUnlock;

    /**
     * Epoch milliseconds of the last recorded sync; 0 means none.
     */
    @Column
    public long databaseSyncTime;

    /**
     * Volatile so that a value written on one thread, such as encryptedToken from the background
     * save, is seen by readers on other threads without locking.
     */
    public volatile String currentUserID;
    public volatile String encryptedToken;

    // Empty string when no token is stored or decryption failed.
    public volatile String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCurrentUserID() {
        return currentUserID;
    }

    @Nullable
    public Instant getLastDatabaseSyncTime() {
        // Any nonzero value is wrapped as milliseconds since the epoch.
        if (databaseSyncTime == 0) {
            return null;
        }

        return new Instant(databaseSyncTime);
    }

    public void clearDatabaseSyncTime() {
        databaseSyncTime = 0;
        save();
    }

    public boolean hasSyncedLockCapabilities() {
        return syncedLockCapabilities;
    }

    public boolean isDebuggingAutoUnlock() {
        return debuggingAutoUnlock;
    }



    public boolean isVulcanDebugging() {
        return vulcanDebugging;
    }

    public synchronized void migrateUserToken() {
        if (!TextUtils.isEmpty(encryptedToken)) {
            encryptedToken = EncryptionServices.encrypt(encryptedToken);
        }
    }
    @Override
    public boolean save() {
        // Returns as soon as the write is queued, so the row may not yet be stored when a setter
        // returns.
        return async().save();
    }

    /**
     * Save auto-unlock debugging mode flag.
     *
     * @param autoUnlockDebugFlag true or false
     */
    public void saveAutoUnlockDebug(boolean autoUnlockDebugFlag) {
        debuggingAutoUnlock = autoUnlockDebugFlag;
        save();
    }

    /**
     * Save WiFi vulcan setting debugging mode flag.
     *
     * @param vulcanDebugging true or false
     */
    public void saveVulcanDebugging(boolean vulcanDebugging) {
        this.vulcanDebugging = vulcanDebugging;
        save();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // The in-memory field and the shared singleton are updated synchronously before
        // encryption, so readers see the new token at once while encryptedToken changes later.
        BrabeFen.INSTANCE.updateAccessToken(accessToken);
        // save the encrypted token in the background
        saveTokenInBackground(accessToken);
    }

    public void setCurrentUserID(String userID) {
        this.currentUserID = userID;
        save();
    }

    public void setDatabaseSynced() {
        databaseSyncTime = Instant.now().getMillis();
        save();
    }

    public void setSyncedLockCapabilities(boolean yes) {
        this.syncedLockCapabilities = yes;
        save();
    }

    public static String decryptToken(String encryptedToken) throws Exception {
        return EncryptionServices.decrypt(encryptedToken);
    }

    public static Single<String> decryptTokenWithTimeout(String encryptedToken, long timeoutInMillis) {
        // Fails with a timeout error if decryption takes too long.
        return Single.fromCallable(() -> decryptToken(encryptedToken))
                .subscribeOn(Schedulers.io())
                .timeout(timeoutInMillis, TimeUnit.MILLISECONDS);
    }

    public static LunaConfig cachedConfig;

    /**
     * Synchronized on the class so concurrent first callers perform one load and one decryption.
     * Later calls return the cached object without reading the database.
     */
    public synchronized static LunaConfig getConfig() {
        if (cachedConfig == null) {
            try {
                cachedConfig = SQLite.select()
                        .from(LunaConfig.class)
                        .where(LunaConfig_Table.configKey.eq("com.bradalia.luna.database.luna_config"))
                        .querySingle();
            } catch (Exception e) {
                logger.error("LunaConfig is not obtained successfully", e);
            }
            // A failed query and a missing row both fall back to a fresh object with default
            // values, so callers never receive null.
            if (cachedConfig == null) {
                cachedConfig = new LunaConfig();
            }
            try {
                String token = cachedConfig.encryptedToken;
                if (!TextUtils.isEmpty(token)) {
                    // On API 31 and 32 decryption runs with a 4 second timeout.
                    if((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.S )|| (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.S_V2 ))
                             cachedConfig.accessToken = decryptTokenWithTimeout(token, 4000L).blockingGet();
                             else
                             cachedConfig.accessToken = decryptToken(token);
                } else {
                    cachedConfig.accessToken = "";
                }
            } catch (Exception e) {
                // Unable to decrypt token.  Return as empty string.
                logger.error("Error Upon user token Decryption", e);
                // Any failure, including a timeout raised through blockingGet, leaves accessToken
                // as an empty string rather than null, matching the no-token case.
                cachedConfig.accessToken = "";
            }
        }
        return cachedConfig;
    }

    public final void saveTokenInBackground(String accessToken) {
        ThreadUtil.runNowInBackground(() -> {
            saveEncryptedToken(accessToken);
        });
    }

    public void deleteTable() {
        // Deletes the row directly without clearing cachedConfig, so getConfig keeps returning the
        // in-memory object.
        SQLite.delete(LunaConfig.class).where(LunaConfig_Table.configKey.eq("com.bradalia.luna.database.luna_config")).execute();
    }

    public final void saveEncryptedToken(String accessToken) {
        if (!TextUtils.isEmpty(accessToken)) {
            // A null or empty token stores an empty string, which getConfig later treats as no
            // token.
            encryptedToken = EncryptionServices.encrypt(accessToken);
        } else {
            encryptedToken = "";
        }
        save();
    }

    public boolean issSynced;

    public boolean isISSsynced() {
        return issSynced;
    }

    public void setISSsynced(boolean synced) {
        this.issSynced = synced;
        save();
    }

    public boolean videoInNotificationEnabled;

    public boolean isVideoInNotificationEnabled() {
        return videoInNotificationEnabled;
    }

    public void setVideoInNotificationEnabled(boolean enabled) {
        this.videoInNotificationEnabled = enabled;
        save();
    }

    public String sessionId;
}
