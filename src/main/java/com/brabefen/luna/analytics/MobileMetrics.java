/*
 * Builds the base analytics JSON describing the device and session: platform, manufacturer, model,
 * OS version, app version, time since app start, feature group, active connection type, carrier
 * and the app feature set. Manufacturer, model, OS version, connection type and carrier fall back
 * to the literal text "null" when unavailable, so those keys always carry a string. Values come
 * from Build, Luna.getApp() and Android system services read on each call, so they reflect the
 * moment json() runs.
 */
package com.brabefen.luna.analytics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brabefen.luna.Luna;
import com.brabefen.luna.framework.BaseMetrics;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.google.gson.JsonObject;

public class MobileMetrics implements BaseMetrics {

    /**
     * Four-character text "null" written for unreadable fields, not a JSON null value.
     */
    public final static String STRING_VALUE_UNKNOWN = "null";

    @Override
    public JsonObject json() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("logVersion", 2);
        jsonObject.addProperty("platform", "android");
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = STRING_VALUE_UNKNOWN;
        }
        jsonObject.addProperty("manufacturer", manufacturer);
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = STRING_VALUE_UNKNOWN;
        }
        jsonObject.addProperty("model", model);

        String osVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = STRING_VALUE_UNKNOWN;
        }
        jsonObject.addProperty("osVersion", osVersion);
        jsonObject.addProperty("appVersion", "2025.1.0");

        // time elapsed from App start until provided timestamp
        long timestamp = System.currentTimeMillis();
        long startTimestamp = Luna.getApp().getAppStartTimestamp();
        // Milliseconds since the recorded app start, e.g. a start of 1,000 and a current time of
        // 61,000 gives 60,000.
        jsonObject.addProperty("inAppTime", timestamp - startTimestamp);

        // Get the current device group
        String groupName = AppFeaturesModel.getGroupName();
        // If there is no group name provided the default group name will be "ga"
        jsonObject.addProperty("group", TextUtils.isEmpty(groupName) ? "ga" : groupName);

        // Stays "null" when the connectivity service, active network or its capabilities is
        // missing, or when the transport is none of the three checked below.
        String connection = STRING_VALUE_UNKNOWN;
        ConnectivityManager connectivityManager = Luna.getApp().getSystemService(ConnectivityManager.class);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // Checked in order, so a network reporting both Wi-Fi and VPN transports is
                    // labelled "wifi"; "vpn" is reached only when neither Wi-Fi nor cellular is
                    // reported.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        connection = "wifi";
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        connection = "cellular";
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        connection = "vpn";
                    }
                }
            }
        }
        jsonObject.addProperty("connectionType", connection);

        String carrier = STRING_VALUE_UNKNOWN;
        TelephonyManager telephonyManager = Luna.getApp().getSystemService(TelephonyManager.class);
        if (telephonyManager != null) {
            carrier = telephonyManager.getNetworkOperatorName();
        }
        // Catches both a missing TelephonyManager and an empty operator name.
        if (TextUtils.isEmpty(carrier)) {
            carrier = STRING_VALUE_UNKNOWN;
        }
        jsonObject.addProperty("carrier", carrier);

        // Added as returned by the app; the contents of this nested object are not shaped here.
        JsonObject appFeaturesJSON = Luna.getApp().getAppFeatures();
        jsonObject.add("appFeatures", appFeaturesJSON);

        return jsonObject;
    }

}
