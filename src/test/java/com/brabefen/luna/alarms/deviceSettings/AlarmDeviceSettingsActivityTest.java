/*
 * Pairs a door contact into the hub's first area and a shock sensor into a new Garage area, then
 * makes three changes through the device settings screen: rename, move to Garage, and set away
 * mode to entry delay. Each change opens a fresh screen built from appHub, which reads the hub
 * from the server again. The screen before it is destroyed first. After each change the test polls
 * the server until the device record shows it, then asserts the final value.
 */
package com.brabefen.luna.alarms.deviceSettings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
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

import standin.server.AlarmRoutes;

/**
 * From the sensor's settings it is renamed and moved to another security area; a break-in
 * sensor's away mode is set from its settings (AlarmDeviceDisconnectTest disconnects one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmDeviceSettingsActivityTest {

    @Test
    public void renamesASensorAndMovesItToAnotherArea() throws Exception {
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse(), "Patio door");
        JsonObject area = new JsonObject();
        area.addProperty("name", "Garage");
        // The new area's id doubles as part of the shock sensor's serial, giving each run a serial
        // of its own on the server that every test shares.
        String garage = alarm.state.api("POST", "alarms/" + alarm.alarmId + "/areas", area).get("_id").getAsString();
        String device = "alarms/" + alarm.alarmId + "/devices/" + alarm.sensorIds.get(0);
        // The serial is made known as an alarm_shock_sensor before it is paired, just as
        // AlarmScreens does for its door contacts.
        AlarmRoutes.knowDevice(StartApp.server(), "BS" + garage, "alarm_shock_sensor");
        JsonObject shock = new JsonObject();
        shock.addProperty("deviceSerialNumber", "BS" + garage);
        shock.addProperty("name", "Window sensor");
        JsonArray areas = new JsonArray();
        areas.add(garage);
        shock.add("areaIDs", areas);
        String window = "alarms/" + alarm.alarmId + "/devices/"
                + alarm.state.api("POST", "alarms/" + alarm.alarmId + "/devices", shock).get("_id").getAsString();
        alarm.state.startApp(); // the user's houses and their hubs, which the move reads

        ActivityController<AlarmDeviceSettingsActivity> shown = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.appHub(), null, false)).setup();
        Activity screen = shown.get();
        ComposeScreen.click(AlarmScreens.await(screen, "Patio door"));
        AlarmScreens.await(screen, "Disconnect device");
        ComposeScreen.click(AlarmScreens.await(screen, "Patio door").getChildren().get(0)); // the name's pencil
        ComposeScreen.type(AlarmScreens.field(screen), "Back door");
        ComposeScreen.click(AlarmScreens.await(screen, "Save changes"));
        // The loop polls up to 100 UI steps until the server's record holds the new name. The
        // assertion after it shows the name last read if the rename never arrives.
        for (int i = 0; i < 100 && !"Back door".equals(alarm.get(device).getAsJsonObject().get("name").getAsString()); i++) {
            ComposeScreen.step();
        }
        assertEquals("Back door", alarm.get(device).getAsJsonObject().get("name").getAsString());

        shown.pause().stop().destroy(); // its window goes, so that the next screen's texts are its own
        // appHub is read again, so this screen gets the hub as the server now holds it, including
        // the renamed sensor.
        shown = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.appHub(), null, false)).setup();
        screen = shown.get();
        ComposeScreen.click(ComposeScreen.await(screen, "Back door")); // the row of this screen
        AlarmScreens.await(screen, "Disconnect device");
        ComposeScreen.click(AlarmScreens.await(screen, "Security area"));
        ComposeScreen.click(AlarmScreens.await(screen, "Garage"));
        ComposeScreen.click(AlarmScreens.await(screen, "Move"));
        ComposeScreen.click(AlarmScreens.await(screen, "Move anyway")); // the users who lose access are shown
        // The contains check only waits for the garage id to appear. The assertion then requires
        // the list to be exactly that one id, for example ["<garage id>"], so the sensor is no
        // longer in its first area.
        for (int i = 0; i < 100 && !alarm.get(device).getAsJsonObject().get("areaIDs").toString().contains(garage); i++) {
            ComposeScreen.step();
        }
        assertEquals("[\"" + garage + "\"]", alarm.get(device).getAsJsonObject().get("areaIDs").toString());

        // a break-in sensor's away mode row opens its modes, and entry delay is set on the server
        shown.pause().stop().destroy(); // its window goes, so that the next screen's texts are its own
        // This third screen is built after the move, so the hub it maps shows the shock sensor as
        // the server holds it now.
        shown = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.appHub(), null, false)).setup();
        screen = shown.get();
        ComposeScreen.click(ComposeScreen.await(screen, "Window sensor"));
        ComposeScreen.click(AlarmScreens.await(screen, "Away mode"));
        ComposeScreen.click(AlarmScreens.await(screen, "Entry delay"));
        // The loop polls until the window sensor's fullArmMode reads ENTRY_DELAY, which is the
        // value the Entry delay choice is expected to store.
        for (int i = 0; i < 100 && !"ENTRY_DELAY".equals(alarm.get(window).getAsJsonObject().get("fullArmMode").getAsString()); i++) {
            ComposeScreen.step();
        }
        assertEquals("ENTRY_DELAY", alarm.get(window).getAsJsonObject().get("fullArmMode").getAsString());
    }
}
