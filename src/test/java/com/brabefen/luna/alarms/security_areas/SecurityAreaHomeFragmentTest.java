/*
 * Drives the alarm device settings screen in a 400 by 1600 dp window. It first opens an existing
 * security area, built from the area JSON that the test's alarm backend holds, and sets the
 * away-mode exit delay to 45 through the slider's accessibility action. It saves, then polls that
 * backend until the stored value reads back. It then opens the same screen with no area in create
 * mode, types a name, presses back and answers the discard prompt.
 */
package com.brabefen.luna.alarms.security_areas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.alarms.data.dto.devices.SecurityAreaDto;
import com.brabefen.luna.alarms.data.mapper.AlarmDeviceMapperKt;
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsActivity;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.jvm.functions.Function1;

/** A security area's away-mode exit delay is changed from its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class SecurityAreaHomeFragmentTest {

    @Test
    public void changesTheAwayExitDelayOfAnArea() throws Exception {
        // The alarm id and first area id from this object form the path used both to build the
        // screen's area and to re-read it after saving.
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse(), "Patio door");
        String area = "alarms/" + alarm.alarmId + "/areas/" + alarm.firstAreaId;

        // The dashboard opens an area's settings this way (the area as an extra).
        Activity screen = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), alarm.appHub(),
                        AlarmDeviceMapperKt.toSecurityArea(new Gson().fromJson(alarm.get(area), SecurityAreaDto.class)),
                        false)).setup().get();
        // Away mode and then its exit delay are reached by their visible labels, so a change to
        // either text breaks the lookup.
        ComposeScreen.click(AlarmScreens.await(screen, "Away mode"));
        ComposeScreen.click(AlarmScreens.await(screen, "Exit delay"));
        // The SetProgress semantics action takes a Float and returns a Boolean; invoking it moves
        // the slider directly, with no drag gesture, to the same 45 the server check below
        // expects.
        AccessibilityAction<Function1<Float, Boolean>> slide =
                AlarmScreens.slider(screen).getConfig().get(SemanticsActions.INSTANCE.getSetProgress());
        slide.getAction().invoke(45f);
        // One Compose step runs between setting the value and pressing save, so the slider's new
        // value is in place when Save changes is clicked.
        ComposeScreen.step();
        ComposeScreen.click(AlarmScreens.await(screen, "Save changes"));

        // Saving does not finish at once, so the area is re-read up to 100 times, one step apart,
        // stopping as soon as fullsetExitDelay is 45. If it never arrives, the assertion reports
        // the last value read.
        int delay = 0;
        for (int i = 0; i < 100 && delay != 45; i++) {
            ComposeScreen.step();
            delay = alarm.get(area).getAsJsonObject().get("fullsetExitDelay").getAsInt();
        }
        assertEquals("the area's away exit delay on the server", 45, delay);

        // a new area's name, typed and then left, asks first; Discard leaves it
        screen = Robolectric.buildActivity(AlarmDeviceSettingsActivity.class,
                AlarmDeviceSettingsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), alarm.appHub(),
                        null, true)).setup().get();
        // With a null area and the last argument true, the screen starts on area creation; waiting
        // for that title first makes sure the name field exists before typing.
        ComposeScreen.click(AlarmScreens.await(screen, "Create security area"));
        ComposeScreen.type(AlarmScreens.field(screen), "Garage");
        ((ComponentActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        AlarmScreens.await(screen, "Discard changes?");
        ComposeScreen.click(AlarmScreens.await(screen, "Discard"));
        // Passes only if the Create security area text shows again after Discard.
        AlarmScreens.await(screen, "Create security area");
    }
}
