package com.brabefen.luna.onboard;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brabefen.luna.utils.wifi.NetworkRequestFuture;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.HashSet;
import java.util.Set;

/** A device's Wi-Fi access point as the phone sees it, for the set-up tests that join one. */
public final class WifiAccessPoints {

    private WifiAccessPoints() {
    }

    /**
     * The phone joins the access point when the app asks for it: the next network request the app
     * makes (NetworkRequestFuture) gets the device's network (from another thread, as the app waits
     * for it on its own). Listeners that register meanwhile, such as WorkManager's network tracker,
     * are passed over.
     */
    public static void joinWhenAsked(ConnectivityManager connectivity, WifiManager wifi, String ssid) {
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < 600; i++) {
                    for (ConnectivityManager.NetworkCallback callback : new HashSet<>(shadowOf(connectivity).getNetworkCallbacks())) {
                        if (!before.contains(callback) && callback instanceof NetworkRequestFuture.NetworkStateCallback) {
                            WifiInfo info = ShadowWifiInfo.newInstance();
                            shadowOf(info).setSSID(ssid);
                            shadowOf(wifi).setConnectionInfo(info);
                            callback.onAvailable(ShadowNetwork.newInstance(77));
                            return;
                        }
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** A scan result of a WPA2 network on channel 6. */
    public static ScanResult scan(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.frequency = 2437;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }
}
