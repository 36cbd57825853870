/*
 * Puts a second lock on the server whose model capabilities enable the status dashboard, and lets
 * the app's start sync it. It then opens the house screen and follows it until the dashboard shows
 * that lock's name. The network is set online before the user or the app is created.
 */
package com.brabefen.luna.ui.main.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.brabefen.luna.StartApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A house's home screen shows its dashboard, with the house's lock as a favourite card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class HouseActivityTest {

    @Test
    public void houseHomeShowsItsLockOnTheDashboard() throws Exception {
        onlineNetwork();
        SignedInHouse state = new SignedInHouse();
        // The first 8 characters of the house id keep this name apart from SignedInHouse's Front
        // Door lock and from other runs.
        String dashboardLock = "Back Door " + state.houseId.substring(0, 8);
        // The lock is added before startApp so the app's first sync picks it up.
        addDashboardLock(state, dashboardLock);
        state.startApp();
        // follow gives up after about 20 s and returns the current activity, so the assertion
        // below decides the result.
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup().get(),
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), dashboardLock));
        assertTrue("dashboard shows " + dashboardLock + " on " + house,
                SignedInHouse.shows(house.getWindow().getDecorView(), dashboardLock));
    }

    /** A second lock in the house, of a model whose capabilities include the status dashboard. */
    private static void addDashboardLock(SignedInHouse state, String name) throws Exception {
        // For a house id starting abcd1234, the serial is DBABCD1234. The capabilities are stored
        // under that serial before the lock that names it is posted.
        String serial = "DB" + state.houseId.substring(0, 8).toUpperCase();
        JsonObject ux = new JsonObject();
        ux.addProperty("supportsStatusDashboard", true);
        JsonObject capabilities = new JsonObject();
        capabilities.add("uxCapabilities", ux);
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        JsonObject lock = new JsonObject();
        lock.addProperty("serialNumber", serial);
        lock.addProperty("LockName", name);
        state.api("POST", "locks/" + state.houseId, lock);
    }

    /** The device's network reaches the internet, as the dashboard checks before loading. */
    private static void onlineNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Applies the capabilities to whatever network the manager reports as active.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
