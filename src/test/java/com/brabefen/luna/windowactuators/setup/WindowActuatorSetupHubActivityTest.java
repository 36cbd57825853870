/*
 * Drives WindowActuatorSetupHubActivity under Robolectric with the StandInServer from
 * StartApp.server() and a StandInWindowActuatorHub that the test starts itself. The server, the
 * hub, the hub root and the Wi-Fi scan results are all set up before the activity is built. The
 * test then steps through the Compose screens by their text. It ends by reading back what the hub
 * holds and what the server reports for the serial.
 */
package com.brabefen.luna.windowactuators.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.compose.ui.semantics.SemanticsActions;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.network.http.WindowActuatorHubConnectionInterfaceFactory;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.WifiAccessPoints;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.UUID;

import standin.server.StandInServer;
import standin.server.WindowActuatorRoutes;
import standin.windowactuators.StandInWindowActuatorHub;

/**
 * A hub in access-point mode is found by a Wi-Fi scan, put in the owner's house, given the
 * home network's credentials over its local service and registered on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WindowActuatorSetupHubActivityTest {

    @Test
    public void setsUpAHubOnTheHomeNetwork() throws Exception {
        SignedInHouse state = new SignedInHouse();
        StandInServer server = StartApp.server();
        // Each run gets a new serial, e.g. "H3f2a9c1b", and with it a new SSID, "Window
        // Hub-H3f2a9c1b"; the scan results and joinWhenAsked both use that SSID, so they match.
        String serial = "H" + UUID.randomUUID().toString().substring(0, 8);
        String hubSsid = "Window Hub-" + serial;
        // Added before the hub below is built, since building it asks the server for this serial's
        // wifi key.
        WindowActuatorRoutes.addDevice(server, "wa_hub", serial);
        // The lambda passes the hub's join report (serial, token, network) on to the server's
        // hubJoined route.
        StandInWindowActuatorHub hub = new StandInWindowActuatorHub(serial, WindowActuatorRoutes.wifiKey(server, serial),
                (sn, token, network) -> WindowActuatorRoutes.hubJoined(server, sn, token, network)).start();
        try {
            // the hub's local service answers where the app reaches the hub on its access point
            WindowActuatorHubConnectionInterfaceFactory.setHubRoot(hub.url());
            state.startApp();
            Application app = RuntimeEnvironment.getApplication();
            // Android hands Wi-Fi scan results only to apps with location permission, so both
            // permissions are granted before the activity is built.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            WifiManager wifi = app.getSystemService(WifiManager.class);
            shadowOf(wifi).setScanResults(Arrays.asList(WifiAccessPoints.scan(hubSsid, "02:00:00:00:00:01"), WifiAccessPoints.scan("HomeNet", "02:00:00:00:00:02")));

            // setup() takes the activity through create, start and resume, so its Compose content
            // exists before the first await.
            Activity setup = Robolectric.buildActivity(WindowActuatorSetupHubActivity.class,
                    WindowActuatorSetupHubActivity.createIntent(app, serial, null, null)).setup().get();
            ComposeScreen.await(setup, "Hub found");
            ComposeScreen.click(ComposeScreen.await(setup, "Continue"));
            ComposeScreen.await(setup, "Plug in the hub");
            ComposeScreen.click(ComposeScreen.await(setup, "Continue"));
            ComposeScreen.await(setup, "Press the hub");
            ComposeScreen.click(ComposeScreen.await(setup, "Continue"));
            ComposeScreen.await(setup, "Look for the hub");
            ComposeScreen.click(ComposeScreen.await(setup, "Continue"));
            ComposeScreen.await(setup, state.houseName);
            ComposeScreen.click(ComposeScreen.await(setup, "Continue")); // the signed-in user's house
            ComposeScreen.click(ComposeScreen.await(setup, "Save")); // no location
            ComposeScreen.await(setup, "Let's connect your device to Wi-Fi");
            ComposeScreen.click(ComposeScreen.await(setup, "Continue"));
            ComposeScreen.click(ComposeScreen.await(setup, "HomeNet"));
            ComposeScreen.click(ComposeScreen.await(setup, "Continue"));
            ComposeScreen.await(setup, "Enter the password for HomeNet");
            // The password field is chosen by its semantics rather than its text: it is the last
            // node whose config has the SetText action.
            ComposeScreen.type(ComposeScreen.awaitLast(setup, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())),
                    "home-secret");
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // Armed before Connect is clicked, with the same hubSsid string that the scan results
            // list.
            WifiAccessPoints.joinWhenAsked(connectivity, wifi, hubSsid);
            ShadowChoreographer.setPaused(true); // the connecting spinner animates without end
            ComposeScreen.click(ComposeScreen.await(setup, "Connect"));
            // the house sync after registering runs in the app's sync service
            for (int i = 0; i < 3 && ComposeScreen.find(setup, "Setup complete") == null; i++) {
                // There are at most three rounds of SignedInHouse.follow. Each round is given a
                // check that turns true once "Setup complete" is found, and no round runs if that
                // text is already shown.
                SignedInHouse.follow(setup, a -> ComposeScreen.find(setup, "Setup complete") != null);
            }
            ComposeScreen.await(setup, "Setup complete");

            assertEquals("HomeNet", hub.network());
            assertEquals("home-secret", hub.password());
            // The server is asked for devices/<serial>/setup, e.g. "devices/H3f2a9c1b/setup", and
            // its "exists" field must be true.
            assertTrue(state.api("GET", "devices/" + serial + "/setup", null).get("exists").getAsBoolean());
        } finally {
            hub.stop();
        }
    }
}
