/*
 * Checks three edits from a window's settings screen, each against the server. The test renames
 * the window, moves it to a room made for the test, then resets it. Before the app starts,
 * WindowSystem's actuator and an Attic room exist, and the room's id is kept. A fresh
 * WADeviceSettingsActivity is built for each edit. Every edit is polled through the API for up to
 * 100 steps until the server shows the change.
 */
package com.brabefen.luna.windowactuators.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.windowactuators.WindowSystem;
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A window's settings show its name, and renaming it there renames it on the server; moving
 * it to another room there moves it on the server, and resetting it there removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WADeviceSettingsActivityTest {

    @Test
    public void renamesMovesAndResetsMyWindow() throws Exception {
        SignedInHouse state = new SignedInHouse();
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        JsonObject room = new JsonObject();
        room.addProperty("locationName", "Attic");
        // The room is made through the API, and its id is what the location check later compares
        // against.
        String attic = state.api("POST", "houselocations/" + state.houseId + "/locations", room)
                .get("locationID").getAsString();
        // the app's own start (first sync) makes the signed-in user current, as on a device
        state.startApp();

        Activity settings = Robolectric.buildActivity(WADeviceSettingsActivity.class,
                WADeviceSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        state.houseId, windows.actuatorId, WADeviceSettingsRoute.WA_SETTINGS)).setup().get();
        SemanticsNode name = ComposeScreen.await(settings, "Kitchen Window");
        ComposeScreen.click(name.getChildren().get(0)); // the pencil of the read-only name field
        // After the pencil tap the name shows again, now in a field that takes text, and typing
        // replaces it.
        ComposeScreen.type(ComposeScreen.await(settings, "Kitchen Window"), "Bedroom Window");
        ComposeScreen.click(ComposeScreen.await(settings, "Save changes"));

        String onServer = null;
        // Each pass steps the UI once, then reads actuatorName, until it matches or 100 passes run
        // out.
        for (int i = 0; i < 100 && !"Bedroom Window".equals(onServer); i++) {
            ComposeScreen.step();
            onServer = state.api("GET", "wasystems/" + windows.systemId + "/devices/" + windows.actuatorId
                    + "/settings?deviceType=wa_actuator", null).get("actuatorName").getAsString();
        }
        assertEquals("Bedroom Window", onServer);

        // moved to another room, then reset, each from the settings opened again
        settings = Robolectric.buildActivity(WADeviceSettingsActivity.class,
                WADeviceSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        state.houseId, windows.actuatorId, WADeviceSettingsRoute.WA_SETTINGS)).setup().get();
        // The same settings query serves the location poll below.
        String settingsPath = "wasystems/" + windows.systemId + "/devices/" + windows.actuatorId
                + "/settings?deviceType=wa_actuator";
        ComposeScreen.click(ComposeScreen.await(settings, "Device location"));
        // Choosing Attic only changes the screen, which is why the back press next meets unsaved
        // changes.
        ComposeScreen.click(ComposeScreen.await(settings, "Attic"));
        ((ComponentActivity) settings).getOnBackPressedDispatcher().onBackPressed(); // unsaved: asks first
        ComposeScreen.await(settings, "Quit without saving?");
        // CANCEL closes the dialog and keeps the unsaved choice on screen, so Save changes below
        // saves Attic.
        ComposeScreen.click(ComposeScreen.awaitLast(settings, n -> ComposeScreen.showsExactly(n, "CANCEL")));
        ComposeScreen.click(ComposeScreen.await(settings, "Save changes"));
        JsonElement location = null;
        // The instanceof test fails on both a Java null and a JSON null, so polling goes on until
        // the server returns a location object.
        for (int i = 0; i < 100 && !(location instanceof JsonObject); i++) {
            ComposeScreen.step();
            location = state.api("GET", settingsPath, null).get("location");
        }
        // A non-object location after 100 steps makes getAsJsonObject throw, which fails the test
        // here.
        assertEquals(attic, location.getAsJsonObject().get("locationID").getAsString());

        settings = Robolectric.buildActivity(WADeviceSettingsActivity.class,
                WADeviceSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        state.houseId, windows.actuatorId, WADeviceSettingsRoute.WA_SETTINGS)).setup().get();
        ComposeScreen.click(ComposeScreen.await(settings, "Reset device"));
        // The first "Reset" opens the confirmation, and the uppercase RESET after it confirms.
        ComposeScreen.click(ComposeScreen.awaitLast(settings, n -> ComposeScreen.showsExactly(n, "Reset")));
        ComposeScreen.click(ComposeScreen.awaitLast(settings, n -> ComposeScreen.showsExactly(n, "RESET"))); // the dialog's
        // Starts at 1 so the loop runs at least once. It stops when the system lists no actuators,
        // since WindowSystem associated only this one.
        int actuators = 1;
        for (int i = 0; i < 100 && actuators > 0; i++) {
            ComposeScreen.step();
            actuators = state.api("GET", "wasystems/" + windows.systemId + "/devices?deviceType=wa_actuator", null)
                    .getAsJsonArray("actuators").size();
        }
        assertEquals("the window is still on the server", 0, actuators);
    }
}
