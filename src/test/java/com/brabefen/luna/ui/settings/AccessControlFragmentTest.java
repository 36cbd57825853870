/*
 * Gives a guest an RF card in slot 4 both on the server and in the Bluetooth lock's credential
 * map, shows the guest's AccessControlFragment in HouseActivity, then taps the card row, removes
 * it on UnregisterCredentialActivity and confirms the dialog. The test passes once the lock's slot
 * set is empty, the server's RF list no longer names the guest and the removal screen is
 * finishing. shown and waitUntil are package-visible and reused by AccessControlUserNameTest.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.credentials.UnregisterCredentialActivity;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import standin.ble.StandInLock;

/**
 * From a guest's access screen, the owner taps the guest's registered card and removes
 * it on UnregisterCredentialActivity; the card goes from the Bluetooth lock's slot and from the
 * server. No screen of this host shows that access screen outside invite mode (which hides the
 * card row): HouseActivity.showGuestAccess has no caller, so the test shows it through that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AccessControlFragmentTest {

    @Test
    public void theOwnerRemovesAGuestsCardFromTheirAccess() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Application app = RuntimeEnvironment.getApplication();
        // The guest's email embeds the owner's user id, so it differs for each signed-in owner.
        String guestId = StartApp.server().addUser(null, "card-" + state.userId + "@example.com", "Guest-Passw0rd", "Cora", "Card");
        JsonObject rfid = new JsonObject();
        rfid.addProperty("supportsRFIDCredential", true);
        // Puts a lock that supports RFID credentials on the air for the house; its lockId ties
        // together the server calls below.
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, rfid);
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Cora Card");
        // Gives the guest access to that lock under the name shown on the access screen.
        state.api("PUT", "locks/adduser/" + bolt.lockId + "/" + guestId + "/user", name);
        JsonObject card = new JsonObject();
        card.addProperty("type", "rf");
        card.addProperty("slot", "4");
        card.addProperty("state", "load");
        card.addProperty("action", "create");
        // Records the card on the server in slot 4 with state load; the lock's map below uses the
        // same slot as an integer.
        state.api("PUT", "locks/" + bolt.lockId + "/users/" + guestId + "/credentials", card);
        bolt.credentials.put(0, new TreeSet<>(Set.of(4))); // the lock learned the card in that slot
        BluetoothSettingsLock.refresh(bolt.lockId); // as access management's refresh stores the guest
        // The fragment is built from the stored User, so the test waits for the refresh to write
        // it.
        waitUntil(() -> User.getFromDB(guestId) != null);

        HouseActivity house = Robolectric.buildActivity(HouseActivity.class, HouseActivity.createIntent(app, state.houseId))
                .setup().get();
        house.showGuestAccess(AccessControlFragment.newInstance(User.getFromDB(guestId), state.houseId));
        String registered = house.getString(R.string.state_registered);
        waitUntil(() -> SignedInHouse.shows(house.getWindow().getDecorView(), registered));
        assertTrue("the card shows registered", SignedInHouse.shows(house.getWindow().getDecorView(), registered));
        // Several views may carry that id, so the first one on screen is clicked.
        shown(house.getWindow().getDecorView(), R.id.cell_access_control_rfid_container).performClick();

        Activity remove = SignedInHouse.follow(house, a -> a instanceof UnregisterCredentialActivity);
        assertTrue(remove.getClass().getSimpleName(), remove instanceof UnregisterCredentialActivity);
        ShadowChoreographer.setPaused(true); // the load's spinner
        waitUntil(() -> remove.findViewById(R.id.unregister_credential_neutral_light).isShown());
        remove.findViewById(R.id.unregister_credential_neutral_light).performClick();
        // One step lets the confirmation dialog appear before the latest dialog is read.
        ComposeScreen.step();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        String cards = "locks/" + bolt.lockId + "/credentials?type=rf";
        // Waits for both the screen to finish and the server to drop the guest; the lock's slot
        // set is checked afterwards.
        waitUntil(() -> remove.isFinishing() && !hasCard(state, cards, guestId));
        // An empty TreeSet equals Set.of() because Set equality compares elements only.
        assertEquals(Set.of(), bolt.credentials.get(0));
        assertFalse(state.api("GET", cards, null).toString(), hasCard(state, cards, guestId));
        assertTrue("the screen closes once the card is gone", remove.isFinishing());
    }

    private static boolean hasCard(SignedInHouse state, String cards, String guestId) {
        try {
            // A substring search of the whole response text: any mention of the guest id counts as
            // a card. Checked exceptions are wrapped so the call fits in a BooleanSupplier.
            return state.api("GET", cards, null).toString().contains(guestId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view with that id that is shown. */
    static View shown(View view, int id) {
        // Pre-order depth-first search; a matching view that is not shown is skipped, but its
        // children are still searched.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app (main looper with its clock, other threads) until the condition holds or 60 s pass. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 steps; it returns quietly if the condition never holds, so each caller
        // asserts the condition afterwards.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ComposeScreen.step();
        }
    }
}
