package com.brabefen.luna.alarms.deviceSettings.schedules;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * J80: from the hub settings' "Alarm schedule" row, an alarm schedule (arm away on Mondays) is
 * added through the schedule screens: action and area, time and days, name; it is kept on the
 * server and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmSchedulesNavHostTest {

    @Test
    public void addedScheduleIsKeptAndListed() throws Exception {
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
        String next = activity.getString(R.string.all_continue);

        ComposeScreen.click(AlarmScreens.await(activity, "Alarm hub"));
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.alarm_schedule_title)));
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.add_schedule)));
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.away_arm_label)));
        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.click(ComposeScreen.await(activity, "Mo"));
        ComposeScreen.click(ComposeScreen.await(activity, next));
        ComposeScreen.type(ComposeScreen.awaitLast(activity, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Night watch");
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.all_save)));

        ComposeScreen.await(activity, activity.getString(R.string.alarm_schedules_list_description)); // the list, no longer empty
        assertTrue(ComposeScreen.texts(activity).toString(), ComposeScreen.texts(activity).contains("Night watch"));
        String kept = String.valueOf(alarm.get("scheduledactions?houseID=" + state.houseId));
        assertTrue("schedules on the server: " + kept, kept.contains("Night watch") && kept.contains("COMMAND_ALARM_AREA_ARM_AWAY")
                && kept.contains(alarm.alarmId));
    }
}
