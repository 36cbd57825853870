package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import static org.junit.Assert.assertFalse;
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

/** A user's alarm code is changed, then deactivated, from their alarm credentials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmUserCredentialsManagementActivityTest {

    @Test
    public void deactivatesTheUsersAlarmCode() throws Exception {
        SignedInHouse state = new SignedInHouse();
        AlarmScreens alarm = new AlarmScreens(state);
        JsonObject code = new JsonObject();
        code.addProperty("userID", state.userId);
        code.addProperty("type", "pincode");
        code.addProperty("pin", "1234");
        state.api("POST", "alarms/" + alarm.alarmId + "/credentials", code);

        // From here frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);
        // Access management opens a user's alarm code this way.
        Activity screen = Robolectric.buildActivity(AlarmUserCredentialsManagementActivity.class,
                AlarmUserCredentialsManagementActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        alarm.alarmId, state.userId, AlarmUserCredentialsManagementActivity.CredentialsRoute.MANAGE_ALARM_CODE, ""))
                .setup().get();
        AlarmScreens.await(screen, "Save"); // the code's Save button is shown
        String path = "alarms/" + alarm.alarmId + "/credentials/" + state.userId;
        // The saved code can be edited: its field takes a new code, which Save sends.
        ComposeScreen.type(AlarmScreens.field(screen), "5678");
        ComposeScreen.click(AlarmScreens.await(screen, "Save"));
        for (int i = 0; i < 100 && !alarm.get(path).toString().contains("5678"); i++) {
            ComposeScreen.step();
        }
        assertTrue("the new code on the server: " + alarm.get(path), alarm.get(path).toString().contains("5678"));

        ComposeScreen.click(AlarmScreens.await(screen, "Deactivate code"));
        AlarmScreens.await(screen, "Deactivate code?");
        ComposeScreen.click(AlarmScreens.await(screen, "DEACTIVATE CODE")); // the dialog's confirmation

        for (int i = 0; i < 100 && hasCode(alarm.get(path)); i++) {
            ComposeScreen.step();
        }
        assertFalse("the user still has an alarm code on the server: " + alarm.get(path), hasCode(alarm.get(path)));
    }

    private static boolean hasCode(JsonElement credentials) {
        return credentials != null && credentials.getAsJsonObject().getAsJsonArray("credentials").toString().contains("pincode");
    }
}
