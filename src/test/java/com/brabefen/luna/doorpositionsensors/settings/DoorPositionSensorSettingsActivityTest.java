package com.brabefen.luna.doorpositionsensors.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** J65: a door-position sensor's settings show the sensor the server has, and offer its recalibration. */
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
        String sensorId = state.api("POST", "doorpositionsensors", sensor).get("_id").getAsString();

        Activity screen = Robolectric.buildActivity(DoorPositionSensorSettingsActivity.class,
                DoorPositionSensorSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), sensorId))
                .setup().get();
        ComposeScreen.await(screen, "DPS0042TILT");
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.all_calibrate)));

        Intent calibration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorPositionSensorCalibrationActivity.class.getName(), calibration.getComponent().getClassName());
    }
}
