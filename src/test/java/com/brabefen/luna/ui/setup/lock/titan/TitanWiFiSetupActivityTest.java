package com.brabefen.luna.ui.setup.lock.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ble.StandInLock;

/**
 * The built-in Wi-Fi step of a lock's set-up (what the set-up flow opens after the Wi-Fi
 * intro for an integrated Wi-Fi lock): the lock is registered as its own bridge on the server,
 * the phone's Wi-Fi scan lists the networks around, the user picks one and gives its password,
 * the app sends the credentials to the lock over Bluetooth, the lock joins that network (its Wi-Fi
 * then reports the bridge online) and the screen ends the step with "Try it out", which hands
 * back to the set-up flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class TitanWiFiSetupActivityTest {

    @Test
    public void lockJoinsTheChosenNetworkAndTheSetUpGoesOn() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Application app = RuntimeEnvironment.getApplication();
        StandInLock lock = BluetoothSettingsLock.onTheAir(state, app);
        lock.wifiNetworksInRange.put("HomeNet", "Blueberry-42");
        // Once on the network, the lock's Wi-Fi reports its bridge online to the server.
        lock.onWifiJoined = ssid -> report(state, ssid);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(network("Cafe-Guest", "[ESS]", -70), network("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50)));

        phoneOn(app, "HomeNet", network("HomeNet", "", 0).BSSID);

        Intent intent = new Intent(app, TitanWiFiSetupActivity.class)
                .putExtra("com.brabefen.lock_extras_key", lock.lockId)
                .putExtra("FROM_SETUP", true)
                .putExtra("com.brabefen.lock.extras_command_key", TitanWiFiSetupActivity.CONNECT_COMMAND);
        ActivityController<TitanWiFiSetupActivity> controller = Robolectric.buildActivity(TitanWiFiSetupActivity.class, intent).setup();
        TitanWiFiSetupActivity screen = controller.get();
        screen.findViewById(R.id.titan_wifi_setup_button_positive).performClick();

        // The lock registered as a bridge, then the phone's scan lists the networks.
        await(screen, () -> rowOf(screen.findViewById(R.id.bridge_wifi_config_recycler), "HomeNet") != null, () -> "network list");
        View row = rowOf(screen.findViewById(R.id.bridge_wifi_config_recycler), "HomeNet");
        JsonObject bridges = state.api("GET", "users/bridges/mine", null);
        assertEquals(1, bridges.size());
        row.performClick();
        ComposeScreen.step();
        screen.findViewById(R.id.footer_right_button_container).performClick();
        await(screen, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null, () -> "password dialog");
        MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
        password.getInputEditText().setText("Blueberry-42");
        password.getActionButton(DialogAction.POSITIVE).performClick();

        String done = screen.getString(R.string.device_setup_try_it_out);
        await(screen, () -> SignedInHouse.shows(screen.getWindow().getDecorView(), done), () -> "set-up finished " + lock.receivedCommands);
        assertEquals("HomeNet", lock.wifiSsid);
        assertEquals("Blueberry-42", lock.wifiPassword);
        Map.Entry<String, com.google.gson.JsonElement> bridge = state.api("GET", "users/bridges/mine", null).entrySet().iterator().next();
        assertEquals("august-lock", bridge.getValue().getAsJsonObject().get("deviceModel").getAsString());

        screen.findViewById(R.id.titan_wifi_setup_button_positive).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * The phone's connectivity thread: it tells each network callback the app registers for the
     * Wi-Fi network the phone is on (with its Wi-Fi info), as a device does off the main thread.
     */
    private static void phoneOn(Application app, String ssid, String bssid) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).setTransportInfo(info);
        Network network = connectivity.getActiveNetwork();
        Set<ConnectivityManager.NetworkCallback> told = new HashSet<>();
        Thread thread = new Thread(() -> {
            long deadline = System.currentTimeMillis() + 170_000;
            while (System.currentTimeMillis() < deadline) {
                for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
                    if (told.add(callback)) {
                        callback.onCapabilitiesChanged(network, capabilities);
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "phone-connectivity");
        thread.setDaemon(true);
        thread.start();
    }

    /** PUT bridges/{id}/status as the lock's Wi-Fi does on joining a network. */
    private static void report(SignedInHouse state, String ssid) {
        try {
            String bridgeId = state.api("GET", "users/bridges/mine", null).keySet().iterator().next();
            JsonObject status = new JsonObject();
            status.addProperty("online", true);
            status.addProperty("ssid", ssid);
            state.api("PUT", "bridges/" + bridgeId + "/status", status);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ScanResult network(String ssid, String security, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = String.format("02:00:00:00:00:%02x", ssid.length());
        result.capabilities = security;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    private static View rowOf(ViewGroup list, String ssid) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.network_cell_name);
            if (name != null && ssid.equals(String.valueOf(name.getText()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Steps the app (laying the screen out) until the condition holds, for at most 60 s. */
    private static void await(Activity screen, BooleanSupplier condition, java.util.function.Supplier<String> what) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ComposeScreen.step();
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        assertTrue(what.get() + "; shows " + ComposeScreen.visibleTexts(screen.getWindow().getDecorView()), condition.getAsBoolean());
    }
}
