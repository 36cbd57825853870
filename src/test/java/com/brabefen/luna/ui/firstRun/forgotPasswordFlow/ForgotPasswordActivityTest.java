/*
 * Runs the forgot-password flow from end to end and then checks the result directly on the server
 * over HTTP. A fresh account is made and its install trusted. ForgotPasswordActivity takes the
 * e-mail and the code the server last sent to it, and should start ChangePasswordActivity. That
 * activity is built from the started intent and saves a new password. Two sign-ins over raw HTTP
 * then show the old password refused and the new one accepted. The helper await polls the looper
 * until a supplier gives a value, and signIn returns the server's status code.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.ui.settings.user.ChangePasswordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * The legacy forgot-password flow: on an install the account has used before, the e-mail and the code the
 * server sends to it lead to the new-password screen, whose new password then replaces the old
 * one on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ForgotPasswordActivityTest {

    @Test
    public void emailCodeLeadsToANewPasswordOnTheServer() throws Exception {
        TestKeyStore.install();
        String email = "forgot-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        String userId = StartApp.server().addUser(null, email, "Forgotten-Passw0rd", "Fiona", "Forgetful");
        // Trusting Prefs.getInstallID() makes this install one the account has used, the case the
        // class comment names.
        StartApp.server().trustInstall(userId, Prefs.getInstallID());

        Luna.getApp().initToLevel(2); // as the landing page does before it opens a screen
        Activity flow = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) flow.findViewById(R.id.signup_flow_email_entry)).setText(email);
        flow.findViewById(R.id.signup_flow_phone_collection_continue).performClick();
        // The code field exists only once the e-mail step has moved on, so await polls for a
        // non-null view.
        EditText codeField = await(() -> flow.findViewById(R.id.signup_flow_enter_email_code_field), "the code step");
        // Reads the code the server last sent to that e-mail; this needs the continue click above
        // to have triggered a send.
        codeField.setText(StartApp.server().lastCode(email));
        flow.findViewById(R.id.signup_flow_validate_email_code_continue_button).performClick();
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "the next screen");
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        // Building from the started intent passes on whatever extras the flow put there, which the
        // new-password screen needs.
        Activity newPassword = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        ((EditText) newPassword.findViewById(R.id.change_pass_new_pass_field)).setText("Remembered-Passw0rd!7");
        ((EditText) newPassword.findViewById(R.id.change_pass_confirm_new_pass_field)).setText("Remembered-Passw0rd!7");
        // Runs the tasks posted by the two setText calls before Save is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        newPassword.findViewById(R.id.save_password).performClick();
        // Polled with the old password: wrong ones in a row would lock the account.
        for (long end = System.currentTimeMillis() + 30_000;
             signIn(email, "Forgotten-Passw0rd") == 200 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // After the loop, the old password must get 409 rather than 200; if 30 s pass without a
        // change, this assertion fails.
        assertEquals(409, signIn(email, "Forgotten-Passw0rd"));
        assertEquals(200, signIn(email, "Remembered-Passw0rd!7"));
    }

    /** Runs the main looper until the value is there (at most 30 s). */
    private static <T> T await(Supplier<T> value, String what) throws InterruptedException {
        T found = null;
        // Each round advances 100 ms of looper time and sleeps 50 ms of real time. The loop stops
        // at the first non-null value or after 30 s of wall time.
        for (long end = System.currentTimeMillis() + 30_000; found == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            found = value.get();
        }
        // If the loop timed out with null, this fails with the given description, so callers never
        // receive null.
        assertNotNull(what, found);
        return found;
    }

    /** The answer of the stand-in server to a v2 sign-in with the e-mail and password. */
    private static int signIn(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "v2/session/signin").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("content-type", "application/json");
        connection.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("identifierType", "email");
        body.addProperty("identifier", email);
        body.addProperty("credential", password);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode returns 4xx and 5xx statuses without throwing, so a refused sign-in
        // shows up as its code.
        return connection.getResponseCode();
    }
}
