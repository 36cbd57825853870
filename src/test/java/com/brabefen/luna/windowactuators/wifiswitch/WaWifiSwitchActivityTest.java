/*
 * Runs WaWifiSwitchActivity under Robolectric against a StandInWindowActuatorHub whose serial
 * comes from a WindowSystem that the test creates in the signed-in house. A HouseActivity showing
 * that system's WindowActuatorFragment is opened first. Scan results then list the hub's access
 * point and "Upstairs". The test picks Upstairs, types its password and clicks Connect, then
 * checks the network and password the hub ends up holding.
 */
package com.brabefen.luna.windowactuators.wifiswitch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.compose.ui.semantics.SemanticsActions;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.windowactuators.dashboard.view.WindowActuatorFragment;
import com.brabefen.luna.network.http.WindowActuatorHubConnectionInterfaceFactory;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.WifiAccessPoints;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.windowactuators.WindowSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import standin.server.StandInServer;
import standin.server.WindowActuatorRoutes;
import standin.windowactuators.StandInWindowActuatorHub;

/** A registered hub put back in access-point mode is moved to another Wi-Fi network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WaWifiSwitchActivityTest {

    @Test
    public void movesTheHubToAnotherNetwork() throws Exception {
        SignedInHouse state = new SignedInHouse();
        StandInServer server = StartApp.server();
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        // With an actuatorSerial of "X12", say, the serial is "HUBX12"; the hub, its SSID and the
        // intent all use this one string.
        String serial = "HUB" + windows.actuatorSerial; // the hub WindowSystem registers
        StandInWindowActuatorHub hub = new StandInWindowActuatorHub(serial, WindowActuatorRoutes.wifiKey(server, serial),
                (sn, token, network) -> WindowActuatorRoutes.hubJoined(server, sn, token, network)).start();
        try {
            // Set before the app starts and before either activity is built.
            WindowActuatorHubConnectionInterfaceFactory.setHubRoot(hub.url());
            state.startApp();
            // the window tab of the house, where the user comes from, keeps the window system
            Activity house = Robolectric.buildActivity(HouseActivity.class,
                    HouseActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup().get();
            ((FragmentActivity) house).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, WindowActuatorFragment.newInstance(windows.systemId, state.houseId))
                    .commitNow();
            // The fragment was added with commitNow, which applies it synchronously, so it is in
            // place for this await; "Kitchen Window" is the name given to the WindowSystem above.
            ComposeScreen.await(house, "Kitchen Window");
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            WifiManager wifi = app.getSystemService(WifiManager.class);
            // With serial "HUBX12", for example, this gives "Hub-HUBX12-wac"; the same string goes
            // into the scan results and into joinWhenAsked.
            String hubSsid = "Hub-" + serial + "-wac";
            // "HomeNet", which is passed to the intent below, is not among the results; only the
            // hub and "Upstairs" are.
            shadowOf(wifi).setScanResults(Arrays.asList(WifiAccessPoints.scan(hubSsid, "02:00:00:00:00:01"), WifiAccessPoints.scan("Upstairs", "02:00:00:00:00:03")));

            // The BSSID passed here is the one the hub's scan result carries.
            Activity wifiSwitch = Robolectric.buildActivity(WaWifiSwitchActivity.class,
                    WaWifiSwitchActivity.createIntent(app, windows.systemId, serial, "02:00:00:00:00:01", "HomeNet")).setup().get();
            ComposeScreen.click(ComposeScreen.await(wifiSwitch, "Continue"));
            ComposeScreen.click(ComposeScreen.await(wifiSwitch, "Continue"));
            ComposeScreen.click(ComposeScreen.await(wifiSwitch, "Upstairs"));
            ComposeScreen.click(ComposeScreen.await(wifiSwitch, "Continue"));
            // The password goes to the last node whose config has the SetText action.
            ComposeScreen.type(ComposeScreen.awaitLast(wifiSwitch, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())),
                    "up-secret");
            // Armed before Connect is clicked.
            WifiAccessPoints.joinWhenAsked(app.getSystemService(ConnectivityManager.class), wifi, hubSsid);
            ShadowChoreographer.setPaused(true); // the connecting spinner animates without end
            ComposeScreen.click(ComposeScreen.await(wifiSwitch, "Connect"));
            ComposeScreen.await(wifiSwitch, "Your device is connected to Wi-Fi.");

            // Both values are read from the hub itself, so they show what it received rather than
            // what the app displays.
            assertEquals("Upstairs", hub.network());
            assertEquals("up-secret", hub.password());
        } finally {
            hub.stop();
        }
    }
}
