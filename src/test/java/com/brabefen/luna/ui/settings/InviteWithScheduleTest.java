package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.model.House;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.Supplier;

/**
 * From the guest list's invite, the owner invites a new contact by phone to the house's
 * lock on a recurring schedule (rules/rulewithuser) and to its alarm hub (users/invitation); the
 * server's lock then holds the invited person's rule and the hub their access. (A class of its
 * own: the app's database and config live as long as the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class InviteWithScheduleTest {

    @Test
    public void invitingOnARecurringScheduleAndToTheAlarm() throws Exception {
        SignedInHouse state = new SignedInHouse();
        AlarmScreens alarm = new AlarmScreens(state);
        state.startApp();

        Activity invite = Robolectric.buildActivity(InvitePersonToLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitePersonToLockActivity.class)
                        .putExtra(House.EXTRAS_KEY, state.houseId)).setup().get();
        invite.findViewById(R.id.select_contact_new_contact_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) invite.findViewById(R.id.create_contact_user_first_name)).setText("Rhea");
        ((EditText) invite.findViewById(R.id.create_contact_user_last_name)).setText("Rota");
        ((EditText) invite.findViewById(R.id.create_contact_phone_container_phone_entry)).setText("2025550163");
        invite.findViewById(R.id.send_invite_button).performClick();

        // The lock's row: its access schedule, then the recurring schedule (today's day picked).
        assertNotNull("the invite screen lists the house's lock",
                await(() -> SignedInHouse.shows(invite.getWindow().getDecorView(), state.lockName) ? true : null));
        invite.findViewById(R.id.cell_access_control_access_schedule_layout).performClick();
        await(() -> invite.findViewById(R.id.access_schedule_recurring_cell));
        invite.findViewById(R.id.access_schedule_recurring_cell).performClick();
        invite.findViewById(R.id.invite_person_action_bar_right_button).performClick();
        await(() -> invite.findViewById(R.id.access_schedule_recurring_cell) == null ? true : null);
        ShadowChoreographer.setPaused(true); // the sending's spinner
        invite.findViewById(R.id.invite_person_action_bar_right_button).performClick();

        JsonObject rule = await(() -> rule(state));
        assertTrue(String.valueOf(rule), rule != null && rule.has("recurrence"));
        String invitedId = rule.getAsJsonArray("users").get(0).getAsString();
        await(() -> "none".equals(alarm.credentials(invitedId)) ? null : true);
        assertNotEquals("none", alarm.credentials(invitedId));
    }

    /** The lock's access rule on the server, or null. */
    private static JsonObject rule(SignedInHouse state) {
        try {
            JsonObject lock = state.api("GET", "locks/" + state.lockId, null);
            if (!lock.has("ruleHash")) {
                return null;
            }
            return lock.getAsJsonObject("ruleHash").entrySet().iterator().next().getValue().getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> T await(Supplier<T> condition) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 300 && (value = condition.get()) == null; i++) {
            ComposeScreen.step();
        }
        ComposeScreen.step();
        return value;
    }
}
