package com.brabefen.luna.ui.settings.remote;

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
 * J49 (network info): a lock with built-in Wi-Fi whose Wi-Fi reported the network it is on and
 * its signal; the lock's Wi-Fi screen shows that network and the signal's quality as the server
 * has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WifiInfoActivityTest {

    @Test
    public void showsTheNetworkAndSignalTheLocksWifiReported() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        JsonObject bridge = new JsonObject();
        bridge.addProperty("mfgBridgeID", "WIFI" + System.nanoTime());
        bridge.addProperty("LockID", state.lockId);
        bridge.addProperty("deviceModel", "august-lock");
        String bridgeId = state.api("POST", "bridges", bridge).get("bridgeID").getAsString();
        JsonObject status = new JsonObject();
        status.addProperty("online", true);
        status.addProperty("ssid", "Attic-Net");
        status.addProperty("wlanRSSI", -58);
        state.api("PUT", "bridges/" + bridgeId + "/status", status);

        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(WifiInfoActivity.class, WifiInfoActivity.createIntent(app, state.lockId)).setup().get();
        ComposeScreen.await(screen, "Attic-Net");
        ComposeScreen.await(screen, screen.getString(R.string.telemetry_bridge_signal_good, -58));
    }
}
