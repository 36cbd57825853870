package com.brabefen.luna.autounlock;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.notifications.ChannelManager;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.ContextExtensionsKt;
import com.brabefen.luna.utils.LocationUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AAEAutoUnlock Auxiliary functions and constants centralized to allow better reuse
 */
public class AuAux {
    public static final Logger logger = LoggerFactory.getLogger(AuAux.class);

    public static void warnIfLocationDisabled(Context context) {
        if (LocationUtils.isLocationDisabled(context)) {
            UserLocation.logLocationDisabledWarning();
        }
    }

    /**
     * tries to turn WiFi on
     *
     * @param context the context of the app
     */
    public static void enableWifi(Context context) {
        //noinspection DeprecatedIsStillUsed
        WifiManager wifiManager = context.getSystemService(WifiManager.class);
        // This runs only when WiFi is off. The warning and the KEY_AUTO_ENABLED_WIFI flag are
        // recorded in that case whichever way setWifiEnabled returns.
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            boolean success = false;
            success = wifiManager.setWifiEnabled(true);
            if (success) {
                logger.debug("Success in turning the wifi on");
            } else {
                logger.debug("Failure in turning the wifi on");
            }
            // log this fact
            UserLocation.logWiFiDisabledWarning();
            // signal to configuring switch we auto-enabled it
            SharedPreferences prefs = context.getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            if (prefs != null) {
                prefs.edit().putBoolean("KEY_AUTO_ENABLED_WIFI", true).apply();
            }

        }
    }

    /**
     * NotificationChannelGroup and NotificationChannel
     */
    public static void createNotificationChannels(Context context) {
        // everything is under the App name section
        ChannelManager.createNotificationChannelGroup(context, ChannelManager.GroupType.AU_CHANNEL);

        // auto-unlock notification channel
        createAutoUnlockChannel(context);

        // Always have automated operation notifications channel
        createOperationChannel(context);

        // auto-unlock ongoing service notification channel
        createServiceChannel(context);

        // The group is created first because every channel below is assigned to a group, and
        // Android rejects a channel whose group is not yet registered. The debug channel is added
        // only while auto-unlock debugging is on.
        if (LunaConfig.getConfig().isDebuggingAutoUnlock()) {
            createDebugChannel(context);
        }

    }

    public static final String LAUNCHER_OVERRIDE = "LAUNCHER_OVERRIDE";
    /**
     * Every method here reads and writes this preferences file. Renaming it leaves previously
     * stored reasons and flags behind in the old file.
     */
    public static final String AU_SHARED_PREFERENCES = "com.bradalia.luna.autounlock.SHARED_PREFERENCES";

    /**
     * Clear the stored auto-unlock state.
     *
     * @param context the context of the app
     */
    public static void clear(Context context) {
        // This removes every key in the auto-unlock file, including the disabled reason, the
        // auto-enabled WiFi flag and the Android 10 warning flag, so that warning can be offered
        // again.
        SharedPreferences prefs = context.getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    /**
     * Clear the indication that auto-unlock was disabled globally because it was stopped by user request
     *
     * @param context the application context
     */
    public static void clearAutoUnlockStopBySelf(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Only a user-requested stop is cleared; permission and location reasons stay stored.
        // Objects.equals copes with the key being absent.
        if (prefs != null &&
                Objects.equals(prefs.getString("AU_AUTO_DISABLED_REASON", null), AutoDisabledReason.STOP_APP_BY_USER_REQUESTED)) {
            prefs.edit().remove("AU_AUTO_DISABLED_REASON").apply();
        }
    }

    // Note: ID should be different from others foreground service notification ID
    private static final int NOTIFICATION_BATTERY_OPTIMIZATION_ID = 3880;

    /**
     * Post a notification offering the Battery Optimization settings intent that is valid on the device
     *
     * @param context the context of the app
     */
    public static void createTurnOffBatteryOptimizationNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // create the notification channel
        ChannelManager.ChannelType channelType = ChannelManager.ChannelType.AU_NOTIFICATION;
        // The AU_NOTIFICATION channel is created here too, so posting works even if
        // createNotificationChannels has not run. An existing channel keeps the sound and
        // vibration it was first created with.
        NotificationChannel channel = new NotificationChannel(ChannelManager.getChannelId(channelType), ChannelManager.getChannelName(context, channelType), NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);

        // construct notification content view
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelManager.getChannelId(channelType))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.au_turn_off_battery_optimization_notification_title))
                .setContentText(context.getText(R.string.au_turn_off_battery_optimization_notification_content_collapsed))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(context.getString(R.string.au_turn_off_battery_optimization_notification_content_expand)));

        // construct the intent
        Intent intent = ContextExtensionsKt.firstValidIntent(context, ContextExtensionsKt.getBatteryOptimizationIntents(context, false));
        // Nothing is posted when no battery optimization intent resolves on this device.
        if (intent != null) {
            // Android 12 and later require the mutability flag to be given explicitly. The
            // settings intent needs no filling in, so it is immutable.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.mipmap.ic_launcher,
                    context.getString(R.string.au_turn_off_battery_optimization_notification_button),
                    pendingIntent);
            // The fixed ID 3880 means a repeat call replaces the earlier notification instead of
            // stacking a second one.
            Notification notification = builder.build();

            // notify
            notificationManager.notify(NOTIFICATION_BATTERY_OPTIMIZATION_ID, notification);
        }
    }

    public static void createDebugChannel(Context context) {
        ChannelManager.ChannelType type = ChannelManager.ChannelType.AU_DEV_DEBUG;
        NotificationChannel channel = new NotificationChannel(ChannelManager.getChannelId(type), ChannelManager.getChannelName(context, type), NotificationManager.IMPORTANCE_DEFAULT);

        channel.setDescription(ChannelManager.getChannelName(context, type));
        channel.setGroup(ChannelManager.getChannelGroupId(type));
        // The debug channel plays no sound.
        channel.setSound(null, null);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void createAutoUnlockChannel(Context context) {
        ChannelManager.ChannelType channelType = ChannelManager.ChannelType.AU_NOTIFICATION;
        // IMPORTANCE_HIGH lets these notifications appear as heads-up alerts.
        NotificationChannel channel = new NotificationChannel(ChannelManager.getChannelId(channelType), ChannelManager.getChannelName(context, channelType), NotificationManager.IMPORTANCE_HIGH);

        channel.setDescription(ChannelManager.getChannelName(context, channelType));
        channel.setGroup(ChannelManager.getChannelGroupId(channelType));
        channel.enableVibration(true);
        // The pattern alternates off and on durations in milliseconds, starting with a delay: wait
        // 15, vibrate 205, pause 32, vibrate 220, 472 ms in total.
        channel.setVibrationPattern(new long[]{15, 205, 32, 220});
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        // Android fixes a channel's sound and vibration once it exists. Changing them here affects
        // only installs where this channel ID has not been created yet.
        channel.setSound(Uri.parse("android.resource://com.brabefen.luna/2132017671"), audioAttributes);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void createOperationChannel(Context context) {
        ChannelManager.ChannelType channelType = ChannelManager.ChannelType.AU_OPERATION;
        NotificationChannel channel = new NotificationChannel(ChannelManager.getChannelId(channelType), ChannelManager.getChannelName(context, channelType), NotificationManager.IMPORTANCE_HIGH);

        channel.setDescription(ChannelManager.getChannelName(context, channelType));
        channel.setGroup(ChannelManager.getChannelGroupId(channelType));
        // Operation notifications keep high importance but play no sound.
        channel.setSound(null, null);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void createServiceChannel(Context context) {
        ChannelManager.ChannelType channelType = ChannelManager.ChannelType.AU_SERVICE;
        NotificationChannel channel = new NotificationChannel(ChannelManager.getChannelId(channelType), ChannelManager.getChannelName(context, channelType), NotificationManager.IMPORTANCE_DEFAULT);

        channel.setDescription(ChannelManager.getChannelName(context, channelType));
        channel.setGroup(ChannelManager.getChannelGroupId(channelType));
        // The ongoing service channel is silent and at default importance.
        channel.setSound(null, null);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Why was auto-unlock disabled globally
     *
     * @param context the application context
     * @return the reason if disabled, otherwise null
     */
    @Nullable
    public static String getAutoDisabledReason(Context context) {
        // This is null when never set, or after setAutoDisabledFlag(null),
        // clearAutoUnlockStopBySelf or clear removed it.
        String autoDisabledReason = context
                .getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getString("AU_AUTO_DISABLED_REASON", null);
        return autoDisabledReason;
    }

    /**
     * This is pre-incremented at each use, so every debug notification gets its own ID and stays
     * visible; the first one posted uses 7323.
     */
    public static int debugNotifId = 7322;

    public static void showDebugNotification(Context context, String text, int notificationId) {
        // Does nothing unless auto-unlock debugging is switched on in LunaConfig.
        if (!LunaConfig.getConfig().isDebuggingAutoUnlock()) {
            return;
        }
        // Channels are ensured on every call because on Android 8 and later a notification posted
        // to a channel that does not exist is not shown.
        createNotificationChannels(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelManager.getChannelId(ChannelManager.ChannelType.AU_DEV_DEBUG))
                .setAutoCancel(false)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setContentTitle(context.getString(R.string.au_notif_debug))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    /**
     * Auto enable bluetooth
     *
     * @param context context
     */
    public static void enableBluetooth(Context context) {
        // getDefaultAdapter returns null on devices without Bluetooth.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Bluetooth is turned on only when it is off and auto-unlock with remote operation is
            // not enabled.
            if (!bluetoothAdapter.isEnabled() && !AppFeaturesModel.isAutoUnlockWithRemoteOpEnabled()) {
                bluetoothAdapter.enable();
                new LunaEvent("Auto-Unlock").putCustomAttribute("Bluetooth", "Auto-Enabled").logThis();
                showDebugNotification(context.getApplicationContext(), "BLE auto-enabled", ++debugNotifId);

            }
        }
    }

    /**
     * @param context the context of the app
     * @return null if AU enabled and not disabled by user
     */
    @Nullable
    public static String isAutoDisabled(Context context) {
        // is auto unlock enabled or not from configuring UI
        String isAutoDisabled = AuAux.getAutoDisabledReason(context);
        // A null reason means auto-unlock is not disabled.
        if (isAutoDisabled == null) {
            return null;
        }
        String text;
        switch (isAutoDisabled) {
            case AutoDisabledReason.STOP_APP_BY_USER_REQUESTED:
                text = context.getString(R.string.au_stop_by_user_request_explained);
                break;
            case AutoDisabledReason.BLE_SERVICES_PERMISSIONS_NOT_GRANTED:
                text = context.getString(R.string.au_bluetooth_permission_not_granted_explained);
                break;
            case AutoDisabledReason.LOCATION_SERVICES_DISABLED:
                text = context.getString(R.string.au_location_services_disabled_explained);
                break;
            case AutoDisabledReason.LOCATION_PERMISSION_REVOKED:
                text = context.getString(R.string.au_location_permission_revoked_explained);
                break;
            // An unrecognised stored reason yields null, the same as not disabled, so callers
            // cannot tell the two apart.
            default:
                text = null;
        }
        return text;
    }

    /**
     * The title of the "Disabled by you" section
     *
     * @param context the application context
     * @return the title
     */
    @Nullable
    public static String isAutoDisabledTitle(Context context) {
        // is auto unlock enabled or not from configuring UI
        String isAutoDisabled = AuAux.getAutoDisabledReason(context);
        if (isAutoDisabled == null) {
            return null;
        }
        String text;
        switch (isAutoDisabled) {
            case AutoDisabledReason.STOP_APP_BY_USER_REQUESTED:
                text = context.getString(R.string.au_stopped_by_user_request);
                break;
            // The three permission and location reasons share one generic title; only a user stop
            // has its own.
            case AutoDisabledReason.BLE_SERVICES_PERMISSIONS_NOT_GRANTED:
            case AutoDisabledReason.LOCATION_SERVICES_DISABLED:
            case AutoDisabledReason.LOCATION_PERMISSION_REVOKED:
                text = context.getString(R.string.au_disabled);
                break;
            default:
                text = null;
        }
        return text;
    }

    /**
     * Is auto-unlock active
     *
     * @return is auto unlock ready to run or actively running
     */
    public static boolean isAutoUnlockActive() {
        // True while either service is running.
        return LockOperationService.isRunning() || AutoUnlockForegroundService.isRunning();
    }

    // scanning frequency and responsiveness config when it is running
    public static final long LOCATION_UPDATE_INTERVAL_MILLIS = 5000;



    public static final int MIN_DISTANCE_BETWEEN_AU_LOCKS = 200;


    public static void mergeSingleDeviceNetwork(DeviceLocation deviceLocation, WifiInfo wifiInfo) {
        // check if it's the same SSID as deviceLocation
        if (TextUtils.isEmpty(deviceLocation.getHomeWiFiSSID())) {
            // Without a stored home SSID there is nothing to match. TextUtils.isEmpty also covers
            // null.
            return;
        }

        // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes. PATTERN_QUOTE matches
        // are stripped before the comparison below.
        String wifiSSID = BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("");
        // If network has an SSID, and device came home, update BSSID
        if (deviceLocation.getHomeWiFiSSID().equals(wifiSSID) && deviceLocation.getPreviousAction().equals("cameHome")) {
            // Only the cameHome action on the home SSID records the access point's BSSID for this
            // device.
            DeviceNetwork deviceNetwork = new DeviceNetwork();
            deviceNetwork.setNetwork(wifiInfo.getBSSID(), wifiSSID, deviceLocation.getDeviceID());
            deviceNetwork.save();
            // Clearing the home SSID after saving the network makes the early return above hit on
            // later calls, so this merge runs at most once per stored SSID.
            deviceLocation.setHomeWiFiSSID("");
            deviceLocation.save();
        }
    }

    public static boolean needCheckBatteryOptimization() {
        // Battery optimization checks apply from Android 9 (API 28).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Does the Android Q background location need to be asked for?
     *
     * @param context the context of the device
     * @return true if the warning must be shown
     */
    public static boolean needsAndroid10PermissionWarning(Context context) {
        // Android 10 (API 29) introduced a separate background location permission, so earlier
        // versions never need the warning.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context,
                ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Has it been shown for this app the whole life of the Android device ?
        SharedPreferences prefs = context.getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (prefs != null && prefs.getBoolean("KEY_ANDROID10_PERMISSION_WARNING_SHOWN", false)) {
            return false;
        }
        // Has config list data ever been setup ?  If not don't show that it needs to ask
        // for Android Q background location permission
        if (DeviceLocation.getAllAutoUnlockEnabled().isEmpty()) {
            // With no auto-unlock device configured, the warning is marked as shown. It is then
            // not offered later, even after a device is set up, until the flag is reset or clear
            // runs.
            setAndroid10PermissionWarned(context, true);
            return false;
        }
        // Has it been warned about before?
        if (prefs != null) {
            return !prefs.getBoolean("KEY_ANDROID10_PERMISSION_WARNING_SHOWN", false);
        }
        return true;
    }

    /**
     * Indicate the warning of needing to set background location manually for Android 10 which was
     * done on the user's behalf.
     *
     * @param context the context of the app
     */
    public static void setAndroid10PermissionWarned(Context context, boolean flag) {
        SharedPreferences prefs = context.getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putBoolean("KEY_ANDROID10_PERMISSION_WARNING_SHOWN", flag).apply();
        }
    }

    public static void setAutoDisabledFlag(Context context, @Nullable @AutoDisabledReason String reason) {
        SharedPreferences prefs = context.getSharedPreferences(AU_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (prefs != null) {
            // A null reason removes the key, which getAutoDisabledReason then reports as null.
            if (reason != null) {
                prefs.edit().putString("AU_AUTO_DISABLED_REASON", reason).apply();
            } else {
                prefs.edit().remove("AU_AUTO_DISABLED_REASON").apply();
            }
        }
    }

    /**
     * Perform battery optimization checks
     *
     * @param context the context of the device
     * @return true if the app is not yet exempted from battery optimizations
     */
    public static boolean turnOnBatteryOptimization(Context context) {
        if (needCheckBatteryOptimization()) {
            PowerManager powerManager = context.getSystemService(PowerManager.class);
            // This returns true only on API 28+ when the package is not exempt. It posts a debug
            // notification but opens no settings.
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                // must be whitelisted against battery optimizations
                showDebugNotification(context, "MUST whitelist against battery optimizations", ++debugNotifId);
                return true;
            }
        }
        return false;
    }

    /**
     * Reasons why auto-unlock was automatically disabled, to explain to the user
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(
            value = {
                    AutoDisabledReason.STOP_APP_BY_USER_REQUESTED,
                    AutoDisabledReason.BLE_SERVICES_PERMISSIONS_NOT_GRANTED,
                    AutoDisabledReason.LOCATION_SERVICES_DISABLED,
                    AutoDisabledReason.LOCATION_PERMISSION_REVOKED,
            })
    public @interface AutoDisabledReason {
        // These strings are persisted verbatim under AU_AUTO_DISABLED_REASON. Changing a value
        // sends stored reasons to the default branches, where they read as not disabled. SOURCE
        // retention makes the StringDef a lint check only, so any string can reach
        // setAutoDisabledFlag.
        String STOP_APP_BY_USER_REQUESTED = "STOP_APP_BY_USER_REQUESTED";
        String BLE_SERVICES_PERMISSIONS_NOT_GRANTED = "BLE_SERVICES_PERMISSIONS_NOT_GRANTED";
        String LOCATION_SERVICES_DISABLED = "LOCATION_SERVICES_DISABLED";
        String LOCATION_PERMISSION_REVOKED = "LOCATION_PERMISSION_REVOKED";
    }
}
