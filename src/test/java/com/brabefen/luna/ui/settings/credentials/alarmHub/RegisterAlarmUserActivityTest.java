package com.brabefen.luna.ui.settings.credentials.alarmHub;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The owner gives someone without an account an alarm code on the house's alarm hub (POST
 * unverifiedusers); the hub then holds their code on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class RegisterAlarmUserActivityTest {

    @Test
    public void givingSomeoneWithoutAnAccountAnAlarmCode() throws Exception {
        SignedInHouse state = new SignedInHouse();
        AlarmScreens alarm = new AlarmScreens(state);
        state.startApp();

        // From here frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(RegisterAlarmUserActivity.class,
                RegisterAlarmUserActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup().get();
        ComposeScreen.type(field(screen, screen.getString(R.string.first_name)), "Una");
        ComposeScreen.type(field(screen, screen.getString(R.string.create_contact_last_name)), "Coded");
        ComposeScreen.click(AlarmScreens.await(screen, screen.getString(R.string.all_continue)));
        // The code screen offers a code the server drew for the hub.
        String code = ComposeScreen.texts(ComposeScreen.awaitLast(screen, node -> ComposeScreen.texts(node).stream().anyMatch(t -> t.matches("\\d{6}"))))
                .stream().filter(t -> t.matches("\\d{6}")).findFirst().get();
        ComposeScreen.click(AlarmScreens.await(screen, screen.getString(R.string.all_continue)));
        AlarmScreens.await(screen, screen.getString(R.string.grant_access));
        ComposeScreen.click(AlarmScreens.await(screen, screen.getString(R.string.all_continue)));

        String credentials = "";
        for (int i = 0; i < 200 && !credentials.contains("\"pin\":\"" + code + "\""); i++) {
            ComposeScreen.step();
            credentials = credentials(state, alarm, "Una Coded");
        }
        assertTrue(credentials, credentials.contains("\"pin\":\"" + code + "\""));
    }

    /** The text field of that label, waiting up to 30 s. */
    private static SemanticsNode field(Activity screen, String label) throws InterruptedException {
        return ComposeScreen.awaitLast(screen, node -> node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())
                && ComposeScreen.texts(node).stream().anyMatch(t -> t.contains(label)));
    }

    /** The alarm credentials on the server of the house member of that name. */
    private static String credentials(SignedInHouse state, AlarmScreens alarm, String name) {
        try {
            for (JsonElement guest : state.api("GET", "houses/" + state.houseId + "/guestlist", null).getAsJsonArray("guests")) {
                if (name.equals(guest.getAsJsonObject().get("userName").getAsString())) {
                    JsonElement record = alarm.get("alarms/" + alarm.alarmId + "/credentials/" + guest.getAsJsonObject().get("userID").getAsString());
                    return String.valueOf(record);
                }
            }
            return "no " + name;
        } catch (Exception e) {
            return e.toString();
        }
    }
}
