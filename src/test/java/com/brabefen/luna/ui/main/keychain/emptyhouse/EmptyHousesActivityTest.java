/*
 * Creates a second house with no devices on the server, starts the app and opens
 * EmptyHousesActivity, then drives its Compose UI through ComposeScreen to select that house and
 * confirm the delete. The result is read from the server, not the screen: the empty house must be
 * gone and the house with the lock must remain.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The empty-houses screen lists the user's house that has no devices (not the one with a
 * lock); selecting it and confirming the delete deletes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class EmptyHousesActivityTest {

    @Test
    public void selectedEmptyHouseIsDeletedOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Uses the first eight characters of the lock house's id, so the name is tied to this
        // run's data.
        String emptyName = "Cabin " + state.houseId.substring(0, 8);
        JsonObject house = new JsonObject();
        house.addProperty("HouseName", emptyName);
        // The server's reply gives the new house's id, used later to check its deletion.
        String emptyId = state.api("POST", "houses", house).get("HouseID").getAsString();
        state.startApp();

        Activity screen = Robolectric.buildActivity(EmptyHousesActivity.class).setup().get();
        ComposeScreen.click(ComposeScreen.await(screen, emptyName));
        // Checked only once the empty house is on screen, so the list has loaded.
        assertTrue("the house with a lock is not offered", ComposeScreen.find(screen, state.houseName) == null);
        String delete = screen.getString(R.string.delete);
        // The last node whose text is exactly the delete word opens the confirmation.
        ComposeScreen.click(ComposeScreen.awaitLast(screen, n -> ComposeScreen.showsExactly(n, delete)));
        ComposeScreen.await(screen, screen.getString(R.string.keychain_delete_empty_house_title));
        // The dialog's button, last on screen, shows the word in capitals.
        ComposeScreen.click(ComposeScreen.awaitLast(screen,
                n -> ComposeScreen.texts(n).stream().anyMatch(t -> t.equalsIgnoreCase(delete))));

        // Steps the app until the server no longer returns the house or 30 s of wall clock pass;
        // the asserts below report either outcome.
        for (long end = System.currentTimeMillis() + 30_000; houseExists(state, emptyId) && System.currentTimeMillis() < end; ) {
            ComposeScreen.step();
        }
        assertFalse("the empty house is deleted on the server", houseExists(state, emptyId));
        assertTrue("the house with a lock stays", houseExists(state, state.houseId));
    }

    /**
     * Only an IllegalStateException from the request counts as the house being gone; any other
     * exception fails the test.
     */
    private static boolean houseExists(SignedInHouse state, String houseId) throws Exception {
        try {
            state.api("GET", "houses/" + houseId, null);
            return true;
        } catch (IllegalStateException gone) {
            return false;
        }
    }
}
