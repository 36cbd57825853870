/*
 * Runs a new lock's update screen end to end against the test server and a simulated lock radio.
 * The test gives the lock's serial capabilities and registers the lock under the house, which
 * leaves the owner's offline key listed as created. It then grants Bluetooth permissions, attaches
 * the radio, reports Bluetooth on and steps the screen until it finishes. Afterwards the test
 * reads the server's key list and compares the listed key bytes with what the lock holds.
 */
package com.brabefen.luna.ui.setup.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HexFormat;
import java.util.UUID;

import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;

/**
 * The firmware/update screen of a new lock, with the server's lock set-up sync on
 * (lockSetupSyncMode 1): after the factory reset it syncs the lock, which writes the owner's offline
 * key, listed by the server as created, to the lock over Bluetooth and reports it loaded
 * (PUT locks/{lockID}/offlinekeys/loaded); the server then lists it as loaded, and the screen
 * finds no newer firmware and finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockUpdateActivityTest {

    @Test
    public void syncLoadsTheOwnersOfflineKeyIntoTheLock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Set on the server before the app starts and before the screen is built.
        StartApp.server().setAppFeature("lockSetupSyncMode", 1);
        Application app = RuntimeEnvironment.getApplication();
        String serial = "L6FSYN" + System.nanoTime() % 100000;
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("type", 7);
        capabilities.addProperty("standalone", true);
        JsonArray chipset = new JsonArray();
        chipset.add("nordic");
        capabilities.add("chipset", chipset);
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        // A random UUID with its dashes stripped and upper-cased gives a 32-character hex lock id.
        String lockId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        StandInLock lock = new StandInLock(lockId, "00:11:22:33:44:79");
        lock.serialNumber = serial;
        lock.handshakeKeys.put(0, StartApp.server().makeBleDevice(lockId)); // the key it was made with
        JsonObject add = new JsonObject();
        add.addProperty("LockID", lockId);
        add.addProperty("LockName", "Side Door");
        add.addProperty("macAddress", lock.bluetoothAddress);
        add.addProperty("serialNumber", serial);
        state.api("POST", "locks/" + state.houseId, add);
        // Precondition: the key starts out as created, so finding it loaded and no longer created
        // afterwards shows the sync changed it.
        assertTrue(state.api("GET", "locks/" + lockId, null).getAsJsonObject("OfflineKeys").has("created"));
        // Granting these lets the app's permission checks pass before it connects to or scans for
        // the lock.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInLockRadio.attach(app, lock);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        state.startApp();
        ShadowChoreographer.setPaused(true); // the screen's progress animation: frames only as the clock moves

        ActivityController<LockUpdateActivity> updating = Robolectric.buildActivity(LockUpdateActivity.class,
                LockUpdateActivity.createIntent(app, lockId)).setup();
        Activity update = updating.get();
        // Steps up to 600 times, because the reset, the sync and the firmware check each take
        // several rounds of asynchronous work.
        for (int i = 0; i < 600 && !update.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("update screen finished", update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // Drives the activity through pause, stop and destroy before the server and the lock are
        // inspected.
        updating.pause().stop().destroy();

        JsonObject keys = state.api("GET", "locks/" + lockId, null).getAsJsonObject("OfflineKeys");
        assertTrue("the server lists the key loaded: " + keys, keys.has("loaded") && !keys.has("created"));
        // Takes the first loaded entry and decodes its hex key into bytes. assertArrayEquals then
        // compares them byte by byte with the key the lock stored in the slot the server names.
        JsonObject key = keys.getAsJsonArray("loaded").get(0).getAsJsonObject();
        assertArrayEquals("the lock holds the owner's key in its slot",
                HexFormat.of().parseHex(key.get("key").getAsString()), lock.handshakeKeys.get(key.get("slot").getAsInt()));
    }
}
