/*
 * Signs in an owner, opens the invite screen for the house, and creates a new contact by name and
 * phone. It then picks the owner access level on the lock's row after the activity has been
 * paused, stopped and resumed, and checks that the row shows that level's label in upper case. It
 * switches the level back to guest, sends the invite, and polls the house's guest list on the
 * server for the contact's first name. Every wait goes through await, which alternates main-looper
 * idling with short sleeps.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.House;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** The owner invites a new contact by phone number to the house's lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class InvitePersonToLockActivityTest {

    @Test
    public void invitingANewContactGivesThemAccessToTheLock() throws Exception {
        SignedInHouse state = signedIn();

        ActivityController<InvitePersonToLockActivity> controller = Robolectric.buildActivity(InvitePersonToLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitePersonToLockActivity.class)
                        .putExtra(House.EXTRAS_KEY, state.houseId)).setup();
        Activity invite = controller.get();
        invite.findViewById(R.id.select_contact_new_contact_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) invite.findViewById(R.id.create_contact_user_first_name)).setText("Ines");
        ((EditText) invite.findViewById(R.id.create_contact_user_last_name)).setText("Guest");
        ((EditText) invite.findViewById(R.id.create_contact_phone_container_phone_entry)).setText("2025550147");
        invite.findViewById(R.id.send_invite_button).performClick();

        // The lock's name appears on screen only once the contact is submitted and the lock's row
        // is drawn, so it marks the row's controls as ready.
        await(() -> SignedInHouse.shows(invite.getWindow().getDecorView(), state.lockName));

        // A level chosen after the app was in the background still reaches the lock's row.
        invite.findViewById(R.id.cell_access_control_access_level_layout).performClick();
        await(() -> invite.findViewById(R.id.access_level_owner_button) != null);
        // Sends the activity to the background and back while the level picker is open, so the
        // click below acts on the picker as it stands after a restart.
        controller.pause().stop().restart().start().resume();
        invite.findViewById(R.id.access_level_owner_button).performClick();
        invite.onBackPressed();
        // The expected label is the owner string upper-cased, as the row is expected to display
        // it. toUpperCase uses the default locale.
        String owner = invite.getString(R.string.access_level_owner).toUpperCase();
        await(() -> SignedInHouse.shows(invite.getWindow().getDecorView(), owner));
        assertTrue("the lock's row shows " + owner, SignedInHouse.shows(invite.getWindow().getDecorView(), owner));
        invite.findViewById(R.id.cell_access_control_access_level_layout).performClick();
        await(() -> invite.findViewById(R.id.access_level_guest_button) != null);
        invite.findViewById(R.id.access_level_guest_button).performClick();
        invite.onBackPressed();
        // The guest button disappearing shows the picker has closed, so the send button below is
        // on the main invite view.
        await(() -> invite.findViewById(R.id.access_level_guest_button) == null);

        invite.findViewById(R.id.invite_person_action_bar_right_button).performClick();

        // The guest list's JSON is searched as text, so any field containing Ines satisfies both
        // the wait and the assert.
        await(() -> guestList(state).contains("Ines"));
        assertTrue(guestList(state), guestList(state).contains("Ines"));
    }

    static SignedInHouse signedIn() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        return state;
    }

    /**
     * Returns the exception text instead of throwing. A failed request then counts as not yet
     * containing the name, so the wait keeps polling and the assert message shows what went wrong.
     */
    private static String guestList(SignedInHouse state) {
        try {
            return state.api("GET", "houses/" + state.houseId + "/guestlist", null).toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Checks the condition up to 100 times, 100 ms apart (about 10 s), and returns without failing
     * on timeout, leaving the caller's assert to report it. The last idle runs work posted after
     * the final check.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
