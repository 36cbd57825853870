/*
 * Checks the owner's factory reset end to end. A lock reached over Bluetooth starts with a key in
 * a nonzero slot, and the reset button is clicked once enabled. The MaterialDialog confirmation is
 * then accepted and the screen awaited until it finishes. Finally the lock's handshake keys and
 * the server's list of the user's locks are inspected.
 */
package com.brabefen.luna.ui.settings.reset;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ble.StandInLock;

/**
 * The owner's confirmed factory reset resets the lock over Bluetooth (it forgets the
 * user's key) and removes the lock from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockFactoryResetActivityV2Test {

    @Test
    public void confirmedResetClearsTheLockAndRemovesItFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        // Precondition: some slot other than 0 holds a key. Without it, the final allMatch check
        // would pass trivially, since allMatch is also true on a key set with only slot 0 or none.
        assertTrue(bolt.handshakeKeys.keySet().stream().anyMatch(slot -> slot != 0));

        LockFactoryResetActivityV2 screen = Robolectric.buildActivity(LockFactoryResetActivityV2.class,
                LockFactoryResetActivityV2.createIntent(app, bolt.lockId)).setup().get();
        View reset = screen.findViewById(R.id.factory_reset_button);
        // Waits until the screen itself enables the button before clicking, so the click happens
        // in the state a user would see.
        ComposeScreen.runUntil(reset::isEnabled);
        reset.performClick();
        // Waits until the latest dialog is a showing MaterialDialog, so the cast and POSITIVE
        // click on the next line hit the confirmation and not another dialog or none.
        ComposeScreen.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ComposeScreen.runUntil(screen::isFinishing);

        assertTrue("the reset screen closes", screen.isFinishing());
        assertTrue("the lock forgot the user's key", bolt.handshakeKeys.keySet().stream().allMatch(slot -> slot == 0));
        // users/locks/mine is keyed by lock ID, so the ID's absence there means the server no
        // longer lists the lock for this user.
        assertTrue("the lock is gone from the server", !state.api("GET", "users/locks/mine", null).has(bolt.lockId));
    }
}
