/*
 * Runs the first-time setup activity twice for the same signed-in user. The first run is followed
 * until the house list shows the house name, and the test checks that the lock row was written to
 * the local database with its name. Before the second run, auto-unlock is turned on in the user's
 * stored settings and the recorded starts are emptied. That run is followed until a dialog shows
 * the auto-unlock-off text. Its positive button must lead to the house list, with auto-unlock now
 * off in the stored settings.
 */
package com.brabefen.luna.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.database.PersistentUserData;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.intermediary.LockData_Table;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Right after sign-in, the first-time setup downloads the user's data (profile, features,
 * houses, locks) into the app's database and goes back to the landing page, which opens the
 * house list. A user who had auto-unlock on is told that it is off, and OK goes on to the house list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class FirstTimeSetupActivityTest {

    @Test
    public void downloadsTheUsersLockAndOpensTheHouseList() throws Exception {
        SignedInHouse state = new SignedInHouse();

        // The predicate also needs the house name on screen, so the wait lasts until the list
        // shows the downloaded house, not only until it opens.
        Activity screen = SignedInHouse.follow(Robolectric.buildActivity(FirstTimeSetupActivity.class).setup().get(),
                a -> a instanceof KeychainActivity && SignedInHouse.shows(a.getWindow().getDecorView(), state.houseName));

        // Looks up the lock by the house's lock ID in the local database; null here means the
        // download did not store it.
        LockData lock = SQLite.select().from(LockData.class).where(LockData_Table.LockID.eq(state.lockId)).querySingle();
        assertNotNull("lock downloaded", lock);
        assertEquals(state.lockName, lock.getLockName());
        assertTrue("house list after the download, not " + screen, screen instanceof KeychainActivity);

        PersistentUserData settings = new PersistentUserData(state.userId);
        // Auto-unlock is switched on and saved before the second run, so that run has a setting to
        // turn off and a notice to show.
        settings.setUseAutoUnlock(true);
        settings.save();
        // Empties the starts recorded during the first run, so what is recorded later belongs to
        // the second run.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities the first setup opened
        }
        String off = RuntimeEnvironment.getApplication().getString(R.string.au_disabled_explained);
        // Waits until the latest dialog is showing and its window contains the auto-unlock-off
        // text.
        Activity setup = SignedInHouse.follow(Robolectric.buildActivity(FirstTimeSetupActivity.class).setup().get(),
                a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && SignedInHouse.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), off));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue("the auto-unlock notice, not " + notice, notice instanceof MaterialDialog
                && SignedInHouse.shows(notice.getWindow().getDecorView(), off));
        ((MaterialDialog) notice).getActionButton(DialogAction.POSITIVE).performClick();
        // Following on from the setup activity, the house list with the house name must appear
        // once OK is pressed.
        screen = SignedInHouse.follow(setup,
                a -> a instanceof KeychainActivity && SignedInHouse.shows(a.getWindow().getDecorView(), state.houseName));
        assertTrue("house list after OK, not " + screen, screen instanceof KeychainActivity);
        // Reads the settings back from storage, so the check sees what the setup saved and not the
        // object changed above.
        assertTrue("auto-unlock is off", !PersistentUserData.getPersistentUserData(state.userId).isUsingAutoUnlock());
    }
}
