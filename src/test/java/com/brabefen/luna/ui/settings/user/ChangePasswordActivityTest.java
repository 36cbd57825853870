/*
 * Checks the change-password screen against the server. The user's e-mail is read before the app
 * starts. The old password and a new one typed twice go into the screen's fields, and save is
 * clicked once it is visible. The server's v2 sign-in is then polled until the old password stops
 * being accepted. signIn posts an e-mail sign-in straight to the server and returns only the HTTP
 * status: 200 for accepted, and 409 expected for the refused old password.
 */
package com.brabefen.luna.ui.settings.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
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

/**
 * The change-password screen the user settings open for an account with a password: the
 * current password and a strong new one typed twice, saved, change the password on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ChangePasswordActivityTest {

    @Test
    public void savingANewPasswordChangesItOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The e-mail is read from the server before the change, since signIn needs it as the
        // identifier.
        String email = state.api("GET", "users/me", null).get("Email").getAsString();
        state.startApp();

        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                ChangePasswordActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        ((EditText) screen.findViewById(R.id.change_pass_old_pass_field)).setText("House-Passw0rd");
        ((EditText) screen.findViewById(R.id.change_pass_new_pass_field)).setText("Renewed-Passw0rd!9");
        ((EditText) screen.findViewById(R.id.change_pass_confirm_new_pass_field)).setText("Renewed-Passw0rd!9");
        // Advancing the main looper by 100 ms lets the screen react to the typed text before
        // save's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View save = screen.findViewById(R.id.save_password);
        // Save must be visible, which shows the screen accepted the three entries as valid.
        assertEquals("save is offered", View.VISIBLE, save.getVisibility());
        save.performClick();

        // Polled with the old password: wrong ones in a row would lock the account.
        for (long end = System.currentTimeMillis() + 30_000;
             signIn(email, "House-Passw0rd") == 200 && System.currentTimeMillis() < end; ) {
            // Each round advances the main looper's clock by 100 ms and sleeps 100 ms of real
            // time, giving both the app's queued work and the server a chance to finish. The loop
            // stops when the old password no longer gets 200, or after 30 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The loop also ends on timeout, so this assertion is what fails if the change never
        // reached the server.
        assertEquals(409, signIn(email, "House-Passw0rd"));
        // The new password must now sign in, which shows the server stored the typed value and not
        // merely rejected the old one.
        assertEquals(200, signIn(email, "Renewed-Passw0rd!9"));
    }

    /** The answer of the stand-in server to a v2 sign-in with the e-mail and password. */
    private static int signIn(String email, String password) throws Exception {
        // A fresh POST per call. getResponseCode returns error statuses such as 409 instead of
        // throwing, so they can be compared directly.
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "v2/session/signin").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("content-type", "application/json");
        // setDoOutput must be set before getOutputStream for the JSON body to be sent.
        connection.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("identifierType", "email");
        body.addProperty("identifier", email);
        body.addProperty("credential", password);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }
}
