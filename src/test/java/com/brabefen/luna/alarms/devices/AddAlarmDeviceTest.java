/*
 * Walks the add-sensor path from the house dashboard, through the barcode scanner's manual serial
 * entry, into the hub set-up, then checks what the server holds. Robolectric records started
 * activities without launching them, so nextStarted takes each started intent and the test builds
 * that activity by hand; the scanner's result is handed back with receiveResult. In the set-up the
 * test picks the "Upstairs" area made at the start and creates a "Landing" location. It enters an
 * empty name, which is refused, then "Landing window". Finally it reads the alarm's devices and
 * the house's locations from the server to check the contact's name, area IDs and location ID.
 */
package com.brabefen.luna.alarms.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.NewHubSetupActivity;
import com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned;
import com.brabefen.luna.ui.setup.reskin.BarcodeScannerActivity;
import com.brabefen.luna.ui.setup.reskin.ManualSerialNumberEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.AlarmRoutes;

/**
 * From the alarm dashboard's "Add sensors", a new door contact's serial number is typed in;
 * the hub set-up puts the contact in the hub's second security area, creates a custom location
 * for it and names it; the server then has the contact paired to the hub with that name, area and
 * location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AddAlarmDeviceTest {

    @Test
    public void newSensorIsNamedAndPlacedInAnArea() throws Exception {
        // The feature is turned on at the server before the house signs in and the app starts.
        StartApp.server().setAppFeature("universalDeviceSetup", true);
        SignedInHouse state = new SignedInHouse();
        AlarmScreens alarm = new AlarmScreens(state);
        JsonObject upstairs = new JsonObject();
        upstairs.addProperty("name", "Upstairs");
        // The new area's ID comes from the reply's "_id"; the paired contact must later list only
        // this area.
        String upstairsId = state.api("POST", "alarms/" + alarm.alarmId + "/areas", upstairs).get("_id").getAsString();
        // The remainder keeps the number to at most eight digits and %08d pads it, so the serial
        // is always ten characters: a remainder of 1234567 gives "O101234567".
        String serial = String.format("O1%08d", System.nanoTime() % 100000000); // the default name reads characters 6 to 9
        // The serial is registered with the server as an indoor contact, so the manual entry below
        // can use it.
        AlarmRoutes.knowDevice(StartApp.server(), serial, "alarm_contact_indoor");
        state.startApp();
        ShadowChoreographer.setPaused(true); // the set-up's spinners animate while the test waits

        ActivityController<HouseActivity> house = Robolectric.buildActivity(HouseActivity.class, HouseActivity.createIntent(
                RuntimeEnvironment.getApplication(), state.houseId, alarm.alarmId)).setup();
        ComposeScreen.click(AlarmScreens.await(house.get(), house.get().getString(R.string.add_sensors)));
        // nextStarted skips intents for other activities, which are dropped.
        ActivityController<AddDeviceActivityReskinned> addDevice = Robolectric.buildActivity(
                AddDeviceActivityReskinned.class, nextStarted(AddDeviceActivityReskinned.class)).setup();
        // The scanner's intent is kept because receiveResult uses it to match the entry's result
        // to that request.
        Intent scanner = nextStarted(BarcodeScannerActivity.class);
        house.pause().stop().destroy(); // the dashboard's activity finished as the set-up started
        addDevice.pause().stop(); // under the scanner, whose manual entry takes the serial number
        ActivityController<ManualSerialNumberEntryActivity> manual = Robolectric.buildActivity(ManualSerialNumberEntryActivity.class,
                ManualSerialNumberEntryActivity.Companion.createIntent(addDevice.get(), true, null)).setup();
        Activity entry = manual.get();
        ComposeScreen.type(AlarmScreens.field(entry), serial);
        ComposeScreen.click(AlarmScreens.await(entry, entry.getString(R.string.manual_serial_number_entry_continue_button)));
        // The entry screen finishes once it takes the serial; the loop waits up to 200 steps for
        // that before its result code and intent are read.
        for (int i = 0; i < 200 && !entry.isFinishing(); i++) {
            ComposeScreen.step();
        }
        manual.pause().stop().destroy();
        shadowOf(addDevice.get()).receiveResult(scanner, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // The result is delivered while the set-up activity is stopped, as Android delivers
        // results before onResume; once resumed, the activity it starts is taken next.
        addDevice.start().resume();
        Activity setup = Robolectric.buildActivity(NewHubSetupActivity.class, nextStarted(NewHubSetupActivity.class)).setup().get();
        String next = setup.getString(R.string.all_continue);
        ComposeScreen.click(AlarmScreens.await(setup, next)); // the contact's intro
        ComposeScreen.click(AlarmScreens.await(setup, "Upstairs"));
        ComposeScreen.click(AlarmScreens.await(setup, next));
        // A new location is created here and then picked from the list by its name.
        ComposeScreen.click(AlarmScreens.await(setup, setup.getString(R.string.window_actuator_device_create_custom_location)));
        ComposeScreen.type(AlarmScreens.field(setup), "Landing");
        ComposeScreen.click(AlarmScreens.await(setup, setup.getString(R.string.universal_setup_create_custom_location_create_location)));
        ComposeScreen.click(AlarmScreens.await(setup, "Landing"));
        ComposeScreen.click(AlarmScreens.await(setup, next));
        // An empty name is not taken: the naming screen stays.
        ComposeScreen.type(AlarmScreens.field(setup), "");
        ComposeScreen.click(AlarmScreens.await(setup, setup.getString(R.string.all_ok)));
        // A fixed 20 steps give a wrong move to the completed screen time to show before find is
        // expected to return null for its title.
        for (int i = 0; i < 20; i++) {
            ComposeScreen.step();
        }
        assertNull(ComposeScreen.find(setup, setup.getString(R.string.device_setup_completed_title)));
        ComposeScreen.type(AlarmScreens.field(setup), "Landing window");
        ComposeScreen.click(AlarmScreens.await(setup, setup.getString(R.string.all_ok)));
        ComposeScreen.await(setup, setup.getString(R.string.device_setup_completed_title));

        JsonObject paired = null;
        // The contact is found by its serial; if no device matches, paired stays null and the
        // first check throws, and if several match, the last one wins.
        for (JsonElement device : alarm.get("alarms/" + alarm.alarmId + "/devices").getAsJsonArray()) {
            if (serial.equals(device.getAsJsonObject().get("serialNumber").getAsString())) {
                paired = device.getAsJsonObject();
            }
        }
        assertEquals("Landing window", paired.get("name").getAsString());
        assertEquals("[\"" + upstairsId + "\"]", paired.get("areaIDs").toString());
        String landing = null;
        // The location's ID is looked up by its name "Landing", so the check below compares IDs,
        // not names.
        for (JsonElement location : alarm.get("houselocations/" + state.houseId + "/locations").getAsJsonArray()) {
            if ("Landing".equals(location.getAsJsonObject().get("locationName").getAsString())) {
                landing = location.getAsJsonObject().get("locationID").getAsString();
            }
        }
        // The device's location field holds the location ID.
        assertEquals(landing, paired.get("location").getAsString());
    }

    /** The next activity of that class that the app started, passing over the others. */
    private static Intent nextStarted(Class<?> activity) throws Exception {
        // nextStarted takes at most 100 turns: each empty turn steps once, while each unwanted
        // intent, including one with no component, is consumed without a step; when the turns run
        // out it throws an AssertionError.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                ComposeScreen.step();
            } else if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("no " + activity.getSimpleName() + " started");
    }
}
