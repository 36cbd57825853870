/*
 * Checks that after a new lock's set-up, the owners screen lists the house's other owners and that
 * saving makes only the picked one an owner of the new lock on the server. The test adds two users
 * as superusers of the first lock and creates a new lock in the house. It then opens the screen
 * for the new lock, lays out the list so its rows exist, clicks Olga's row, saves, and polls until
 * the button reads continue before checking the server.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.UUID;

/**
 * After a new lock's set-up, the house's other owners are offered, and only the one picked
 * becomes an owner of the new lock on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DeviceSetupAddOwnersActivityTest {

    @Test
    public void pickedHouseOwnerBecomesOwnerOfTheNewLock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // A random 8-character part keeps the email unique between runs; Pete's email is the same
        // with "pete-" in front.
        String email = "olga-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // addUser returns the new user's ID, used in the server routes and as the key in the
        // lock's users.
        String olga = StartApp.server().addUser(null, email, "Olga-Passw0rd", "Olga", "Owner");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Olga Owner");
        // Making each user a superuser of the first lock is what makes them a house owner to be
        // offered.
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + olga + "/superuser", name);
        String pete = StartApp.server().addUser(null, "pete-" + email, "Pete-Passw0rd", "Pete", "Owner");
        name.addProperty("Name", "Pete Owner");
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + pete + "/superuser", name);
        JsonObject newLock = new JsonObject();
        newLock.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        newLock.addProperty("LockName", "Back Door");
        String newLockId = state.api("POST", "locks/" + state.houseId, newLock).get("LockID").getAsString();
        state.startApp();

        Activity screen = Robolectric.buildActivity(DeviceSetupAddOwnersActivity.class,
                DeviceSetupAddOwnersActivity.createIntent(RuntimeEnvironment.getApplication(), newLockId)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView owners = screen.findViewById(R.id.add_owners_setup_recyclerview);
        // Exactly two rows are expected, one for each owner added above.
        assertEquals(2, owners.getAdapter().getItemCount());
        // A RecyclerView creates its row views only on layout, so it is measured 1080 wide and up
        // to 1920 high and then laid out before rows are read.
        owners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        owners.layout(0, 0, 1080, owners.getMeasuredHeight());
        int row = 0;
        // Stops at the row whose trimmed name is "Olga Owner". If none matches, row ends equal to
        // the child count and the next assertion fails.
        while (row < owners.getChildCount() && !"Olga Owner".equals(((TextView) owners.getChildAt(row)
                .findViewById(R.id.cell_edit_house_user_name)).getText().toString().trim())) {
            row++;
        }
        assertTrue("Olga is offered", row < owners.getChildCount());
        owners.getChildAt(row).performClick();
        screen.findViewById(R.id.btn_save_owners_setup).performClick();

        TextView save = screen.findViewById(R.id.btn_save_owners_setup);
        String continueText = screen.getString(R.string.continue_string);
        // The save button reads continue once saving is done. Up to 200 rounds each advance the
        // looper 100 ms and sleep 50 ms of real time.
        for (int i = 0; i < 200 && !continueText.contentEquals(save.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(continueText, save.getText().toString());
        JsonObject users = state.api("GET", "locks/" + newLockId, null).getAsJsonObject("users");
        assertTrue(String.valueOf(users), users.has(olga));
        assertEquals("superuser", users.getAsJsonObject(olga).get("UserType").getAsString());
        // Pete was offered but not picked, so the server must not have added him.
        assertFalse("the owner not picked stays off the lock: " + users, users.has(pete));
    }
}
