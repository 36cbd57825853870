/*
 * Holds a user's doorbell notification switches, mapped by Gson from snake_case JSON keys. The
 * field names differ from the keys; for example, visitorAnnounce reads
 * buttonpush_notifications_partners.
 */
package com.brabefen.luna.model.doorbell;

import com.google.gson.annotations.SerializedName;

public class DoorbellUserSettings {
    @SerializedName("buttonpush_notifications")
    public boolean buttonPushNotifications;

    @SerializedName("motion_notifications")
    public boolean motionNotificationsEnabled;

    @SerializedName("buttonpush_notifications_partners")
    public boolean visitorAnnounce;

    @SerializedName("notify_when_offline")
    public boolean notifyWhenOffline;
}
