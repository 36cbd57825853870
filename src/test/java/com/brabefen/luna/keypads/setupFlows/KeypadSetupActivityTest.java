package com.brabefen.luna.keypads.setupFlows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: the keypad set-up, opened with only the keypad's universal device id, gets its
 * setup resources from the server and starts its first step; recreated (as on a rotation), it
 * starts the step once again, not once for the kept result and once more for the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadSetupActivityTest {

    @Test
    public void recreatedSetupStartsItsStepOnce() throws Exception {
        new SignedInHouse().startApp();
        Application app = RuntimeEnvironment.getApplication();
        String udid = "KEYPAD-UDID-" + System.nanoTime();
        StartApp.server().putDeviceCapabilities(udid, new JsonObject());

        ActivityController<KeypadSetupActivity> setup = Robolectric.buildActivity(KeypadSetupActivity.class,
                KeypadSetupActivity.Companion.createIntent(app, new CapabilitiesInput("keypad", null, null, udid))).setup();
        assertEquals(1, stepsStarted(app));

        setup.recreate();
        assertEquals(1, stepsStarted(app));
    }

    /** The activities started until the screen has been quiet for a while, all of them steps. */
    private static int stepsStarted(Application app) throws InterruptedException {
        int started = 0;
        for (int quiet = 0; quiet < 40 || started == 0 && quiet < 400; quiet++) {
            ComposeScreen.step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                assertNotNull(next.getComponent());
                started++;
                quiet = 0;
            }
        }
        return started;
    }
}
