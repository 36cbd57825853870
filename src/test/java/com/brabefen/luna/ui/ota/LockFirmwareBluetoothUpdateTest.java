package com.brabefen.luna.ui.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.ble.StandInLock;

/**
 * When the app connects to a lock whose Bluetooth chip runs older firmware than the server
 * holds for that chip, it downloads the image and transfers it to the lock (the lock's firmware
 * transfer: prepare, download, patch, signature, verify, finish), the lock restarts on the new
 * version, and the app reports the version the lock now runs to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockFirmwareBluetoothUpdateTest {

    @Test
    public void lockTakesTheNewerFirmwareOverBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        JsonObject chipSets = new JsonObject();
        chipSets.addProperty("primary", "nordic");
        capabilities.add("chipSets", chipSets);
        JsonArray chipset = new JsonArray();
        chipset.add("nordic");
        capabilities.add("chipset", chipset);
        capabilities.addProperty("standalone", true);
        StartApp.server().putLockFirmware("nordic", "2.2.0");
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
        String lockId = bolt.lockId;

        Activity house = Robolectric.buildActivity(HouseActivity.class, HouseActivity.createIntent(app, state.houseId, lockId))
                .setup().get();
        ComposeScreen.runUntil(() -> bolt.otaState != 0 || !bolt.programmedVersions.isEmpty());
        assertTrue("the transfer began", bolt.otaState != 0 || !bolt.programmedVersions.isEmpty());
        ComposeScreen.runUntil(() -> !bolt.programmedVersions.isEmpty());
        assertEquals(List.of("2.2.0"), bolt.programmedVersions);
        ComposeScreen.runUntil(() -> "2.2.0".equals(currentFirmware(state, lockId)));
        assertEquals("2.2.0", currentFirmware(state, lockId));
        house.finish();
    }

    private static String currentFirmware(SignedInHouse state, String lockId) {
        try {
            JsonObject lock = state.api("GET", "locks/" + lockId, null);
            return lock.has("currentFirmwareVersion") ? lock.get("currentFirmwareVersion").getAsString() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
