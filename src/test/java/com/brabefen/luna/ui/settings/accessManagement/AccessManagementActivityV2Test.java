/*
 * Sets up a house with a guest who has lock access and who pays for a premium video plan on a
 * doorbell in the same house. It starts the app so its database holds that house, then opens the
 * guest's access management and removes the guest. Removal passes through two dialogs, found by
 * tag among the child fragments of the activity's fragments: the video-subscription warning first,
 * then the removal confirmation. Success is read from the server's guest list, not from the
 * screen.
 */
package com.brabefen.luna.ui.settings.accessManagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.server.CameraRoutes;
import standin.server.CloudVideoRoutes;

/**
 * The owner opens a guest's access and removes the guest from the house; the guest pays for
 * the house doorbell's video plan, so the app first warns that it will be cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AccessManagementActivityV2Test {

    @Test
    public void removingAGuestTakesAwayTheirLockAccess() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = StartApp.server().addUser(null, "guest-" + state.userId + "@example.com", "Guest-Passw0rd", "Gita", "Guest");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Gita Guest");
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + guestId + "/user", name);
        // The doorbell's serial is built from the first eight characters of the lock ID, which
        // ties it to this house; the far-future expiry keeps the guest's plan unexpired.
        String doorbellId = CameraRoutes.addCamera(StartApp.server(), state.houseId, "D6" + state.lockId.substring(0, 8), "Porch Bell");
        CloudVideoRoutes.payPremium(StartApp.server(), guestId, doorbellId, "doorbellDvr", "2099-01-01T00:00:00.000Z");
        start(state);

        FragmentActivity screen = Robolectric.buildActivity(AccessManagementActivityV2.class,
                AccessManagementActivityV2.createIntent(RuntimeEnvironment.getApplication(),
                        new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Gita Guest"))).setup().get();
        View remove = screen.findViewById(R.id.remove_user_button);
        // The button is tapped only once it is both visible and enabled; await gives up silently
        // after about 10 s, so a timeout surfaces as a failed click or assertion further on.
        await(() -> remove.getVisibility() == View.VISIBLE && remove.isEnabled());
        assertTrue("the guest's lock is listed", SignedInHouse.shows(screen.getWindow().getDecorView(), state.lockName));
        remove.performClick();

        // The order is fixed: the video-plan warning must be confirmed before the removal
        // confirmation is looked for.
        await(() -> dialog(screen, "verifyRemoveUserFromVideoSubscription") != null);
        dialog(screen, "verifyRemoveUserFromVideoSubscription").getDialog().findViewById(R.id.dialogPositiveButton).performClick();
        await(() -> dialog(screen, "verifyRemoveUser") != null);
        dialog(screen, "verifyRemoveUser").getDialog().findViewById(R.id.dialogPositiveButton).performClick();
        // The removal first syncs the house through the app's sync service.
        SignedInHouse.follow(screen, a -> !guestList(state).contains(guestId));
        assertFalse(guestList(state), guestList(state).contains(guestId));
    }

    /**
     * Searches one level down, in each top-level fragment's child manager. A tagged fragment
     * counts only once its Dialog exists, so null means the dialog is not shown yet.
     */
    private static DialogFragment dialog(FragmentActivity screen, String tag) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            Fragment shown = fragment.getChildFragmentManager().findFragmentByTag(tag);
            if (shown instanceof DialogFragment && ((DialogFragment) shown).getDialog() != null) {
                return (DialogFragment) shown;
            }
        }
        return null;
    }

    /** The app's start as far as the house list, which puts the houses, locks and their users in the app's database. */
    private static void start(SignedInHouse state) throws Exception {
        state.startApp();
    }

    /**
     * Returns the guest list as text, or the exception's text if the call fails. It therefore
     * never throws inside the follow predicate and can double as an assertion message.
     */
    private static String guestList(SignedInHouse state) {
        try {
            return state.api("GET", "houses/" + state.houseId + "/guestlist", null).toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Idles and sleeps 100 ms per round for up to 100 rounds, then idles once more so tasks queued
     * since the last round run before the caller acts.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
