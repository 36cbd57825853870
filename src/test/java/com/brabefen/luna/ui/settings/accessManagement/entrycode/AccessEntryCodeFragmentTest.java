/*
 * Registers a keypad capability for a new serial, posts a lock with that serial to the signed-in
 * house, and gives a new guest a PIN credential on it before the app starts. The test then opens
 * access management for the guest, clicks the row showing "Entry code", and waits for the PIN to
 * appear. rowShowing returns the first RecyclerView child showing a text in a depth-first walk,
 * and await polls a condition while idling the main looper.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessManagementActivityV2;
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The owner opens a guest's entry code on a keypad lock and sees the guest's PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AccessEntryCodeFragmentTest {

    @Test
    public void theGuestsEntryCodeShowsOnTheirEntryCodeScreen() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The serial is K followed by the first 8 hex characters of a random UUID, uppercased.
        String serial = "K" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        JsonObject keypad = new JsonObject();
        keypad.addProperty("integratedKeypad", true);
        // The capabilities are stored under the serial before the lock naming that serial is
        // posted.
        StartApp.server().putDeviceCapabilities(serial, keypad);
        JsonObject lock = new JsonObject();
        // A UUID's 36 characters minus its 4 hyphens leave 32 uppercase hex characters.
        lock.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        lock.addProperty("LockName", "Keypad Door");
        lock.addProperty("serialNumber", serial);
        String lockId = state.api("POST", "locks/" + state.houseId, lock).get("LockID").getAsString();
        String guestId = StartApp.server().addUser(null, "pin-" + state.userId + "@example.com", "Guest-Passw0rd", "Piet", "Pin");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Piet Pin");
        state.api("PUT", "locks/adduser/" + lockId + "/" + guestId + "/user", name);
        JsonObject pin = new JsonObject();
        pin.addProperty("pin", "246810");
        pin.addProperty("type", "pin");
        pin.addProperty("slot", "3");
        pin.addProperty("state", "load");
        pin.addProperty("action", "create");
        // The PIN reaches the server as a loaded credential record for the guest before the app
        // starts.
        state.api("PUT", "locks/" + lockId + "/users/" + guestId + "/credentials", pin);
        state.startApp();

        FragmentActivity screen = Robolectric.buildActivity(AccessManagementActivityV2.class,
                AccessManagementActivityV2.createIntent(RuntimeEnvironment.getApplication(),
                        new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Piet Pin"))).setup().get();
        View root = screen.getWindow().getDecorView();
        // rowShowing returns null until the row is laid out, so the test waits for the row's text
        // before the click, which would otherwise fail on null.
        await(() -> SignedInHouse.shows(root, "Entry code"));
        rowShowing(root, "Entry code").performClick();
        await(() -> SignedInHouse.shows(root, "246810"));
        assertTrue("the guest's PIN is shown", SignedInHouse.shows(root, "246810"));
    }

    /** The list row (a child of the RecyclerView) that shows the text. */
    private static View rowShowing(View view, String text) {
        // A view counts only when its parent is a RecyclerView, so the whole row is returned
        // rather than the text view inside it.
        if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView && SignedInHouse.shows(view, text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass, so there are at most 100 passes of idle plus
        // a 100 ms sleep; running out returns silently and leaves failure to the caller's
        // assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle runs the tasks queued since the final check, even when the condition held
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
