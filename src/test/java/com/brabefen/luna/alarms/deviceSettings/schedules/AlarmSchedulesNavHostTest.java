package com.brabefen.luna.alarms.deviceSettings.schedules;

import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.data.dto.devices.SecurityAreaDto;
import com.brabefen.luna.alarms.data.mapper.AlarmDeviceMapperKt;
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.alarms.model.SecurityArea;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * J80: an alarm schedule (arm away at 22:30) is added through the schedule screens: action and
 * area, time and days, name; it is kept on the server and the list shows it. Nothing in the tree
 * opens these screens (the hub settings' schedule row has no destination), so the test shows the
 * schedules' nav host over the hub settings activity, with the arguments its parameters name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AlarmSchedulesNavHostTest {

    @Test
    public void addedScheduleIsKeptAndListed() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        AlarmScreens alarm = new AlarmScreens(state, "Patio door");
        AlarmHub hub = alarm.appHub();
        List<SecurityArea> areas = new ArrayList<>();
        for (JsonElement area : alarm.get("alarms/" + alarm.alarmId + "/areas").getAsJsonArray()) {
            areas.add(AlarmDeviceMapperKt.toSecurityArea(new Gson().fromJson(area, SecurityAreaDto.class)));
        }
        ComponentActivity activity = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), hub, null, false)).setup().get();
        AlarmSchedulesViewModel model = new ViewModelProvider(activity).get(AlarmSchedulesViewModel.class);
        Function2<Composer, Integer, Unit> schedules = (composer, changed) -> {
            NavHostController nav = NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0);
            AlarmSchedulesKt.AlarmSchedulesNavHost(nav, model, LocalTime.of(22, 30), () -> Unit.INSTANCE, time -> Unit.INSTANCE,
                    areas, () -> Unit.INSTANCE, hub, composer, 0, 0);
            return Unit.INSTANCE;
        };
        ComponentActivityKt.setContent(activity, null, schedules);
        String next = activity.getString(R.string.all_continue);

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
                && kept.contains(alarm.alarmId) && kept.contains("\"time\":" + (22 * 3600 + 30 * 60)));
    }
}
