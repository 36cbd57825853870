package com.brabefen.luna.ui.settings.user.userSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.model.User;
import com.brabefen.luna.onboard.SetupOnboardActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.utils.Compatibility;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The profile shows the user's name and e-mail from the server; a photo picked from the
 * gallery there is uploaded and becomes the user's picture; signing out there ends the session
 * and opens onboarding.
 */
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

        // A photo picked from the gallery: uploaded, then the user's picture is the server's address for it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Compatibility.getReadMediaImagePermissionList(profile).toArray(new String[0]));
        profile.findViewById(R.id.user_settings_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        options.onItemSelected(options, new View(profile), 1, options.getItems().get(1), false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String[] picture = new String[1];
        SignedInHouse.follow(profile, a -> {
            try {
                JsonObject imageInfo = state.api("GET", "users/me", null).getAsJsonObject("imageInfo");
                picture[0] = imageInfo == null ? null : imageInfo.getAsJsonObject("original").get("secure_url").getAsString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return picture[0] != null;
        });
        assertNotNull("the photo is on the server", picture[0]);
        // The upload starts a sync of the user's data; the profile is opened again once it has ended.
        awaitUserSync(profile);
        // Opened again, the profile reads the user back from the server.
        profile = SignedInHouse.follow(Robolectric.buildActivity(UserSettingsActivity.class,
                        UserSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get(),
                a -> picture[0].equals(User.currentUser().getPictureUrl()));
        assertEquals("the user's picture is the uploaded photo", picture[0], User.currentUser().getPictureUrl());
        // The user signs out once the profile's own sync has ended: one ending after the sign-out
        // posts the screen's missing-user state, which can replace the sign-out's before it is shown.
        awaitUserSync(profile);
        profile.findViewById(R.id.user_settings_signout).performClick();
        // Onboarding opens (other screens the app started before are passed over, and named if it doesn't).
        Intent next = null;
        StringBuilder started = new StringBuilder();
        for (long end = System.currentTimeMillis() + 120_000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && (next.getComponent() == null
                    || !SetupOnboardActivity.class.getName().equals(next.getComponent().getClassName()))) {
                started.append(' ').append(next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName());
                next = null;
                continue;
            }
            Thread.sleep(100);
        }

        assertNotNull("onboarding opened after sign-out; started instead:" + started
                + "; users/me answers " + status("users/me", state.token) + "; failure shown: "
                + SignedInHouse.shows(profile.getWindow().getDecorView(), profile.getString(R.string.all_operation_failed)), next);
        assertEquals("session ended on the server", 401, status("users/me", state.token));
    }

    /** Runs the app until a sync of the user's data has ended, joining the one under way if any. */
    private static void awaitUserSync(Activity screen) throws Exception {
        boolean[] synced = new boolean[1];
        DatabaseSyncProxy.performSync(RuntimeEnvironment.getApplication(), 64).subscribe((ok, error) -> synced[0] = true);
        SignedInHouse.follow(screen, a -> synced[0]);
    }

    private static int status(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + path).openConnection();
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("x-access-token", token);
        return connection.getResponseCode();
    }
}
