package com.brabefen.luna.onboard.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.model.User;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.system.LunaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;


/** Phone and password on the sign-in screen, from an install the account knows, sign the user in without a code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class SignInTest {

    @Test
    public void signInFromKnownInstall() throws Exception {
        TestKeyStore.install();
        // Frames only as the main looper's clock runs: the sign-in spinner animates without end.
        ShadowChoreographer.setPaused(true);
        String userId = StartApp.server().addUser("+12015550141", null, "Sign-In-Passw0rd", "Sina", "Known");
        StartApp.server().trustInstall(userId, Prefs.getInstallID());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ComposeScreen.type(ComposeScreen.await(login, login.getString(R.string.setup_create_account_phone_number_placeholder)), "2015550141");
        ComposeScreen.type(ComposeScreen.await(login, login.getString(R.string.setup_onboard_enter_password_placeholder)), "Sign-In-Passw0rd");
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.all_continue)));
        for (int i = 0; i < 100 && !(login.isFinishing() && userId.equals(LunaConfig.getConfig().getCurrentUserID())); i++) {
            ComposeScreen.step();
        }

        assertEquals(userId, LunaConfig.getConfig().getCurrentUserID());
        assertEquals(userId, User.currentUser().getUserID());
        assertNull("no code asked of a known install", StartApp.server().lastCode("+12015550141"));
        // It starts the house list's task (TaskStackBuilder, which Robolectric does not record) and leaves.
        assertTrue("sign-in screen left", login.isFinishing());
    }
}
