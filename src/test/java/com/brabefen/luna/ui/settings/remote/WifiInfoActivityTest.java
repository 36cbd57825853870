/*
 * Checks that the lock's Wi-Fi info screen shows the SSID and signal that a bridge reported to the
 * server. The test registers a bridge tied to the house's lock, puts status readings for it,
 * starts the app, and waits for both texts on the Compose screen.
 */
package com.brabefen.luna.ui.settings.remote;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Network info: the lock's Wi-Fi screen shows the network the device connecting the lock to
 * Wi-Fi is on and its signal, as that device reported them to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WifiInfoActivityTest {

    @Test
    public void showsTheNetworkAndSignalTheLocksWifiDeviceReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject register = new JsonObject();
        // The bridge ID is a prefix plus the first 8 characters of the lock ID, so substring
        // throws if lockId is shorter than 8.
        register.addProperty("mfgBridgeID", "WI" + state.lockId.substring(0, 8));
        register.addProperty("LockID", state.lockId);
        register.addProperty("deviceModel", "connect");
        // The server assigns the bridge's ID in its reply. The status PUT must use that ID, not
        // the mfgBridgeID that was sent.
        String bridgeId = state.api("POST", "bridges", register).get("bridgeID").getAsString();
        JsonObject readings = new JsonObject();
        readings.addProperty("wlanRSSI", -52);
        readings.addProperty("ssid", "Orchard Lane 5G");
        state.api("PUT", "bridges/" + bridgeId + "/status", readings);
        // The app starts only after the bridge and its readings are already on the server.
        state.startApp();

        Activity info = Robolectric.buildActivity(WifiInfoActivity.class, WifiInfoActivity.createIntent(app, state.lockId)).setup().get();
        assertNotNull(ComposeScreen.await(info, "Orchard Lane 5G"));
        // The expected text is the app's good-signal string formatted with -52, so a change in
        // that wording or in the string chosen for -52 fails here.
        assertNotNull(ComposeScreen.await(info, info.getString(R.string.telemetry_bridge_signal_good, -52)));
    }
}
