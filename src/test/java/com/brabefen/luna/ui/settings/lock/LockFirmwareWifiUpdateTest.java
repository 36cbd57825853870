/*
 * Prepares the server first: the Wi-Fi OTA feature flag, firmware 3.1.0 as the latest for
 * LOCK_PRIMARY, and a Wi-Fi module that reports 3.0.0. It then starts the app and waits until the
 * app has taken in the flag, and stores a lock tied to the module's serial. The test opens lock
 * settings and taps through to the firmware row. It launches the screen that row started and runs
 * the check and install. Last, it reads back the lock's record and the module's firmware from the
 * server.
 */
package com.brabefen.luna.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.ota.LockFirmwareUpdateActivity;
import com.brabefen.luna.ui.settings.LockSettingsActivity;
import com.brabefen.luna.ui.settings.SettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Locale;
import java.util.Map;

/**
 * For a lock with a built-in Wi-Fi module, lock settings' firmware row shows the update the
 * server holds and opens the update screen; the update the user starts there runs through the
 * module, and the screen, the lock's record and the module's firmware show the new version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockFirmwareWifiUpdateTest {

    @Test
    public void firmwareRowUpdatesTheLockThroughItsWifiModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.server().setAppFeature("enableWiFiOTA", true);
        StartApp.server().putLockFirmware("LOCK_PRIMARY", "3.1.0");
        // The serials embed System.nanoTime so that each module made on the server during the run
        // gets its own serial.
        String serial = "W5" + System.nanoTime();
        StartApp.server().makeWifiModule(serial, "WM" + System.nanoTime(), Map.of("LOCK_PRIMARY", "3.0.0"));
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // The app fetches its features asynchronously; up to 200 steps are allowed for the flag to
        // arrive, before the settings screen reads it.
        for (int wait = 0; wait < 200 && !AppFeaturesModel.isWiFiOTAEnabled(); wait++) {
            ComposeScreen.step();
        }
        // Passing the serial ties the stored lock to the Wi-Fi module made above.
        Lock lock = SettingsLock.stored(state, "Porch Door", new JsonObject(), serial);

        Activity settings = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(app, lock)).setup().get();
        ShadowChoreographer.setPaused(true);
        // Each getNextStartedActivity call removes one queued intent, so the empty loop drains
        // every launch made while settings opened, and the next call returns only what the tap
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities opened before the user's tap
        }
        settings.findViewById(R.id.lock_settings_device_info_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is matched in upper case with Locale.ROOT, so locale-specific case rules do
        // not change the text searched for.
        ComposeScreen.click(ComposeScreen.await(settings, app.getString(R.string.all_update_available).toUpperCase(Locale.ROOT)));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the firmware row opens a screen", opened);
        assertEquals(LockFirmwareUpdateActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric only records started intents, so the captured intent is built into the
        // update activity by hand.
        Activity update = Robolectric.buildActivity(LockFirmwareUpdateActivity.class, opened).setup().get();
        ComposeScreen.click(ComposeScreen.await(update, app.getString(R.string.all_check_for_updates)));
        ComposeScreen.click(ComposeScreen.await(update, app.getString(R.string.ota_update_available_action_install_updates)));
        assertNotNull("the screen shows the update done", ComposeScreen.await(update, app.getString(R.string.all_device_updated)));

        assertEquals("3.1.0", state.api("GET", "locks/" + lock.getID(), null).get("currentFirmwareVersion").getAsString());
        JsonObject chip = state.api("GET", "remotedevices/azureDragonModule/locks/" + lock.getID() + "/firmware", null)
                .getAsJsonArray("updateInfo").get(0).getAsJsonObject();
        assertEquals("3.1.0", chip.get("version").getAsString());
        // The module's first updateInfo entry must show both the new version and the status
        // upToDate.
        assertTrue("nothing newer is offered", "upToDate".equals(chip.get("status").getAsString()));
    }
}
