package com.brabefen.luna.ui.settings.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signal test: after the lock is given its Wi-Fi, the set-up's signal test asks the lock
 * over its Wi-Fi for its status, shows the good signal its Wi-Fi reports, and ends the step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class SetupFlowWifiTestActivityTest {

    @Test
    public void goodSignalIsShownAndTheStepEnds() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The new id keeps the house lock's id from the fifth character on, so it has the same
        // length with a fixed prefix.
        String lockId = "5E7F" + state.lockId.substring(4);
        JsonObject lock = new JsonObject();
        lock.addProperty("LockID", lockId);
        lock.addProperty("LockName", "Side Door");
        // nanoTime gives each run a different serial number.
        lock.addProperty("serialNumber", "WT" + System.nanoTime());
        state.api("POST", "locks/" + state.houseId, lock);
        JsonObject register = new JsonObject();
        // The bridge's mfgBridgeID is built from the new lock's first eight characters. The
        // bridgeID returned by registration is where the status readings are put.
        register.addProperty("mfgBridgeID", "WT" + lockId.substring(0, 8));
        register.addProperty("LockID", lockId);
        String bridgeId = state.api("POST", "bridges", register).get("bridgeID").getAsString();
        JsonObject readings = new JsonObject();
        readings.addProperty("online", true);
        // This is the RSSI reading the screen is expected to show as a good connection.
        readings.addProperty("wlanRSSI", -48);
        state.api("PUT", "bridges/" + bridgeId + "/status", readings);
        state.startApp();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupFlowWifiTestActivity.class)
                .putExtra("com.brabefen.lock_extras_key", lockId);
        Activity screen = Robolectric.buildActivity(SetupFlowWifiTestActivity.class, intent).setup().get();
        screen.findViewById(R.id.signal_strength_test_button).performClick();
        String good = screen.getString(R.string.signal_strength_good_connection_body_text);
        // The deadline is real time. If it passes, the assertion below fails and lists the texts
        // that were visible.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!ComposeScreen.shows(screen.getWindow().getDecorView(), good) && System.currentTimeMillis() < deadline) {
            ComposeScreen.step();
        }
        assertTrue("shows " + ComposeScreen.visibleTexts(screen.getWindow().getDecorView()),
                ComposeScreen.shows(screen.getWindow().getDecorView(), good));
        // Finalize is clicked only after the good-signal text is shown.
        screen.findViewById(R.id.signal_strength_finalize_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
