/*
 * Builds a signed-in house and adds a second user on the server as a plain user of the house's
 * lock. It then opens the owners screen and waits until the list renders that user's row. It
 * checks that the row's box starts unticked, clicks the row, and polls the house on the server
 * until that user's UserType is superuser. Each wait advances the main looper and sleeps, for up
 * to 30 seconds per phase, because both the list and the server change arrive asynchronously.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The house owners screen lists the house's members from the server; ticking a guest makes
 * them an owner of the house on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class EditHouseOwnersActivityTest {

    @Test
    public void tickingAGuestMakesThemAnOwner() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The address is built from the first eight characters of the house id, so each house gets
        // its own guest email.
        String guestId = StartApp.server().addUser(null, "guest-" + state.houseId.substring(0, 8) + "@example.com",
                "Guest-Passw0rd", "Gina", "Guest");
        // Adding the guest to the house's lock with the user role is what the test relies on to
        // list them on the owners screen and in the house's users.
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + guestId + "/user", null);
        state.startApp();

        Activity screen = Robolectric.buildActivity(EditHouseOwnersActivity.class, EditHouseOwnersActivity.createIntent(
                RuntimeEnvironment.getApplication(), User.currentUser().getHouse(state.houseId))).setup().get();
        RecyclerView owners = screen.findViewById(R.id.edit_owners_recycler);
        View guestRow = null;
        // Idling the main looper runs posted UI work, and the short sleep gives background
        // callbacks time to land before the visible rows are scanned again.
        for (long end = System.currentTimeMillis() + 30_000; guestRow == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            for (int i = 0; i < owners.getChildCount(); i++) {
                TextView name = owners.getChildAt(i).findViewById(R.id.cell_edit_house_user_name);
                // Only the recycler's attached children are scanned, so the guest's row must be
                // laid out on screen to be found.
                if (name.getText().toString().contains("Gina Guest")) {
                    guestRow = owners.getChildAt(i);
                }
            }
        }
        assertNotNull("the guest is listed", guestRow);
        CheckBox owner = guestRow.findViewById(R.id.cell_edit_house_check);
        assertTrue("a guest is not ticked as owner", !owner.isChecked());

        guestRow.performClick();
        String type = null;
        // Re-reads the guest's UserType from the server on each pass. The loop stops at superuser
        // or after 30 s, and the assert below reports the last value read.
        for (long end = System.currentTimeMillis() + 30_000; !"superuser".equals(type) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            type = state.api("GET", "houses/" + state.houseId, null).getAsJsonObject("users")
                    .getAsJsonObject(guestId).get("UserType").getAsString();
        }
        assertEquals("the guest is an owner of the house on the server", "superuser", type);
    }
}
