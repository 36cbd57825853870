package com.brabefen.luna.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.intermediary.LockData_Table;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J2: right after sign-in, the first-time setup downloads the user's data (profile, features,
 * houses, locks) into the app's database and goes back to the landing page, which opens the
 * house list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class FirstTimeSetupActivityTest {

    @Test
    public void downloadsTheUsersLockAndOpensTheHouseList() throws Exception {
        SignedInHouse state = new SignedInHouse();

        Activity screen = SignedInHouse.follow(Robolectric.buildActivity(FirstTimeSetupActivity.class).setup().get(),
                a -> a instanceof KeychainActivity && SignedInHouse.shows(a.getWindow().getDecorView(), state.houseName));

        LockData lock = SQLite.select().from(LockData.class).where(LockData_Table.LockID.eq(state.lockId)).querySingle();
        assertNotNull("lock downloaded", lock);
        assertEquals(state.lockName, lock.getLockName());
        assertTrue("house list after the download, not " + screen, screen instanceof KeychainActivity);
    }
}
