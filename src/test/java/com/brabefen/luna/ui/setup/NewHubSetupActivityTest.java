package com.brabefen.luna.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.compose.ui.semantics.SemanticsActions;

import com.brabefen.ble2.BrabeFenBleScanner;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmWifiSetupActivity;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.alarms.StandInAlarmHub;

/**
 * A new alarm hub is set up from its serial number: intro, position, power, the Bluetooth scan
 * finds the hub on the air, the user's house is chosen and the hub is registered to that house on
 * the server. The new hub has no network, so the internet connection is chosen: over Wi-Fi the
 * app gives the hub the chosen network's credentials over its secure Bluetooth connection; over
 * Ethernet the app makes the secure connection once the cable is in. Either way the hub then comes
 * online at the server and the set-up ends on its success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class NewHubSetupActivityTest {

    /** The Bluetooth manager and scanner an earlier test left (statics outlive a test here) give way to new ones, as in a new process. */
    @Before
    public void newBluetoothManager() {
        BrabeFenBleScanner.instance = null;
        BrabeFenBluetoothManager.instance = null;
        BrabeFenBluetoothManager.createInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hubGivenWifiOverBluetoothComesOnline() throws Exception {
        SignedInHouse state = new SignedInHouse();
        StandInAlarmHub hub = new StandInAlarmHub(StartApp.server(), "H1" + System.nanoTime() % 100000000);
        hub.wifiNetworksInRange.put("HomeNet", "Blueberry-42");
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.BSSID = "02:00:00:00:00:07";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        home.frequency = 2437;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(home));
        Activity activity = registered(state, hub);

        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.wifi)));
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Activity wifi = Robolectric.buildActivity(AlarmWifiSetupActivity.class, forResult.intent).setup().get();
        String next = activity.getString(R.string.all_continue);
        ComposeScreen.click(ComposeScreen.await(wifi, next));
        ComposeScreen.click(ComposeScreen.await(wifi, "HomeNet"));
        ComposeScreen.click(ComposeScreen.awaitLast(wifi, n -> ComposeScreen.showsExactly(n, next))); // the list's, over the intro's going
        ComposeScreen.type(ComposeScreen.awaitLast(wifi, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Blueberry-42");
        String connect = activity.getString(R.string.connect);
        ComposeScreen.click(ComposeScreen.awaitLast(wifi, n -> ComposeScreen.showsExactly(n, connect)));
        awaitLong(wifi, activity.getString(R.string.universal_setup_wifi_success_content));
        ComposeScreen.click(ComposeScreen.await(wifi, next));
        assertEquals("HomeNet", hub.wifiSsid);

        shadowOf(activity).receiveResult(forResult.intent, shadowOf(wifi).getResultCode(), null);
        awaitLong(activity, activity.getString(R.string.hub_successfully_setup));
        assertTrue(get(state, "users/alarms/mine").contains("\"wifiSsid\":\"HomeNet\""));
    }

    @Test
    public void hubOnEthernetIsReachedOverItsSecureConnection() throws Exception {
        SignedInHouse state = new SignedInHouse();
        StandInAlarmHub hub = new StandInAlarmHub(StartApp.server(), "H1" + System.nanoTime() % 100000000);
        Activity activity = registered(state, hub);

        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.ethernet)));
        ComposeScreen.await(activity, activity.getString(R.string.connect_ethernet_cable_instructions));
        hub.plugInEthernet();
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.all_continue)));
        awaitLong(activity, activity.getString(R.string.hub_successfully_setup));
        assertTrue(hub.receivedCommands.toString(), hub.receivedCommands.contains("SEC_INITIALIZATION_COMMAND"));
    }

    /** The set-up from the hub's intro to its registration in the user's house, then on to the network. */
    private static Activity registered(SignedInHouse state, StandInAlarmHub hub) throws Exception {
        state.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        hub.onTheAir(app);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowChoreographer.setPaused(true); // the progress screens' endless spinners, from the first frame
        Activity activity = Robolectric.buildActivity(NewHubSetupActivity.class,
                NewHubSetupActivity.createIntent(app, hub.serialNumber(), false)).setup().get();
        String next = activity.getString(R.string.all_continue);

        ComposeScreen.await(activity, hub.serialNumber()); // the intro names the hub
        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.await(activity, activity.getString(R.string.hub_placement_tips));
        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.await(activity, activity.getString(R.string.get_help)); // the power screen
        ComposeScreen.click(ComposeScreen.await(activity, next));

        // The scan finds the hub, so the houses to register it to are offered.
        awaitLong(activity, state.houseName);
        ComposeScreen.click(ComposeScreen.await(activity, state.houseName));
        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.await(activity, activity.getString(R.string.house_registration_hub_registered_description, state.houseName));
        String mine = get(state, "users/alarms/mine");
        assertTrue("alarms on the server: " + mine, mine.contains(hub.serialNumber()) && mine.contains(state.houseId));
        ComposeScreen.click(ComposeScreen.await(activity, next));
        return activity;
    }

    /**
     * Waits up to 60 s for the text: the Bluetooth exchanges run on their own threads, so the main
     * looper's clock moves at half the pace of ComposeScreen.step, to leave them time under load.
     */
    private static void awaitLong(Activity activity, String text) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (ComposeScreen.find(activity, text) == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        ComposeScreen.await(activity, text);
    }

    private static String get(SignedInHouse state, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        c.setRequestProperty("x-api-key", StartApp.API_KEY);
        c.setRequestProperty("x-access-token", state.token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
