/*
 * Runs the door-position sensor firmware update against the server and a StandInDoorSensor. A
 * sensor association is posted for the signed-in house's lock, and the server is given firmware
 * 1.2.0. The sensor is then advertised, after Bluetooth permissions are granted and an adapter-on
 * broadcast is sent. The update activity is built for the sensor, and the test waits for the
 * sensor to record a programmed version and for the updated text to appear. Finally it reads the
 * sensor back from the server to check its current firmware version.
 */
package com.brabefen.luna.doorpositionsensors.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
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

import java.util.List;

import standin.ble.StandInDoorSensor;

/**
 * A door-position sensor that runs older firmware than the server holds for sensors takes
 * the newer image over Bluetooth (prepare, download, patch, signature, verify, finish), restarts
 * on it, and the server learns its new version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DoorPositionSensorFirmwareUpdateActivityTest {

    @Test
    public void sensorTakesTheNewerFirmwareAndTheServerLearnsIt() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The serial is "XOTA" plus the last six digits or fewer of nanoTime, so nanoTime ending
        // in 123456789 gives "XOTA456789". This keeps serials from repeating across runs.
        String serial = "XOTA" + System.nanoTime() % 1000000;
        JsonObject association = new JsonObject(); // as the sensor's set-up left it
        association.addProperty("lockID", state.lockId);
        association.addProperty("serialNumber", serial);
        association.addProperty("houseID", state.houseId);
        JsonObject settings = new JsonObject();
        settings.addProperty("mode", "magnet");
        association.add("settings", settings);
        // The "_id" in the POST answer is the server's sensor id. It goes into the activity's
        // intent and into the final GET.
        String sensorId = state.api("POST", "doorpositionsensors", association).get("_id").getAsString();
        StartApp.server().putDoorSensorFirmware("1.2.0");

        // The sensor is built with the same serial as the association, so the server's device
        // record and the advertised sensor match.
        StandInDoorSensor sensor = new StandInDoorSensor(serial, "00:11:22:33:44:AA", StartApp.server().makeBleDevice(serial));
        // Permissions are granted before advertising and before the adapter-on broadcast, so the
        // app can scan and connect as soon as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        sensor.onTheAir(app);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // Paused before setup: the check screen's endless spinner would otherwise run the clock on
        // during setup's idling, past the 12 s answer timeout of a handshake already under way.
        ShadowChoreographer.setPaused(true);
        Activity update = Robolectric.buildActivity(DoorPositionSensorFirmwareUpdateActivity.class,
                DoorPositionSensorFirmwareUpdateActivity.createIntent(app, sensorId, serial, true)).setup().get();
        // The wait stops at the first programmed version. The list must then be exactly ["1.2.0"],
        // so a second programming pass or another version fails the test.
        ComposeScreen.runUntil(() -> !sensor.programmedVersions.isEmpty());
        assertEquals(List.of("1.2.0"), sensor.programmedVersions);
        assertEquals("1.2.0", sensor.bluetoothFirmwareVersion);
        String updated = update.getString(R.string.all_device_updated);
        ComposeScreen.runUntil(() -> ComposeScreen.find(update, updated) != null);
        // The failure message lists every text on screen, showing where the update stopped.
        assertNotNull("update finished: " + ComposeScreen.texts(update), ComposeScreen.find(update, updated));
        // The server's currentFirmwareVersion changes only if the app reports the new version
        // after the restart.
        assertEquals("1.2.0", state.api("GET", "doorpositionsensors/" + sensorId, null).get("currentFirmwareVersion").getAsString());
    }
}
