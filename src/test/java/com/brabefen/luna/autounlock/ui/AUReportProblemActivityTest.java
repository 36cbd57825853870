/*
 * Signs in, starts the app so the lock is in its database, and saves a home location with
 * auto-unlock on for that lock. It then fills the report screen: it picks the did-not-unlock
 * category, adds a note and sends. The test checks that the thank-you screen is started and
 * finishes on its exit button, and that the lock's latest location event is a reported problem.
 * Last, it waits until the logs the test server received contain the report, with its category and
 * the typed text.
 */
package com.brabefen.luna.autounlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A reported auto-unlock problem reaches the logging host, is noted at the home location, and the thank-you screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class AUReportProblemActivityTest {

    @Test
    public void reportsDidNotUnlock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // The lock comes from the current user's database, which startApp filled, and gets a home
        // location with auto-unlock on, as the wizard would leave it.
        DeviceLocation home = new DeviceLocation(User.currentUser().getLock(state.lockId));
        home.setLocation(59.33, 18.07);
        home.enableAutoUnlock(true);
        home.save();

        // The report screen finds its lock by the id passed under this extra key.
        AUReportProblemActivity report = Robolectric.buildActivity(AUReportProblemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AUReportProblemActivity.class)
                        .putExtra("com.brabefen.lock_extras_key", state.lockId)).setup().get();
        // The category button is clicked before sending; it is uploaded as
        // Did_Not_Unlock_When_Expected.
        report.binding.didNotUnlock.performClick();
        report.binding.additionInfoBox.setText("stood at the door for a minute");
        report.binding.sendReportBtn.performClick();

        // Robolectric only records the started intent and does not launch it, so the thank-you
        // activity is built from that intent by hand below.
        Intent thanks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AUReportThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        AUReportThankYouActivity thankYou = Robolectric.buildActivity(AUReportThankYouActivity.class, thanks).setup().get();
        thankYou.binding.exitButton.performClick();
        assertTrue(thankYou.isFinishing());
        // The location history records the report for this lock right away, before any upload.
        assertEquals(UserLocation.EventString.Action.REPORTED_PROBLEM,
                UserLocation.latestForDevice(state.lockId).actionTaken.getAction());

        // Each of up to 100 rounds moves the main looper's clock on one second and sleeps half a
        // second of real time, so background work gets to run. That allows up to about 50 s of
        // real time for the upload queued above.
        JsonObject uploaded = null;
        for (int wait = 0; wait < 100 && uploaded == null; wait++) {
            // WorkManager starts the upload 30 s (wall clock) after it is queued
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            for (JsonObject log : StartApp.server().remoteLogs()) {
                // Only entries whose mdata1 object has an event field are looked at. If several
                // match, the last one seen is kept.
                JsonObject data = log.getAsJsonObject("mdata1");
                if (data != null && data.has("event") && "AutoUnlockReportProblem".equals(data.get("event").getAsString())) {
                    uploaded = data;
                }
            }
        }
        // The failure message lists every log the server holds, to show what arrived instead.
        assertNotNull("no report uploaded; the host has " + StartApp.server().remoteLogs(), uploaded);
        assertEquals("Did_Not_Unlock_When_Expected", uploaded.get("au_problem_category").getAsString());
        assertEquals("stood at the door for a minute", uploaded.get("au_user_description").getAsString());
    }
}
