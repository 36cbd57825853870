/*
 * Checks that a Google account linked on the server shows on the linked-account screen and can be
 * unlinked there. social creates the link directly on the server: it exchanges the user's session
 * for a step token and PUTs to v2/users/social. identifiers reads users/external/identifiers as
 * raw JSON text, both before and after. The screen is opened, the Google row clicked, and then the
 * last node showing the unlink label clicked, followed by waiting for the success message. The
 * server's identifiers must then be empty while the Google entry still shows.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A Google account linked on the server shows as linked, and unlinking it there drops the link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LinkedAccountActivityTest {

    @Test
    public void unlinksALinkedGoogleAccount() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // The user linked a Google account before (the sign-in service's code, through the link route).
        JsonObject google = new JsonObject();
        google.addProperty("type", "google");
        google.addProperty("code", "google-auth-code");
        social(state, "PUT", google);
        // The JSON is compared as exact text, so key order and spacing in the reply matter. The
        // code sent, google-auth-code, comes back stored as google-google-auth-code, confirming
        // the link before the screen opens.
        assertEquals("{\"google\":\"google-google-auth-code\"}", identifiers(state));

        // The link is made on the server before the activity is built, so the screen's first load
        // can already find it.
        Activity activity = Robolectric.buildActivity(LinkedAccountActivity.class).setup().get();
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.google)));
        String unlink = activity.getString(R.string.universal_delink);
        // awaitLast returns the last node meeting the predicate, so of several nodes showing
        // exactly the unlink label, the last one is clicked.
        ComposeScreen.click(ComposeScreen.awaitLast(activity, n -> ComposeScreen.showsExactly(n, unlink)));
        ComposeScreen.await(activity, activity.getString(R.string.delink_account_successfully));

        // An empty JSON object shows the server dropped the Google entry.
        assertEquals("{}", identifiers(state));
        // The Google label must still be shown after unlinking; on failure the message lists every
        // text on the screen.
        assertTrue(ComposeScreen.texts(activity).toString(), ComposeScreen.find(activity, activity.getString(R.string.google)) != null);
    }

    // ---- the stand-in server, as the user ----

    /** A request to v2/users/social with a step token from an exchange of the user's session. */
    private static void social(SignedInHouse state, String method, JsonObject body) throws Exception {
        JsonObject exchange = new JsonObject();
        // The body's type field, google here, is the exchange identifier with identifierType
        // social.
        exchange.addProperty("identifier", body.get("type").getAsString());
        exchange.addProperty("identifierType", "social");
        String stepToken = state.api("POST", "v2/session/exchange", exchange).get("stepToken").getAsString();
        HttpURLConnection connection = connect(state, "v2/users/social");
        connection.setRequestMethod(method);
        // The step token is added to the API key and access token that connect already set, so the
        // request carries all three.
        connection.setRequestProperty("x-step-token", stepToken);
        connection.setRequestProperty("content-type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, with the method and route in the message.
        assertEquals(method + " v2/users/social", 200, connection.getResponseCode());
    }

    private static String identifiers(SignedInHouse state) throws Exception {
        // The body is returned as a string for exact comparison. try-with-resources closes the
        // stream, and an error status makes getInputStream throw.
        try (InputStream in = connect(state, "users/external/identifiers").getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection connect(SignedInHouse state, String path) throws Exception {
        // Each call opens a new connection carrying the API key and the user's access token.
        // Callers add the method, the body and any further headers.
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", state.token);
        return connection;
    }
}
