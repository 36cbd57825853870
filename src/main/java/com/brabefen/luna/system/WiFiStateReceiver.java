/*
 * Reacts to WiFi state-change broadcasts to track connections to device networks for auto-unlock.
 * onReceive checks the action, loads LocationSettings into a field shared with the two handlers,
 * and then branches. A disconnect from a stored device SSID that was being waited on clears that
 * state and schedules AutoUnlockJobService. A connect asynchronously fetches the current WifiInfo,
 * after which handleConnectedNetwork either sends a no-op to AutoUnlockForegroundService or
 * records the SSID and starts waiting for its disconnect. handleNetworkInfoError resets both
 * values.
 */
package com.brabefen.luna.system;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.brabefen.luna.Luna;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.autounlock.AutoUnlockForegroundService;
import com.brabefen.luna.autounlock.AutoUnlockJobService;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.database.LocationSettings;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.RxWifiManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks WiFi connects and disconnects to device networks for auto-unlock.
 */
public class WiFiStateReceiver extends BroadcastReceiver {
    public static final String WIFI_RECEIVER_FILTER = "android.net.wifi.STATE_CHANGE";
    public static final Logger LOG = LoggerFactory.getLogger(WiFiStateReceiver.class);
    /**
     * Set by onReceive before the WiFi lookup starts; both handlers read it, so they must run only
     * after onReceive has assigned it.
     */
    public LocationSettings locationSettings;

    @SuppressLint("CheckResult")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or none, ends processing before settings are loaded.
        if (intent.getAction() == null || !intent.getAction().equals(WIFI_RECEIVER_FILTER)) {
            LOG.error("Wrong or missing filter for WiFi Broadcast Receiver");
            return;
        }

        LOG.debug("WiFi State Receiver Waking...");
        Luna.getApp().initToLevel(1);

        locationSettings = LocationSettings.getSettings();
        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        // A missing networkInfo or one that is not connected counts as a disconnect candidate.
        boolean disconnected = networkInfo == null;
        disconnected |= networkInfo != null && !networkInfo.isConnected();

        // The candidate holds only if the stored SSID is a device SSID and a disconnect was
        // awaited; a drop from any other network leaves disconnected false, and the connected
        // branch is skipped too, so nothing happens.
        disconnected &= DeviceNetwork.isDeviceSSID(locationSettings.getCurrentSSID())
                && locationSettings.areWaitingForWifiDisconnect();
        if (disconnected) {
            LOG.debug("We have disconnected from a WiFi Network and we were waiting for this disconnect.");
            locationSettings.setWaitingForWiFiDisconnect(false);
            // Clearing the SSID and flag makes a repeated disconnect broadcast fail the check
            // above, so the job is not scheduled twice.
            locationSettings.setCurrentSSID("");
            locationSettings.save();
            new LunaEvent("Auto-Unlock").putCustomAttribute("Network", "Disconnect").logThis();
            AutoUnlockJobService.schedule(context.getApplicationContext(), false);
        } else if (networkInfo != null && networkInfo.isConnected()) {
            LOG.debug("We have connected to a WiFi Network. Checking if this WiFi network is associated with any device");
            // The handlers run when the lookup emits or fails, after onReceive has returned.
            RxWifiManager.getCurrentNetwork(context)
            .subscribe(
                wifiInfo -> handleConnectedNetwork(context, wifiInfo),
                err -> handleNetworkInfoError(err));
        }
    }

    public final void handleConnectedNetwork(Context context, WifiInfo wifiInfo) throws Exception {
        // A network id of -1 or a supplicant state short of COMPLETED means the link is not fully
        // established, so the broadcast is ignored.
        if(wifiInfo.getNetworkId() == -1 || !wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED)){
            return;
        }

        // Get the SSID of the current network connection.
        String currentSSID = BrabeFenUtils.PATTERN_QUOTE.matcher(wifiInfo.getSSID()).replaceAll("");

        if (!DeviceNetwork.isDeviceSSID(currentSSID)) return;

        // The network must match on both BSSID and SSID; the device location is then looked up
        // through its device id.
        DeviceNetwork welcomeNetwork = DeviceNetwork.getNetwork(wifiInfo.getBSSID(), currentSSID);
        if (welcomeNetwork == null) return;

        DeviceLocation welcomeLocation = DeviceLocation.ofDevice(welcomeNetwork.getDeviceId());
        if (welcomeLocation == null) return;

        // With auto-unlock enabled and the last action recorded as "wentOut", arriving on the
        // device's network prompts a no-op to the unlocker; otherwise the SSID is remembered so
        // the disconnect branch of onReceive can later recognise it.
        if (welcomeLocation.hasAutoUnlockEnabled() && welcomeLocation.getPreviousAction().equals("wentOut")) {
            // State correction: send a no-op to the unlocker
            Context appContext = context.getApplicationContext();
            AutoUnlockForegroundService.init(appContext, "com.brabefen.luna.au.service.NO_LOCK_OP", welcomeLocation.getDeviceID());
            new LunaEvent("Auto-Unlock").putCustomAttribute("Network", "Stale Arrival").logThis();
            LOG.debug("WiFi connection triggered state correction");
        } else {
            locationSettings.setWaitingForWiFiDisconnect(true);
            locationSettings.setCurrentSSID(currentSSID);
            locationSettings.save();
        }
    }

    public final void handleNetworkInfoError(Throwable e) throws Exception {
        // Resetting both values means a later disconnect is not treated as awaited.
        locationSettings.setCurrentSSID("");
        locationSettings.setWaitingForWiFiDisconnect(false);
        locationSettings.save();
        LOG.error("Error obtaining WiFi info: {}", e.getMessage());
    }
}
