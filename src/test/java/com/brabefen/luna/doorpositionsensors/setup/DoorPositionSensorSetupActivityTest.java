/*
 * Registers a new lock with a known MAC and a random LockID in the house, starts the app, and
 * advertises a StandInDoorSensor with a fresh serial. The setup activity is opened for that lock,
 * serial and tilt mode. After one continue, the test steps for up to 60 s until the success
 * message, continues again, and waits for the activity to finish with RESULT_OK. The returned
 * sensor id is then read from the server to check serial, lock and mode. The handshake key from
 * the offline key setup is compared with the keys the sensor stored, alongside its client address,
 * mode and reboot count.
 */
package com.brabefen.luna.doorpositionsensors.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorMode;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HexFormat;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.ble.StandInDoorSensor;

/**
 * A door-position sensor in range is found by its serial number, registered with the lock on
 * the server, and set up over Bluetooth (the lock's key in its slot and the guest slot, the lock
 * as its client, the chosen opening style, a reboot), then handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DoorPositionSensorSetupActivityTest {

    @Test
    public void sensorInRangeIsRegisteredAndSetUpForTheLock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Application app = RuntimeEnvironment.getApplication();
        String lockMac = "00:11:22:33:44:99";
        JsonObject opener = new JsonObject();
        // The LockID is a random UUID with its dashes removed and uppercased, giving 32 hex
        // characters such as "3F2A…".
        opener.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        opener.addProperty("LockName", "Patio Opener");
        opener.addProperty("macAddress", lockMac);
        opener.addProperty("serialNumber", "Y1" + System.nanoTime());
        // The LockID the server returns goes into the intent and must match the registered
        // sensor's lockID.
        String lockId = state.api("POST", "locks/" + state.houseId, opener).get("LockID").getAsString();
        // The app starts only after the lock exists, so the signed-in house already contains it.
        state.startApp();

        // The serial is "XDPS" plus nanoTime's last six digits or fewer, so it does not repeat
        // across runs.
        String serial = "XDPS" + System.nanoTime() % 1000000;
        StandInDoorSensor sensor = new StandInDoorSensor(serial, "00:11:22:33:44:88", StartApp.server().makeBleDevice(serial));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        sensor.onTheAir(app);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // The activity is built before the choreographer is paused, so only the progress screens
        // after this point are held still.
        Activity setup = Robolectric.buildActivity(DoorPositionSensorSetupActivity.class,
                DoorPositionSensorSetupActivity.createIntent(app, lockId, serial, DoorPositionSensorMode.TILT)).setup().get();
        ShadowChoreographer.setPaused(true); // the progress screens' endless spinners
        ComposeScreen.click(ComposeScreen.await(setup, setup.getString(R.string.all_continue)));
        String done = setup.getString(R.string.door_position_sensor_setup_success_message);
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        // This loop ends quietly at the 60 s deadline. A missed success screen then fails in the
        // await for continue.
        while (ComposeScreen.find(setup, done) == null && System.nanoTime() < deadline) {
            ComposeScreen.step();
        }
        ComposeScreen.click(ComposeScreen.await(setup, setup.getString(R.string.all_continue)));
        // After the last continue, the test allows up to 100 steps for the activity to finish.
        for (int i = 0; i < 100 && !setup.isFinishing(); i++) {
            ComposeScreen.step();
        }

        assertTrue("set-up finished: " + ComposeScreen.texts(setup), setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The sensor id comes back to the caller only as this string extra in the result intent.
        String sensorId = shadowOf(setup).getResultIntent()
                .getStringExtra("com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorid");
        JsonObject registered = state.api("GET", "doorpositionsensors/" + sensorId, null);
        assertEquals(serial, registered.get("serialNumber").getAsString());
        assertEquals(lockId, registered.get("lockID").getAsString());
        assertEquals("tilt", registered.getAsJsonObject("settings").get("mode").getAsString());
        // The offline key setup names the lock's handshake key as hex in "key" and its slot number
        // in "slot".
        JsonObject key = state.api("GET", "doorpositionsensors/" + sensorId + "/offlinekeysetup", null).getAsJsonObject("handshakeKey");
        byte[] lockKey = HexFormat.of().parseHex(key.get("key").getAsString());
        assertArrayEquals(lockKey, sensor.handshakeKeys.get(key.get("slot").getAsInt()));
        // The same key must also sit in slot 254, so two entries in the sensor's key map hold
        // identical bytes.
        assertArrayEquals(lockKey, sensor.handshakeKeys.get(254));
        // The first client address the sensor stored must be the lock's MAC posted above.
        assertEquals(lockMac, sensor.clientAddresses.get(0));
        // The mode is compared as an Integer because mode() returns the boxed value the sensor
        // stored.
        assertEquals(Integer.valueOf(DoorPositionSensorMode.TILT.getIntValue()), sensor.mode());
        assertEquals(1, sensor.reboots);
    }
}
