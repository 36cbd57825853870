/*
 * Registers a tilt-mode sensor on the server for the house's lock, opens its settings screen,
 * waits for its serial, and clicks calibrate. The intent the settings screen starts is taken from
 * the shadow application and used to build the calibration activity. It is built once a
 * StandInDoorSensor with the same serial is advertising, with permissions granted and the adapter
 * reported on. The test then clicks through continue, the open position, next, the closed position
 * and next. It checks the completion text, the sensor's recorded calibrations and a single reboot.
 */
package com.brabefen.luna.doorpositionsensors.settings;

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
import com.brabefen.luna.doorpositionsensors.calibration.DoorPositionSensorCalibrationActivity;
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
import java.util.concurrent.TimeUnit;

import standin.ble.StandInDoorSensor;

/** A door-position sensor's settings show the sensor the server has, and recalibrate it over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DoorPositionSensorSettingsActivityTest {

    @Test
    public void showsMyTiltSensorAndRecalibratesIt() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject sensor = new JsonObject(); // as the app's sensor setup associates it
        sensor.addProperty("lockID", state.lockId);
        sensor.addProperty("serialNumber", "DPS0042TILT");
        sensor.addProperty("houseID", state.houseId);
        sensor.addProperty("location", "front door");
        JsonObject settings = new JsonObject();
        settings.addProperty("mode", "tilt");
        sensor.add("settings", settings);
        // The returned "_id" is the only thing the settings screen is given, so everything it
        // shows must come from the server.
        String sensorId = state.api("POST", "doorpositionsensors", sensor).get("_id").getAsString();

        Activity screen = Robolectric.buildActivity(DoorPositionSensorSettingsActivity.class,
                DoorPositionSensorSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), sensorId))
                .setup().get();
        // No Bluetooth sensor exists yet at this point, so the serial on screen can only have been
        // loaded from the server.
        ComposeScreen.await(screen, "DPS0042TILT");
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.all_calibrate)));

        // Robolectric records started activities without launching them. getNextStartedActivity
        // takes the intent, and the same intent then builds the calibration screen.
        Intent calibration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorPositionSensorCalibrationActivity.class.getName(), calibration.getComponent().getClassName());

        // the sensor in range calibrates the open, then the closed position, and restarts
        Application app = RuntimeEnvironment.getApplication();
        // The sensor uses the posted serial "DPS0042TILT", so the calibration screen can find it
        // in range.
        StandInDoorSensor dps = new StandInDoorSensor("DPS0042TILT", "00:11:22:33:44:BB", StartApp.server().makeBleDevice("DPS0042TILT"));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        dps.onTheAir(app);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The choreographer is paused only here, after the settings screen is done, because the
        // calibration screen's spinner would otherwise animate without end.
        ShadowChoreographer.setPaused(true); // the calibration's spinner
        Activity calibrate = Robolectric.buildActivity(DoorPositionSensorCalibrationActivity.class, calibration).setup().get();
        ComposeScreen.click(ComposeScreen.await(calibrate, calibrate.getString(R.string.all_continue)));
        ComposeScreen.await(calibrate, calibrate.getString(R.string.door_position_sensor_calibration_open_message));
        ComposeScreen.click(ComposeScreen.await(calibrate, calibrate.getString(R.string.universal_next)));
        String closed = calibrate.getString(R.string.door_position_sensor_calibration_close_message);
        // One deadline covers both waits. If reaching the closed step took 50 s, the completion
        // wait has 10 s left.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        // This loop ends quietly at the deadline. A missed step then surfaces in the await or the
        // assertNotNull that follows.
        while (ComposeScreen.find(calibrate, closed) == null && System.nanoTime() < deadline) {
            ComposeScreen.step();
        }
        ComposeScreen.click(ComposeScreen.await(calibrate, calibrate.getString(R.string.universal_next)));
        String complete = calibrate.getString(R.string.all_calibration_complete_content);
        while (ComposeScreen.find(calibrate, complete) == null && System.nanoTime() < deadline) {
            ComposeScreen.step();
        }
        assertNotNull("calibrated: " + ComposeScreen.texts(calibrate), ComposeScreen.find(calibrate, complete));
        // The sensor logs calibrations in order, so [0, 1] means open then closed, each done once.
        assertEquals(List.of(0, 1), dps.doorCalibrations);
        assertEquals(1, dps.reboots);
    }
}
