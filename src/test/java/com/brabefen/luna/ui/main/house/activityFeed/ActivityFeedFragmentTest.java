/*
 * Records an unlock of the house's lock on the server and lets the app's start sync. It then opens
 * the house screen straight on its activity feed and follows it until the feed shows the unlock
 * entry. The network is marked online first.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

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

/** An unlock of the house's lock shows up in the house's activity feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ActivityFeedFragmentTest {

    @Test
    public void unlockShowsInTheActivityFeed() throws Exception {
        onlineNetwork();
        SignedInHouse state = new SignedInHouse();
        JsonObject unlock = new JsonObject();
        unlock.addProperty("action", "unlock");
        // The unlock is reported before startApp, so the entry is already on the server when the
        // app syncs.
        state.api("PUT", "locks/usage/" + state.lockId, unlock);
        // Hana Owner is the first and last name SignedInHouse gives the user, so the expected line
        // reads as an unlock, by that user, of the lock SignedInHouse created.
        String entry = "Hana Owner unlocked " + state.lockName;
        state.startApp();
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntentToActivityFeed(RuntimeEnvironment.getApplication(), state.houseId)).setup().get(),
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), entry));
        // follow returns after about 20 s even without a match, so this check is what fails the
        // test.
        assertTrue("activity feed shows \"" + entry + "\"", SignedInHouse.shows(house.getWindow().getDecorView(), entry));
    }

    /** The device's network reaches the internet. */
    private static void onlineNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Sets Wi-Fi with internet capability on the manager's active network.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
