package com.brabefen.luna.ui.firstRun.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.LocalCredentialManager;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.onboard.login.LoginActivity;
import com.brabefen.luna.onboard.login.vm.LoginViewModel;
import com.brabefen.luna.system.LunaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;


/**
 * On the sign-in screen, Google sign-in (the device's Credential Manager, stood in by
 * LocalCredentialManager) signs in the account that has the device's Google account linked; a
 * request the user dismisses leaves them signed out on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = {StartApp.FixedHostsHere.class, LocalCredentialManager.class})
public class GoogleSignInTest {

    @Test
    public void googleSignsInTheLinkedAccountAfterADismissedRequest() throws Exception {
        TestKeyStore.install();
        // Frames only as the main looper's clock runs: the sign-in spinner animates without end.
        ShadowChoreographer.setPaused(true);
        String userId = StartApp.server().addUser("+12015550188", null, "Google-Passw0rd", "Gina", "Linked");
        StartApp.server().trustInstall(userId, Prefs.getInstallID());
        LocalCredentialManager.signInGoogleAccount("110248495921238986420", "gina.linked@example.com");
        // The account linked that Google account before, with an ID token the device gave.
        WechatSignInTest.link(userId, "google", LocalCredentialManager.idToken("linked-account-screen"));

        Luna.getApp().initToLevel(2); // as the landing page does before it opens a screen
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ComposeScreen.await(login, login.getString(R.string.all_continue));
        // The screen's Google sign-in (the action of its Google logo) on the screen's view model.
        LoginViewModel viewModel = new ViewModelProvider((ComponentActivity) login).get(LoginViewModel.class);

        LocalCredentialManager.cancelNextRequest();
        viewModel.loginWithGoogle(login);
        for (int i = 0; i < 100 && LocalCredentialManager.requests() < 1; i++) {
            ComposeScreen.step();
        }
        for (int i = 0; i < 10; i++) {
            ComposeScreen.step();
        }
        assertEquals(1, LocalCredentialManager.requests());
        assertNull("signed out after the dismissed request", LunaConfig.getConfig().getCurrentUserID());
        assertFalse("still on the sign-in screen", login.isFinishing());

        viewModel.loginWithGoogle(login);
        for (int i = 0; i < 100 && !(login.isFinishing() && userId.equals(LunaConfig.getConfig().getCurrentUserID())); i++) {
            ComposeScreen.step();
        }
        assertEquals(userId, LunaConfig.getConfig().getCurrentUserID());
        assertTrue("sign-in screen left for the house list", login.isFinishing());
    }
}
