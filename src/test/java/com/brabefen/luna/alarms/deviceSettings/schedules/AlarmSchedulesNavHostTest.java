package com.brabefen.luna.alarms.deviceSettings.schedules;

import android.app.Activity;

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
 * J80: the hub settings' "Alarm schedule" row opens the alarm schedules, where adding a schedule
 * goes from its action and area to its time and days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmSchedulesNavHostTest {

    @Test
    public void scheduleRowOpensTheSchedules() throws Exception {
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
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.add_schedule)));
        ComposeScreen.click(AlarmScreens.await(activity, activity.getString(R.string.away_arm_label)));
        ComposeScreen.click(AlarmScreens.await(activity, next));
        AlarmScreens.await(activity, "Mo"); // the time and days step of the new schedule
    }
}
