/*
 * Submits a log entry through the work-request submitter, then polls the server's recorded remote
 * logs until one whose mdata1 event matches, and checks its type and platform fields. Each round
 * idles the main looper one second of fake time and sleeps half a second of real time, for up to
 * 120 rounds.
 */
package com.brabefen.luna.scheduled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brabefen.luna.StartApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A log entry the app submits is uploaded to the remote-logging host by KibanaWorker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class KibanaWorkerTest {

    @Test
    public void submittedLogReachesTheLoggingHost() throws Exception {
        JsonObject entry = new JsonObject();
        entry.addProperty("event", "worker-unlock");
        WorkRequestSubmitter.submit(entry);

        JsonObject uploaded = null;
        // 120 rounds of 500 ms give about 60 s of real time, twice the 30 s delay.
        for (int wait = 0; wait < 120 && uploaded == null; wait++) {
            // The upload starts 30 s (WorkManager reads the wall clock) after it is queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            for (JsonObject log : StartApp.server().remoteLogs()) {
                // Entries without mdata1 are skipped; if several match, the last one wins.
                if (log.has("mdata1") && "worker-unlock".equals(log.getAsJsonObject("mdata1").get("event").getAsString())) {
                    uploaded = log;
                }
            }
        }
        // On failure the message lists every log the host received.
        assertNotNull("no log uploaded; the host has " + StartApp.server().remoteLogs(), uploaded);
        assertEquals("client-android", uploaded.get("type").getAsString());
        assertEquals("Android", uploaded.getAsJsonObject("mdata1").get("platform").getAsString());
    }
}
