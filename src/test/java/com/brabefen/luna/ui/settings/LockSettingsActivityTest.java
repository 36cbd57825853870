package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J37: lock settings open for the user's lock, and renaming the lock there renames it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockSettingsActivityTest {

    @Test
    public void settingsShowTheLockAndRenameItOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        Lock lock = SettingsLock.stored(state, "Side Door", new JsonObject());

        Activity screen = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), lock)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("settings show the lock name", SignedInHouse.shows(screen.getWindow().getDecorView(), "Side Door"));

        screen.findViewById(R.id.lock_settings_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.entry_field)).setText("Garden Gate");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String name = null;
        for (int wait = 0; wait < 200 && !"Garden Gate".equals(name); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            name = state.api("GET", "locks/" + lock.getID(), null).get("LockName").getAsString();
        }
        assertEquals("Garden Gate", name);
    }
}
