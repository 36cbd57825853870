/*
 * Drives the bridge set-up activity through two paths against the server and the fake Wi-Fi
 * service. In the first, the test registers a bridge and a second lock on the server, opens the
 * set-up for that existing bridge, clicks through the signal test and checks that the server links
 * the lock to the bridge. In the second, fake scan results hold a home network and a bridge access
 * point; the test clicks through three screens and reads the new bridge back from the result
 * intent.
 */
package com.brabefen.luna.ui.setup.bridgeV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.UUID;

/**
 * A second lock is linked to the owner's bridge: the set-up registers the lock on the bridge
 * at the server, then tests the bridge's signal and finishes. A new bridge is found on its access
 * point by a Wi-Fi scan and handed back for provisioning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class BridgeSetupActivityTest {

    @Test
    public void linksALockToTheOwnersBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject register = new JsonObject();
        // The bridge's maker ID is derived from the first lock: "BR" plus the first 8 characters
        // of its ID.
        register.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        register.addProperty("LockID", state.lockId);
        // The server answers with the new bridge's ID, which both the intent and the final check
        // use.
        String bridgeId = state.api("POST", "bridges", register).get("bridgeID").getAsString();
        JsonObject readings = new JsonObject();
        readings.addProperty("wlanRSSI", -50);
        // Stores a Wi-Fi signal reading of -50 as the bridge's status before the app starts; the
        // test later expects the good-signal message.
        state.api("PUT", "bridges/" + bridgeId + "/status", readings);
        JsonObject second = new JsonObject();
        // A random UUID with dashes removed and upper-cased gives a 32-character lock ID that
        // cannot clash between runs.
        second.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        second.addProperty("LockName", "Back Door");
        String lockId = state.api("POST", "locks/" + state.houseId, second).get("LockID").getAsString();

        state.startApp();
        // Location permissions are granted before the activity is built, so the set-up does not
        // stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity setup = Robolectric.buildActivity(BridgeSetupActivity.class,
                BridgeSetupActivity.newIntentForExistBridge(app, "BR" + state.lockId.substring(0, 8), lockId, bridgeId)).setup().get();
        // the test button starts the signal test once the screen has the lock from the database
        SignedInHouse.follow(setup, a -> {
            View test = a.findViewById(R.id.ble_test_signal_button);
            // True only once the click was handled and the button is no longer shown, meaning the
            // signal test has started.
            return test != null && test.performClick() && !test.isShown();
        });
        String good = app.getString(R.string.ble_test_good_message);
        SignedInHouse.follow(setup, a -> good.contentEquals(((TextView) a.findViewById(R.id.ble_testing_body)).getText()));
        // Finishing is what reports RESULT_OK, checked below.
        setup.findViewById(R.id.ble_test_complete_button).performClick();

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The lock's remoteDevice on the server must now be this bridge, which proves the set-up
        // registered the lock there.
        assertEquals(bridgeId, state.api("GET", "locks/" + lockId, null).getAsJsonObject("remoteDevice").get("id").getAsString());
    }

    @Test
    public void findsANewBridgeByItsAccessPoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The home network is listed first, so a search that took the first result would pick the
        // wrong access point.
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.BSSID = "02:00:00:00:00:02";
        ScanResult bridge = new ScanResult();
        bridge.SSID = "Connect-V1234567";
        bridge.BSSID = "02:00:00:00:00:01";
        // Scan results are set before the activity is built, so the first scan already sees them.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(home, bridge));
        Activity setup = Robolectric.buildActivity(BridgeSetupActivity.class,
                BridgeSetupActivity.newIntentForNewBridge(app, null, state.lockId, null, false)).setup().get();
        // Clicks the intro, install and provisioning buttons in that order, waiting for each to
        // exist and have a click listener before clicking it.
        for (int id : new int[] {R.id.bridge_setup_intro_positive, R.id.bridge_install_instructions_continue, R.id.bridge_provisioning_continue}) {
            SignedInHouse.follow(setup, a -> {
                View next = a.findViewById(id);
                return next != null && next.hasOnClickListeners() && next.performClick();
            });
        }
        SignedInHouse.follow(setup, Activity::isFinishing);

        assertEquals(BridgeSetupActivity.BRIDGE_SETUP_RESULT_OK, shadowOf(setup).getResultCode());
        BridgeSetupType.SetupNewBridge found = shadowOf(setup).getResultIntent().getParcelableExtra(BridgeSetupActivity.RESULT_BRIDGE_SETUP);
        // The serial is the access point's SSID without its "Connect-" prefix: Connect-V1234567
        // gives V1234567.
        assertEquals("V1234567", found.getSerialNumber());
        assertEquals("Connect-V1234567", found.getSsid());
        assertEquals(state.lockId, found.getLockId());
    }
}
