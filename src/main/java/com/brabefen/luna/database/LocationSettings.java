/*
 * Keeps location settings as a single row keyed by the fixed settingsKey, read through getSettings
 * and saved through BaseModel. Only the failed-reading count methods save on change. The SSID and
 * Wi-Fi-disconnect setters change memory only, so callers must call save to persist them.
 */
package com.brabefen.luna.database;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class LocationSettings extends BaseModel {

    public String settingsKey = "location.settings";
    
    public String currentSSID;
    
    public boolean waitingForWiFiDisconnect;
    
    public int failedReadingCount = 0;

    public boolean areWaitingForWifiDisconnect() { return waitingForWiFiDisconnect; }

    public void clearFailedReadingCount() {
        this.failedReadingCount = 0;
        this.save();
    }
    
    @NonNull
    public String getCurrentSSID() {
        // Null becomes an empty string here and stays on the object, so a later save writes ""
        // instead of NULL.
        if (currentSSID == null) { currentSSID = ""; }
        return this.currentSSID;
    }
    
    public static LocationSettings getSettings () {
        LocationSettings settings = SQLite.select().from(LocationSettings.class).where(LocationSettings_Table.settingsKey.eq("location.settings")).querySingle();
        // With no stored row yet, a fresh unsaved object with default values is returned, and it
        // is stored only once save is called.
        if (settings == null) {
            return new LocationSettings();
        }
        return settings;
    }

    public int getFailedReadingCount() {
        return this.failedReadingCount;
    }

    public void incrementFailedReadingCount() {
        this.failedReadingCount++;
        this.save();
    }

    public void setCurrentSSID(String SSID) { this.currentSSID = SSID; }
    
    public void setWaitingForWiFiDisconnect(boolean areWaiting) { this.waitingForWiFiDisconnect = areWaiting; }
}
