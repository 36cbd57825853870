package com.brabefen.luna.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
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
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.AlarmRoutes;

/**
 * J74: a door contact's serial number entered into the alarm device set-up is paired into the
 * house's hub, in the hallway, under the name the user gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class NewHubSetupActivityTest {

    @Test
    public void pairsADoorContactWithTheHub() throws Exception {
        ShadowChoreographer.setPaused(true); // the set-up's progress spinners animate without end
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse());
        alarm.state.startApp();
        JsonObject hallway = new JsonObject();
        hallway.addProperty("locationName", "Hallway");
        String hallwayId = alarm.state.api("POST", "houselocations/" + alarm.state.houseId + "/locations", hallway)
                .get("locationID").getAsString();
        String serial = "DC" + alarm.alarmId.substring(0, 8);
        AlarmRoutes.knowDevice(StartApp.server(), serial, "alarm_contact_indoor");

        Activity screen = Robolectric.buildActivity(NewHubSetupActivity.class,
                NewHubSetupActivity.createIntent(RuntimeEnvironment.getApplication(), serial, false)).setup().get();
        AlarmScreens.await(screen, "Device intro");
        ComposeScreen.click(AlarmScreens.await(screen, "Continue")); // the device's introduction
        ComposeScreen.click(AlarmScreens.await(screen, "Hallway"));
        ComposeScreen.click(AlarmScreens.await(screen, "Continue"));
        ComposeScreen.type(AlarmScreens.field(screen), "Back door");
        ComposeScreen.click(AlarmScreens.await(screen, "OK"));

        String paired = null;
        String location = null;
        long deadline = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < 100 && paired == null && System.currentTimeMillis() < deadline; i++) {
            ComposeScreen.step();
            for (JsonElement device : alarm.get("alarms/" + alarm.alarmId + "/devices").getAsJsonArray()) {
                if (serial.equals(device.getAsJsonObject().get("serialNumber").getAsString())) {
                    paired = device.getAsJsonObject().get("name").getAsString();
                    location = String.valueOf(device.getAsJsonObject().get("location"));
                }
            }
        }
        assertEquals("the name of the door contact paired with the hub on the server", "Back door", paired);
        assertTrue("its location, the hallway: " + location, location.contains(hallwayId));
    }
}
