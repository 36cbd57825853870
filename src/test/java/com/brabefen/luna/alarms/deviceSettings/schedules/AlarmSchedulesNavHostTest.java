/*
 * Adds an away-arm schedule through the hub settings of the device settings activity and then
 * reads it back from the server. The test turns the schedules feature on at the server and waits
 * for the app to report it before opening the settings, then walks through the action, area, time,
 * days and name. The time is set on the Material time picker, which timePicker finds by searching
 * the fragment tree. After saving, it polls the server's scheduledactions list for the house and
 * checks the first entry's name, its plan time in seconds, the recurrence days, the action type
 * and the area IDs.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The hub settings' "Alarm schedule" row opens the alarm schedules, where a schedule is added
 * from its action and area, its time (picked on the time picker) and days, and its name; the
 * server then holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmSchedulesNavHostTest {

    @Test
    public void scheduleIsAddedFromTheScheduleRow() throws Exception {
        // The flag is set on the server before the app starts; the loop below then waits up to 300
        // steps until AppFeaturesModel reports schedules enabled.
        StartApp.server().setAppFeature("enableAlarmSchedules", true);
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        for (int i = 0; i < 300 && !AppFeaturesModel.isAlarmSchedulesEnabled(); i++) {
            ComposeScreen.step();
        }
        ShadowChoreographer.setPaused(true); // the settings' spinners animate without end
        AlarmScreens alarm = new AlarmScreens(state, "Patio door");
        Activity activity = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.appHub(), null, false)).setup().get();
        // The continue label is read once from resources because two screens of the flow use it.
        String next = activity.getString(R.string.all_continue);

        ComposeScreen.click(AlarmScreens.await(activity, "Alarm hub"));
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.alarm_schedule_title)));
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.add_schedule)));
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.away_arm_label)));
        // The area button is found by the name the server holds for the alarm's first area, read
        // over the API.
        ComposeScreen.click(AlarmScreens.await(activity, alarm.get("alarms/" + alarm.alarmId + "/areas/" + alarm.firstAreaId)
                .getAsJsonObject().get("name").getAsString()));
        ComposeScreen.click(AlarmScreens.await(activity, next));
        // The pattern takes one or two digits, a colon or dot, two digits, then anything, so both
        // "7:30 PM" and "19.30" match; awaitLast takes the last node that matches.
        ComposeScreen.click(ComposeScreen.awaitLast(activity, n -> ComposeScreen.texts(n).stream()
                .anyMatch(t -> t.matches("\\d{1,2}[:.]\\d{2}.*")))); // the time, opening the time picker
        MaterialTimePicker picker = null;
        // The picker is a fragment that may show only after some steps, so the loop steps up to
        // 100 times; if it never appears, picker stays null and setHour throws a
        // NullPointerException.
        for (int i = 0; i < 100 && picker == null; i++) {
            ComposeScreen.step();
            picker = timePicker(((FragmentActivity) activity).getSupportFragmentManager());
        }
        // 6:45 is checked below as 6 * 3600 + 45 * 60 = 24300 seconds.
        picker.setHour(6);
        picker.setMinute(45);
        // In a 12-hour clock the picker keeps the period of the time it opened on (the time now).
        picker.requireView().findViewById(com.google.android.material.R.id.material_clock_period_am_button).performClick();
        picker.requireView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ComposeScreen.click(AlarmScreens.await(activity, "Mo")); // off the weekdays a schedule starts with
        ComposeScreen.click(AlarmScreens.await(activity, next));
        ComposeScreen.type(AlarmScreens.field(activity), "Mornings");
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.all_save)));

        // The loop polls up to 100 steps until the list is non-empty, and it keeps only the first
        // schedule, so an earlier schedule on the house would be the one checked.
        JsonObject saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            ComposeScreen.step();
            JsonArray schedules = alarm.get("scheduledactions?houseID=" + state.houseId).getAsJsonArray();
            saved = schedules.size() == 0 ? null : schedules.get(0).getAsJsonObject();
        }
        assertEquals("Mornings", saved.get("name").getAsString());
        JsonObject plan = saved.getAsJsonObject("plan");
        assertEquals(6 * 3600 + 45 * 60, plan.get("time").getAsInt());
        // The four days left after Monday was toggled off.
        assertEquals("[\"TUESDAY\",\"WEDNESDAY\",\"THURSDAY\",\"FRIDAY\"]", plan.get("recurrence").toString());
        assertEquals("COMMAND_ALARM_AREA_ARM_AWAY", plan.getAsJsonObject("action").get("type").getAsString());
        // The action must hold only the area picked on the area screen.
        assertEquals("[\"" + alarm.firstAreaId + "\"]", plan.getAsJsonObject("action").get("areaIDs").toString());
    }

    /** The time picker shown by a fragment of the manager or of its fragments. */
    private static MaterialTimePicker timePicker(FragmentManager manager) {
        // The search is depth-first: a fragment that is not a picker has its child fragments
        // searched in turn.
        for (Fragment fragment : manager.getFragments()) {
            MaterialTimePicker found = fragment instanceof MaterialTimePicker ? (MaterialTimePicker) fragment
                    : timePicker(fragment.getChildFragmentManager());
            // A picker that has no view yet is skipped, so a picker is returned only once it has a
            // view; if none has one, the search returns null.
            if (found != null && found.getView() != null) {
                return found;
            }
        }
        return null;
    }
}
