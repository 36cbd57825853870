/*
 * Starts the app for a signed-in user and saves a home location for its lock with auto-unlock off.
 * It then opens that lock's auto-unlock settings and clicks the switch. The test reads the stored
 * row back to check that auto-unlock is on, checks that the enabled-settings layout is visible,
 * and follows the advanced-settings link to an activity that stays open.
 */
package com.brabefen.luna.autounlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Switching auto-unlock on in a lock's settings keeps it on for that lock and opens its advanced settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AutoUnlockSettingsActivityTest {

    @Test
    public void switchesAutoUnlockOnForMyLock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // the app's own start (first sync) puts the user's lock into the app's database
        state.startApp();

        // The same lock object feeds both the saved location row and the settings screen's intent.
        Lock lock = User.currentUser().getLock(state.lockId);
        DeviceLocation home = new DeviceLocation(lock); // the home location the auto-unlock wizard saved
        home.setLocation(59.33, 18.07);
        // The row starts with auto-unlock off, so the single switch click below is what turns it
        // on.
        home.enableAutoUnlock(false);
        home.save();

        AutoUnlockSettingsActivity settings = Robolectric.buildActivity(AutoUnlockSettingsActivity.class,
                AutoUnlockSettingsActivity.createIntent(RuntimeEnvironment.getApplication(),
                        lock, false)).setup().get();
        settings.binding.auEnabledSwitch.performClick();
        // Runs the work the click posted to the main looper before any state is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The row is read again from storage, not from the local home object, so this proves that
        // the click saved the change.
        assertTrue(DeviceLocation.ofDevice(state.lockId).hasAutoUnlockEnabled());
        assertEquals(View.VISIBLE, settings.binding.enabledSettingsLayout.getVisibility());
        settings.binding.advancedSettingsText.performClick();
        Intent advanced = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AUAdvancedSettingsActivity.class.getName(), advanced.getComponent().getClassName());
        // Building the activity from the recorded intent runs its create steps; it passes only if
        // the activity has not closed itself by then.
        assertFalse("advanced settings open for the lock",
                Robolectric.buildActivity(AUAdvancedSettingsActivity.class, advanced).setup().get().isFinishing());
    }
}
