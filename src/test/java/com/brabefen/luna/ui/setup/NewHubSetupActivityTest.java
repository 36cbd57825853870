package com.brabefen.luna.ui.setup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.alarms.StandInAlarmHub;
import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;

/**
 * J73: a new alarm hub is set up from its serial number: intro, position, power, the Bluetooth scan
 * finds the hub on the air, the user's house is chosen, the hub is registered to that house on the
 * server, and as the hub is online the set-up ends on its success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class NewHubSetupActivityTest {

    @Test
    public void hubFoundOverBluetoothIsRegisteredToTheChosenHouse() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Application app = RuntimeEnvironment.getApplication();
        StandInAlarmHub hub = new StandInAlarmHub(StartApp.server(), "H1" + System.nanoTime() % 100000000);
        hubOnTheAir(app, hub.serialNumber());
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
        ComposeScreen.click(ComposeScreen.await(activity, state.houseName));
        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.await(activity, activity.getString(R.string.house_registration_hub_registered_description, state.houseName));
        String mine = get(state, "users/alarms/mine");
        assertTrue("alarms on the server: " + mine, mine.contains(hub.serialNumber()) && mine.contains(state.houseId));

        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.await(activity, activity.getString(R.string.hub_successfully_setup));
    }

    /** A hub advertising within range of the phone's Bluetooth, which is on and allowed. */
    private static void hubOnTheAir(Application app, String serial) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInLockRadio radio = StandInLockRadio.attach(app, new StandInLock("0123456789ABCDEF0123456789ABCDEF", "00:11:22:33:44:A1"));
        ((ShadowBluetoothDevice) Shadow.extract(radio.device)).setName(serial); // a hub's name starts with the hub code (H1), as its serial does
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        radio.advertise(app);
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
