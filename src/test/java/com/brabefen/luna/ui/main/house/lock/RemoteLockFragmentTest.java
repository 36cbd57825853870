package com.brabefen.luna.ui.main.house.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Remote operation: a lock with a bridge and no Bluetooth lock in range. The owner switches the lock's
 * page to remote operation and taps the lock circle: the app unlocks it through the bridge
 * (remoteoperate, asynchronous), the server's lock state changes, the house gets an activity
 * entry and the new state reaches the page on the lock's channel; a second tap locks it again.
 * A change of the lock's state that another phone reports to the server reaches the page on
 * the lock's channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class RemoteLockFragmentTest {

    @Test
    public void tapsUnlockThenLockThroughItsBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onlineNetwork(app);
        SignedInHouse state = new SignedInHouse();
        JsonObject bridge = new JsonObject();
        bridge.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        bridge.addProperty("LockID", state.lockId);
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);
        JsonObject locked = new JsonObject();
        locked.addProperty("status", "locked");
        state.api("PUT", "locks/status/" + state.lockId, locked);

        state.startApp();
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntent(app, state.houseId, state.lockId)).setup().get(),
                a -> a.findViewById(R.id.lockman_wifi_indicator) != null
                        && a.findViewById(R.id.lockman_wifi_indicator).getVisibility() == View.VISIBLE);
        // The remote-connect switch: the lock is operated through its bridge from now on.
        house.findViewById(R.id.lockman_wifi_indicator).performClick();
        SignedInHouse.follow(house, a -> SignedInHouse.shows(a.getWindow().getDecorView(), "Locked"));
        tapAndAwait(house, state, "unlocked");
        assertTrue(get(state, "houses/" + state.houseId + "/activities").contains("unlocked " + state.lockName));
        tapAndAwait(house, state, "locked");

        JsonObject unlockedByAnotherPhone = new JsonObject();
        unlockedByAnotherPhone.addProperty("status", "unlocked");
        state.api("PUT", "locks/status/" + state.lockId, unlockedByAnotherPhone);
        assertTrue(pageShows(house, "Unlocked"));
    }

    /** Taps the lock circle; the server's state, then the page, become the new state. */
    private static void tapAndAwait(Activity house, SignedInHouse state, String status) throws Exception {
        house.findViewById(R.id.lockman_lock_button_lottie).performClick();
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline && !status.equals(serverStatus(state))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(status, serverStatus(state));
        assertTrue(pageShows(house, status.equals("locked") ? "Locked" : "Unlocked"));
    }

    /** Whether the page comes to show the text (waiting up to about 20 s). */
    private static boolean pageShows(Activity house, String text) throws Exception {
        return SignedInHouse.shows(SignedInHouse.follow(house,
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), text)).getWindow().getDecorView(), text);
    }

    private static String serverStatus(SignedInHouse state) throws Exception {
        return state.api("GET", "locks/" + state.lockId, null).getAsJsonObject("LockStatus").get("status").getAsString();
    }

    private static String get(SignedInHouse state, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", state.token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The phone is on a mobile network that reaches the internet (and carries MMS). */
    private static void onlineNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
