/*
 * Adds an unverified person with a PIN on the house's lock through the server, starts the app, and
 * shows that person's AccessControlFragment in HouseActivity from a User built by hand. The test
 * keeps clicking the name until the editor dialog opens, types a new first and last name, saves,
 * and waits until both the server's PIN list and the screen show the joined name.
 */
package com.brabefen.luna.ui.settings;

import static com.brabefen.luna.ui.settings.AccessControlFragmentTest.shown;
import static com.brabefen.luna.ui.settings.AccessControlFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the access screen of someone known to the house's lock by an entry code only, the owner
 * taps their name and saves a new first and last name; the server holds it. Shown through
 * HouseActivity.showGuestAccess, as AccessControlFragmentTest shows a guest's access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AccessControlUserNameTest {

    @Test
    public void theOwnerRenamesSomeoneWithAnEntryCodeOnly() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject person = new JsonObject();
        person.addProperty("lockID", state.lockId);
        person.addProperty("firstName", "Pia");
        person.addProperty("lastName", "Pin");
        // The reply supplies the person's id together with the PIN and slot the server assigned,
        // which the credential below reuses.
        JsonObject added = state.api("POST", "unverifiedusers", person);
        String personId = added.get("id").getAsString();
        JsonObject pin = new JsonObject();
        pin.addProperty("type", "pin");
        pin.addProperty("pin", added.get("pin").getAsString());
        pin.addProperty("slot", added.get("slot").getAsString());
        pin.addProperty("state", "load");
        pin.addProperty("action", "create");
        // Registers that PIN as a loaded credential of the person on the lock.
        state.api("PUT", "locks/" + state.lockId + "/users/" + personId + "/credentials", pin);
        state.startApp();

        HouseActivity house = Robolectric.buildActivity(HouseActivity.class, HouseActivity.createIntent(app, state.houseId))
                .setup().get();
        JsonObject member = new JsonObject();
        member.addProperty("UserID", personId);
        member.addProperty("FirstName", "Pia");
        member.addProperty("LastName", "Pin");
        // The User is built from JSON with the same id and names, not read from the app's
        // database.
        house.showGuestAccess(AccessControlFragment.newInstance(new User(member), state.houseId));
        // The name opens its editor once the screen knows the person's access to each lock.
        waitUntil(() -> {
            // Each step first checks whether a MaterialDialog with a custom view, the name editor,
            // is the latest dialog; otherwise it clicks the name if it is shown and tries again on
            // the next step.
            if (ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null) {
                return true;
            }
            android.view.View name = shown(house.getWindow().getDecorView(), R.id.access_control_user_name);
            if (name != null) {
                name.performClick();
            }
            return false;
        });
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.getCustomView().findViewById(R.id.user_name_first_name_field)).setText("Paula");
        ((EditText) editor.getCustomView().findViewById(R.id.user_name_last_name_field)).setText("Pinner");
        editor.getActionButton(DialogAction.POSITIVE).performClick();

        // A one-element array lets the lambda keep the last name it read, which the assertion
        // below compares.
        String[] named = new String[1];
        waitUntil(() -> "Paula Pinner".equals(named[0] = nameOnTheLock(state, personId))
                && SignedInHouse.shows(house.getWindow().getDecorView(), "Paula Pinner"));
        assertEquals("the server's name for the person", "Paula Pinner", named[0]);
        assertTrue("the screen shows the new name", SignedInHouse.shows(house.getWindow().getDecorView(), "Paula Pinner"));
    }

    /** The name the server gives with the person's entry code on the lock. */
    private static String nameOnTheLock(SignedInHouse state, String personId) {
        // The response maps each credential state to an array of PIN entries; the first entry
        // whose userID matches gives first and last name joined by a space, so Paula and Pinner
        // give Paula Pinner. Null means no entry names the person yet.
        try {
            for (java.util.Map.Entry<String, JsonElement> byState
                    : state.api("GET", "locks/" + state.lockId + "/credentials?type=pin", null).entrySet()) {
                for (JsonElement code : byState.getValue().getAsJsonArray()) {
                    JsonObject entry = code.getAsJsonObject();
                    if (personId.equals(entry.get("userID").getAsString())) {
                        return entry.get("firstName").getAsString() + " " + entry.get("lastName").getAsString();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
