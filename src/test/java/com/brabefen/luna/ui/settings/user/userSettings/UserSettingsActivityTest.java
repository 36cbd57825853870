package com.brabefen.luna.ui.settings.user.userSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.SetupOnboardActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/** J13: the profile shows the user's name and e-mail from the server; signing out there ends the session and opens onboarding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class UserSettingsActivityTest {

    @Test
    public void profileShowsMeAndSignsOut() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject me = state.api("GET", "users/me", null);
        String email = me.get("Email").getAsString();
        String name = me.get("FirstName").getAsString() + " " + me.get("LastName").getAsString();
        // The app as the user has it open: started, synced, on the house list.
        state.startApp();

        Activity profile = Robolectric.buildActivity(UserSettingsActivity.class,
                UserSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        profile = SignedInHouse.follow(profile, a -> SignedInHouse.shows(a.getWindow().getDecorView(), email));
        assertTrue("name shown", SignedInHouse.shows(profile.getWindow().getDecorView(), name));
        assertTrue("e-mail shown", SignedInHouse.shows(profile.getWindow().getDecorView(), email));

        profile.findViewById(R.id.user_settings_signout).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(100);
        }

        assertNotNull("something opened after sign-out", next);
        assertEquals(SetupOnboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("session ended on the server", 401, status("users/me", state.token));
    }

    private static int status(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", token);
        return connection.getResponseCode();
    }
}
