/*
 * Handles geofence broadcasts for auto unlock by turning the intent into a geofencing event and
 * walking each triggering geofence. Errors are reported as a localized message in the log and a
 * debug notification. Each geofence request id holds an alert type and a device id joined by
 * "_device_", and the alert type decides whether the foreground auto unlock service is started for
 * that device. Exit geofences of the plain exit type may also raise a battery optimization
 * notification. Only exit and enter transitions are acted on.
 */
package com.brabefen.luna.autounlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    public static final Logger logger = LoggerFactory.getLogger(GeofenceBroadcastReceiver.class);

    /**
     * Any status code other than the three listed here gets the generic unknown-error string.
     */
    public static String getGeofenceErrorMessage(Context context, int errorCode) {
        Resources mResources = context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return mResources.getString(R.string.au_geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return mResources.getString(R.string.au_geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return mResources.getString(R.string.au_geofence_too_many_pending_intents);
            default:
                return mResources.getString(R.string.au_unknown_geofence_error);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Luna.getApp().initToLevel(1);
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no usable transition, so the receiver stops after reporting it.
        if (geofencingEvent.hasError()) {
            String errorMessage = getGeofenceErrorMessage(context, geofencingEvent.getErrorCode());
            logger.error(errorMessage);
            // Pre-incrementing the shared counter gives each debug notification a new id, so a
            // later one does not replace an earlier one.
            AuAux.showDebugNotification(context, errorMessage, ++AuAux.debugNotifId);
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        // Test that the reported transition was of interest.

        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                logger.debug("#GEO- Exit Triggered");
                for (Geofence geofence : triggeringGeofences) {
                    String alertType = null;
                    String deviceId;
                    try {
                        // Splits "A_device_42" into alert type "A" and device id "42", and ignores
                        // any text after a second separator. With no separator the array has one
                        // element, so reading substrings[1] throws after alertType is already set.
                        // That leaves the whole id as the alert type and deviceId null.
                        String[] substrings = geofence.getRequestId().split("_device_");
                        alertType = substrings[0];
                        deviceId = substrings[1];
                    } catch (Exception e) {
                        AuAux.showDebugNotification(context, "Failed to parse exit geofence id", ++AuAux.debugNotifId);
                        deviceId = null;
                    }
                    // Only the plain exit type runs the battery optimization check, and the
                    // notification is created only when that call returns true.
                    if (TextUtils.equals(alertType, "com.brabefen.luna.AutoUnlock.Geofence.Exit")
                            && AuAux.turnOnBatteryOptimization(context)) {
                        AuAux.createTurnOffBatteryOptimizationNotification(context);
                    }
                    // The inner wake-up type starts the service on exit as well as on enter, and
                    // deviceId may be null here when parsing failed.
                    if (TextUtils.equals(alertType, "com.brabefen.luna.AutoUnlock.Geofence.Exit") || TextUtils.equals(alertType, "com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp.Inner")) {
                        AutoUnlockForegroundService.init(context, null, deviceId);

                        logger.debug("#GEO- Exit");
                        new LunaEvent("Auto-Unlock").putCustomAttribute("GeoFence", "Exit").logThis();
                        AuAux.showDebugNotification(context, "Left GEO triggered", ++AuAux.debugNotifId);
                    }
                }

                break;
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                logger.debug("#GEO- Enter Triggered");
                // Reuses the variable declared in the exit case, because all case labels share one
                // switch block scope; it must be assigned again here since the earlier assignment
                // only runs on the exit path.
                triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                for (Geofence geofence : triggeringGeofences) {
                    String alertType = null;
                    String deviceId;
                    try {
                        String[] substrings = geofence.getRequestId().split("_device_");
                        alertType = substrings[0];
                        deviceId = substrings[1];
                    } catch (Exception e) {
                        AuAux.showDebugNotification(context, "Failed to parse enter geofence id", ++AuAux.debugNotifId);
                        deviceId = null;
                    }

                    if (TextUtils.equals(alertType, "com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp") || TextUtils.equals(alertType, "com.brabefen.luna.AutoUnlock.Geofence.Enter.WakeUp.Inner")) {
                        AutoUnlockForegroundService.init(context, null, deviceId);
                        logger.debug("#GEO- Wakeup");
                        new LunaEvent("Auto-Unlock").putCustomAttribute("GeoFence", "WakeUp").logThis();
                        AuAux.showDebugNotification(context, "WakeUp GEO triggered", ++AuAux.debugNotifId);
                    }
                }
        }
    }
}
