/*
 * Drives the house settings flow against the test server. It opens the house screen at its
 * settings tab, waits for the lock to be listed, and follows the house settings button to the name
 * and photo screen, where it changes the photo and then the name. For the photo, it writes a small
 * PNG to the cache, serves it through the app's photo file provider, chooses the second item of
 * the photo dialog, and returns the file's content URI as the picker's result. Each change is
 * confirmed by polling the house record on the server. The photo is also downloaded and compared
 * byte for byte with the picked file.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.utils.libextensions.LunaPhotoFileProvider;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The house settings tab lists the house's locks and opens the house's name and photo
 * settings; a photo picked there becomes the house's photo on the server, and a new name saved
 * there is the house's name on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class HouseNameAndPhotoSettingsActivityTest {

    @Test
    public void setsTheHousePhotoAndName() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // The predicate needs both the settings button and the lock's row, so the tab counts as
        // ready only once its device list has loaded.
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntentToSettings(RuntimeEnvironment.getApplication(), state.houseId)).setup().get(),
                a -> a.findViewById(R.id.settings_house_settings) != null && SignedInHouse.shows(
                        a.findViewById(R.id.settings_recycler), state.lockName));
        assertTrue("the device list shows the lock",
                SignedInHouse.shows(house.findViewById(R.id.settings_recycler), state.lockName));
        house.findViewById(R.id.settings_house_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click is recorded on the application's shadow instead of launching a screen, so the
        // recorded intent is built into the settings activity by hand.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HouseNameAndPhotoSettingsActivity settings =
                Robolectric.buildActivity(HouseNameAndPhotoSettingsActivity.class, opened).setup().get();
        SignedInHouse.follow(settings, a -> SignedInHouse.shows(a.getWindow().getDecorView(), state.houseName));

        // A photo picked from the gallery, handed back as a picker does: a content URI of a
        // provider (here the app's own photo provider serves the picked file).
        Context app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 ARGB bitmap compressed as PNG gives a small, valid image whose exact
            // bytes are compared later with what the server serves.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority comes from the provider entry the package manager holds for
        // LunaPhotoFileProvider, so the URI below resolves through the provider the app registers.
        String authority = app.getPackageManager().getProviderInfo(new ComponentName(app, LunaPhotoFileProvider.class), 0).authority;
        settings.findViewById(R.id.house_settings_house_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Selects the item at index 1 of the photo options dialog by calling its listener
        // directly, with a throwaway view standing in for the clicked row.
        options.onItemSelected(options, new View(settings), 1, options.getItems().get(1), false);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen asks for a result rather than starting a screen outright. The recorded
        // request is answered with RESULT_OK and a data URI, as a picker returns it.
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(LunaPhotoFileProvider.getUriForFile(app, authority, picked)));
        // A one-element array lets the lambda hand out the last fetched record, since a lambda can
        // only capture effectively final locals.
        JsonObject[] server = new JsonObject[1];
        SignedInHouse.follow(settings, a -> {
            try {
                server[0] = state.api("GET", "houses/" + state.houseId, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Ready only when the server no longer reports the default photo and its image URL
            // equals the URL the screen's house holds, so the screen and the server agree.
            return !server[0].get("isDefaultHousePhoto").getAsBoolean()
                    && server[0].getAsJsonObject("imageInfo").get("url").getAsString().equals(settings.house.getImageUrl());
        });
        String photoUrl = server[0].getAsJsonObject("imageInfo").get("url").getAsString();
        assertEquals("the house on screen names the server's photo", photoUrl, settings.house.getImageUrl());
        // Downloads the stored photo from its URL, so the test passes only if the server serves
        // exactly the bytes that were picked.
        try (InputStream in = new URL(photoUrl).openStream()) {
            assertArrayEquals("the house's photo is the one picked", Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }

        // Taking six characters of the house id gives each run its own name to look for on the
        // server.
        String newName = "Cabin " + state.houseId.substring(0, 6);
        settings.findViewById(R.id.house_settings_name_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) settings.nameDialog.getCustomView().findViewById(R.id.entry_field)).setText(newName);
        // The dialog is confirmed first, so the entered name is in place when the action bar's
        // right button is pressed.
        settings.nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        settings.findViewById(R.id.house_settings_action_bar_right_button).performClick();
        // Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper on each pass so
        // queued callbacks for the save can run.
        for (int wait = 0; wait < 100 && !newName.equals(serverName(state)); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(newName, serverName(state));
    }

    /**
     * Fetches the house record fresh on each call. If HouseName is missing, this throws instead of
     * returning a mismatching value.
     */
    private static String serverName(SignedInHouse state) throws Exception {
        return state.api("GET", "houses/" + state.houseId, null).get("HouseName").getAsString();
    }
}
