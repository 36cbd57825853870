package com.brabefen.luna.ui.settings.accessManagement.multicredential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Set;
import java.util.TreeSet;

import standin.ble.StandInLock;

/**
 * The owner opens a guest's fingerprints on the lock, sees each by its name, renames one and
 * removes the other, which goes from the lock and the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AccessCredentialListActivityTest {

    @Test
    public void theOwnerRenamesAndRemovesAGuestsFingerprints() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Application app = RuntimeEnvironment.getApplication();
        String guestId = StartApp.server().addUser(null, "finger-" + state.userId + "@example.com", "Guest-Passw0rd", "Femi", "Finger");
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Femi Finger");
        state.api("PUT", "locks/adduser/" + bolt.lockId + "/" + guestId + "/user", name);
        fingerprint(state, bolt.lockId, guestId, 1, "Left thumb");
        fingerprint(state, bolt.lockId, guestId, 2, "Right index");
        // Slots 1 and 2 match the two records written above, and the delete is later checked
        // against this map.
        bolt.credentials.put(1, new TreeSet<>(Set.of(1, 2))); // the lock learned them in these slots
        BluetoothSettingsLock.refresh(bolt.lockId); // as access management's refresh stores the guest
        // Steps up to 100 times until the guest is in the local database; the loop doesn't fail if
        // that never happens.
        for (int i = 0; i < 100 && User.getFromDB(guestId) == null; i++) {
            ComposeScreen.step();
        }

        ShadowChoreographer.setPaused(true); // the load's spinner
        Activity list = Robolectric.buildActivity(AccessCredentialListActivity.class,
                AccessCredentialListActivity.getIntent(app, bolt.lockId, guestId, CredentialType.FINGER))
                .setup().get();
        // Both names must be on screen before the choreographer resumes and the clicks start.
        ComposeScreen.await(list, "Left thumb");
        ComposeScreen.await(list, "Right index");
        ShadowChoreographer.setPaused(false); // the screens' transitions
        ComposeScreen.click(ComposeScreen.find(list, "Left thumb"));
        ComposeScreen.click(ComposeScreen.await(list, "Rename fingerprint"));
        // The name field is found by the current name it shows.
        ComposeScreen.type(ComposeScreen.await(list, "Left thumb"), "Left index");
        ComposeScreen.click(ComposeScreen.await(list, "Continue"));

        String fingers = "locks/" + bolt.lockId + "/users/" + guestId + "/multiplecredentials?type=finger";
        // Each pass asks the server again, stopping early once the new name appears.
        for (int i = 0; i < 100 && !state.api("GET", fingers, null).toString().contains("Left index"); i++) {
            ComposeScreen.step();
        }
        // Matching the quoted value requires a JSON string equal to Left index, not just one
        // containing it.
        assertTrue(state.api("GET", fingers, null).toString(), state.api("GET", fingers, null).toString().contains("\"Left index\""));
        ComposeScreen.await(list, "Left index");

        ShadowChoreographer.setPaused(true); // the delete's spinner
        ComposeScreen.click(ComposeScreen.find(list, "Right index"));
        ComposeScreen.click(ComposeScreen.await(list, "Delete fingerprint"));
        // The confirm button is found by the all_ok string, so it follows the app's resources.
        ComposeScreen.click(ComposeScreen.await(list, list.getString(R.string.all_ok)));
        // Up to 300 steps for the deleted name to leave the server's list.
        for (int i = 0; i < 300 && state.api("GET", fingers, null).toString().contains("Right index"); i++) {
            ComposeScreen.step();
        }
        assertEquals(Set.of(1), bolt.credentials.get(1));
        assertFalse(state.api("GET", fingers, null).toString(), state.api("GET", fingers, null).toString().contains("Right index"));
    }

    /** A fingerprint the lock took for the user, named as the app names one after registration. */
    private static void fingerprint(SignedInHouse state, String lockId, String userId, int slot, String label) throws Exception {
        // The first record marks the slot's fingerprint as loaded, and the second gives that slot
        // its name.
        JsonObject loaded = new JsonObject();
        loaded.addProperty("type", "finger");
        loaded.addProperty("slot", String.valueOf(slot));
        loaded.addProperty("state", "load");
        loaded.addProperty("action", "create");
        state.api("PUT", "locks/" + lockId + "/users/" + userId + "/credentials", loaded);
        JsonObject named = new JsonObject();
        named.addProperty("type", "finger");
        // The slot is a number here but a string in the credentials record above, and both name
        // the same slot.
        named.addProperty("slot", slot);
        named.addProperty("name", label);
        named.addProperty("source", "create");
        state.api("PUT", "locks/" + lockId + "/users/" + userId + "/multicredentialsettings", named);
    }
}
