/*
 * Checks that a Wi-Fi bridge found on its access point is given the home network and password and
 * that the server then lists it on the lock, then checks that setting it up again gives it a new
 * network. The BridgeHere shadow sends requests for the bridge's fixed local address to a bridge
 * the test runs itself, whose address is kept in bridgeRoot. That bridge reports each network it
 * joins to the server. The test feeds fake scan results, clicks a network, fills in the password
 * dialog, and waits for the screen's online message.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.WifiAccessPoints;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.UUID;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import standin.bridges.StandInWifiBridge;
import standin.server.BridgeRoutes;
import standin.server.StandInServer;

/**
 * A Wi-Fi bridge found on its access point is registered for the lock, given the home
 * network over its local service, and the app sees it come online at the server. Set up again, the
 * registered bridge is given a new network the same way (a bridge's new Wi-Fi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = WifiProvisionActivityTest.BridgeHere.class)
public class WifiProvisionActivityTest {

    /**
     * Set by the test before the app starts and read inside the shadow, where calls can run on
     * another thread, so the field is volatile.
     */
    static volatile String bridgeRoot;

    /** The bridge's fixed address on its access point is the stand-in bridge here. */
    @Implements(Retrofit.Builder.class)
    public static class BridgeHere {
        @RealObject private Retrofit.Builder builder;

        @Implementation
        protected Retrofit.Builder baseUrl(String url) {
            return builder.baseUrl(HttpUrl.get(url.equals("http://192.168.10.1/") ? bridgeRoot : url));
        }
    }

    @Test
    public void providesTheHomeNetworkToABridge() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // A random serial gives each run its own bridge and access point name.
        String serial = "V" + UUID.randomUUID().toString().substring(0, 8);
        String bridgeSsid = "Connect-" + serial;
        StandInServer server = StartApp.server();
        // The bridge gets its Wi-Fi key from the server for this serial. When it joins a network,
        // the callback tells the server, which is what puts the bridge on the lock.
        StandInWifiBridge bridge = new StandInWifiBridge(serial, BridgeRoutes.wifiKey(server, serial),
                (sn, network) -> BridgeRoutes.bridgeJoined(server, sn, network)).start();
        // The finally block stops the bridge even when an assertion fails.
        try {
            // Must be set before the app starts, because the shadow reads it whenever a Retrofit
            // client is built.
            bridgeRoot = bridge.url();
            state.startApp();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            WifiManager wifi = app.getSystemService(WifiManager.class);
            shadowOf(wifi).setScanResults(Arrays.asList(WifiAccessPoints.scan(bridgeSsid, "02:00:00:00:00:01"), WifiAccessPoints.scan("HomeNet", "02:00:00:00:00:02")));

            Activity setup = Robolectric.buildActivity(WifiProvisionActivity.class, WifiProvisionActivity.newIntent(app, serial,
                    null, ConnectedDeviceType.VENUS, bridgeSsid, "02:00:00:00:00:01", null, state.lockId, false)).setup().get();
            // Runs again until a row showing "HomeNet" is there to click.
            SignedInHouse.follow(setup, a -> click(a.getWindow().getDecorView(), "HomeNet"));
            MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
            password.getInputEditText().setText("home-secret");
            // Set before confirming, so the app's request to join the bridge's access point is
            // answered when it comes.
            WifiAccessPoints.joinWhenAsked(app.getSystemService(ConnectivityManager.class), wifi, bridgeSsid);
            password.getActionButton(DialogAction.POSITIVE).performClick();
            String online = app.getString(R.string.wifi_setup_waiting_success_text);
            SignedInHouse.follow(setup, a -> a.findViewById(R.id.description_waiting) != null
                    && online.contentEquals(((TextView) a.findViewById(R.id.description_waiting)).getText()));
            // Skipping the signal test is what finishes the screen.
            setup.findViewById(R.id.skip_signal_test).performClick();
            SignedInHouse.follow(setup, Activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
            assertEquals(online, ((TextView) setup.findViewById(R.id.description_waiting)).getText().toString());
            assertEquals("HomeNet", bridge.network());
            assertEquals("home-secret", bridge.password());
            JsonObject lock = state.api("GET", "locks/" + state.lockId, null);
            // The server's lock now names this bridge by its serial, which the join callback
            // brought about.
            assertEquals(serial, lock.getAsJsonObject("remoteDevice").get("serialNumber").getAsString());

            // a new network: set up again (its button), the bridge is given NewNet by the retried provisioning
            bridge.setUpAgain();
            shadowOf(wifi).setScanResults(Arrays.asList(WifiAccessPoints.scan(bridgeSsid, "02:00:00:00:00:01"), WifiAccessPoints.scan("NewNet", "02:00:00:00:00:03")));
            String bridgeId = lock.getAsJsonObject("remoteDevice").get("id").getAsString();
            // This time the intent carries the bridge's server ID, taken from the lock, and passes
            // true where the first run passed false.
            Activity again = Robolectric.buildActivity(WifiProvisionActivity.class, WifiProvisionActivity.newIntent(app, serial,
                    bridgeId, ConnectedDeviceType.VENUS, bridgeSsid, "02:00:00:00:00:01", bridgeId, state.lockId, true)).setup().get();
            SignedInHouse.follow(again, a -> click(a.getWindow().getDecorView(), "NewNet"));
            password = (MaterialDialog) ShadowDialog.getLatestDialog();
            password.getInputEditText().setText("new-secret");
            WifiAccessPoints.joinWhenAsked(app.getSystemService(ConnectivityManager.class), wifi, bridgeSsid);
            password.getActionButton(DialogAction.POSITIVE).performClick();
            SignedInHouse.follow(again, a -> a.findViewById(R.id.description_waiting) != null
                    && online.contentEquals(((TextView) a.findViewById(R.id.description_waiting)).getText()));
            assertEquals("NewNet", bridge.network());
            lock = state.api("GET", "locks/" + state.lockId, null);
            // The server's record of the bridge's Wi-Fi must follow the new join as well.
            assertEquals("NewNet", lock.getAsJsonObject("remoteDevice").getAsJsonObject("wifiInfo").get("ssid").getAsString());
        } finally {
            bridge.stop();
        }
    }

    /** Clicks the clickable view that holds the text, if one is shown. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
