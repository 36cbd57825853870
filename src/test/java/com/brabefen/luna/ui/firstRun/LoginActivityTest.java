package com.brabefen.luna.ui.firstRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.system.LunaConfig;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The legacy sign-in screen signs a phone and password in and, on a new install, goes on to
 * credential validation; a wrong password is shown on the password field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LoginActivityTest {

    @Test
    public void phoneAndPasswordOnANewInstallGoOnToValidation() throws Exception {
        // The server stores the number with +1, but signIn types it without a country code, so the
        // screen must match the two forms before the password is checked.
        StartApp.server().addUser("+12015550144", null, "Legacy-Passw0rd", "Leo", "Legacy");
        Luna.getApp().initToLevel(2); // as the landing page does before it opens a screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The wrong password goes first, and the same activity is reused for the right one.
        // Polling stops as soon as the field has an error, after at most 100 idle rounds (at least
        // 10 s of sleep).
        signIn(login, "Wrong-Passw0rd");
        TextInputLayout password = login.findViewById(R.id.login_password_container);
        for (int wait = 0; wait < 100 && password.getError() == null; wait++) {
            idle();
        }
        // String.valueOf turns the CharSequence error into text for assertEquals; a null error
        // would compare as "null" and fail.
        assertEquals(login.getString(R.string.login_bad_phone_password), String.valueOf(password.getError()));

        signIn(login, "Legacy-Passw0rd");
        Intent next = null;
        // getNextStartedActivity removes the intent from Robolectric's queue, so the loop keeps
        // the first one seen and stops there.
        for (int wait = 0; wait < 100 && next == null; wait++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("sign-in started nothing", next);
        assertEquals(CredentialValidateActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("no session token kept", LunaConfig.getConfig().getAccessToken());
    }

    /**
     * Sets both fields and clicks submit; the click's network work finishes only when the caller
     * idles the looper.
     */
    private static void signIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_phone_container_phone_entry)).setText("2015550144");
        ((EditText) login.findViewById(R.id.login_password_field)).setText(password);
        login.findViewById(R.id.login_submit_button_container).performClick();
    }

    /**
     * Runs the main looper's queued tasks, then sleeps 100 ms of real time so work on other
     * threads can post back.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
    }
}
