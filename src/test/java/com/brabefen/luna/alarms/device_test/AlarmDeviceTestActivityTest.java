/*
 * Adds a siren to the alarm on the server, then opens the device test screen for it and confirms
 * the sound test and its warning. It then polls the server until the siren's lastTest field reads
 * "siren".
 */
package com.brabefen.luna.alarms.device_test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.model.AlarmDeviceVolume;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AlarmRoutes;

/** The walk test of a siren puts the hub in test mode and sounds the siren through the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmDeviceTestActivityTest {

    @Test
    public void testsTheSirensSound() throws Exception {
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse());
        // The serial is "SIR" followed by the first eight characters of the alarm's ID; it is
        // registered with the server as an indoor siren before the request below adds it to the
        // alarm.
        String serial = "SIR" + alarm.alarmId.substring(0, 8);
        AlarmRoutes.knowDevice(StartApp.server(), serial, "alarm_siren_indoor");
        JsonObject request = new JsonObject();
        request.addProperty("deviceSerialNumber", serial);
        request.addProperty("name", "Hall siren");
        // The siren's ID comes from the "_id" of the server's reply; the screen's intent and the
        // polling path both use it.
        String sirenId = alarm.state.api("POST", "alarms/" + alarm.alarmId + "/devices", request).get("_id").getAsString();

        Activity screen = Robolectric.buildActivity(AlarmDeviceTestActivity.class,
                AlarmDeviceTestActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), alarm.appHub(),
                        sirenId, AAEDeviceType.INTERNAL_SIREN, "", false, false, AlarmDeviceVolume.MID)).setup().get();
        ComposeScreen.click(AlarmScreens.await(screen, "Continue"));
        ComposeScreen.click(AlarmScreens.await(screen, "Test sound"));
        AlarmScreens.await(screen, "Warning");
        ComposeScreen.click(AlarmScreens.await(screen, "CONTINUE")); // the warning's confirmation

        String lastTest = null;
        // The loop checks up to 100 times; lastTest stays null while the field is absent, and
        // "siren".equals keeps a null from throwing.
        for (int i = 0; i < 100 && !"siren".equals(lastTest); i++) {
            ComposeScreen.step();
            JsonElement tested = alarm.get("alarms/" + alarm.alarmId + "/devices/" + sirenId).getAsJsonObject().get("lastTest");
            lastTest = tested == null ? null : tested.getAsString();
        }
        assertEquals("the siren's last test on the server", "siren", lastTest);
    }
}
