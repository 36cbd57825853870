/*
 * Starts a user who has not approved the terms and follows the app's start to the keychain screen.
 * It then looks among the activities that screen started for a result to find EulaActivity. The
 * terms screen is built from that intent. The test checks the three links' text, ticks the box and
 * agrees, then hands the result back to the keychain screen by hand. Finally it polls the server's
 * legal record until approval shows.
 */
package com.brabefen.luna.ui.main.eula;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.startup.LandingPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A signed-in user who has not accepted the terms is shown them on the house list; agreeing records it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class EulaActivityTest {

    @Test
    public void acceptTermsFromHouseList() throws Exception {
        String userId = StartApp.server().addUser(null, "terms@example.com", "Terms-Passw0rd", "Tove", "Terms");
        String token = StartApp.server().accessToken(userId, null);
        // Storing the id and token in the app's config lets LandingPage start as this user. Unlike
        // SignedInHouse, this test puts no approval on the server.
        LunaConfig.getConfig().setCurrentUserID(userId);
        LunaConfig.getConfig().setAccessToken(token);

        Activity keychain = SignedInHouse.follow(Robolectric.buildActivity(LandingPage.class).setup().get(),
                a -> a instanceof KeychainActivity);
        ShadowActivity.IntentForResult terms = null;
        // Makes up to 100 passes. Each read removes the started entry, so other screens, or
        // intents without a component, are passed over. The sleep runs only while nothing new has
        // started.
        for (int i = 0; i < 100 && terms == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(keychain).getNextStartedActivityForResult();
            if (next == null) {
                Thread.sleep(100);
            } else if (next.intent.getComponent() != null
                    && EulaActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                terms = next;
            }
        }
        assertNotNull("terms shown", terms);
        // The terms are not approved before the click, so the later true can only come from
        // agreeing.
        assertFalse(legal(token).get("approved").getAsBoolean());

        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, terms.intent).setup().get();
        // Each of the three links opens its own page.
        String agreement = ((TextView) eula.findViewById(R.id.privacy_policy_text_view)).getText().toString();
        // The three links must appear in this order, each with a bracketed address ending in its
        // own path; [^)]* keeps each match inside its brackets.
        assertTrue(agreement, agreement.matches("(?s).*Privacy Policy \\([^)]*/privacy-policy\\).*Product Terms \\([^)]*/term-of-service\\)"
                + ".*Terms of Use \\([^)]*/end-user-agreement\\).*"));
        ((CheckBox) eula.findViewById(R.id.privacy_policy_check_box)).setChecked(true);
        eula.findViewById(R.id.eula_i_agree_button).performClick();
        assertTrue(eula.isFinishing());
        // Robolectric does not deliver the finished screen's result by itself. The keychain
        // screen, which started the terms for a result, gets the code and data only through this
        // call.
        shadowOf(keychain).receiveResult(terms.intent, shadowOf(eula).getResultCode(), shadowOf(eula).getResultIntent());
        for (int i = 0; i < 100 && !legal(token).get("approved").getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertTrue("terms accepted on the server", legal(token).get("approved").getAsBoolean());
    }

    /** GET users/me/legal on the stand-in server as the user. */
    private static JsonObject legal(String token) throws Exception {
        // getInputStream throws on a 4xx or 5xx reply, so a failing request fails the test instead
        // of returning a record.
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "users/me/legal").openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", token);
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
