/*
 * Checks the announcement path end to end. A fresh signed-in user with a house gets an
 * announcement put on the server. The house screen is opened, and the test waits for a
 * MaterialDialog that shows the announcement's title and body. Confirming it must close the dialog
 * and leave the server holding none for the user. A log entry that names the display and the user
 * id must also reach the server's log list. Each wait pairs main-looper time with a real sleep, so
 * both posted UI work and background threads can progress.
 */
package com.brabefen.luna.ui.main.announcement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.MarketingRoutes;

/**
 * An announcement the server holds for the user shows on the house screen; confirming it
 * tells the server, which then holds none for the user. Showing it is logged to the logging host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class AnnouncementAlertViewModelTest {

    @Test
    public void houseScreenShowsTheAnnouncementAndConfirmingItClearsItOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        // The announcement is put on the server only after the app's start has reached the house
        // list, so the house screen opened next is what must find it.
        MarketingRoutes.addAnnouncement(StartApp.server(), state.userId, "We are moving", "Your account moves to a new service on Monday.");

        Robolectric.buildActivity(HouseActivity.class,
                HouseActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup();
        MaterialDialog dialog = null;
        // Polls for at most 30 s of real time. getLatestDialog may return some other dialog or one
        // already dismissed, so only a showing MaterialDialog ends the loop.
        for (long end = System.currentTimeMillis() + 30_000; dialog == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof MaterialDialog && latest.isShowing()) {
                dialog = (MaterialDialog) latest;
            }
            Thread.sleep(50);
        }
        assertTrue("an announcement dialog shows", dialog != null);
        assertTrue(SignedInHouse.shows(dialog.getView(), "We are moving"));
        assertTrue(SignedInHouse.shows(dialog.getView(), "Your account moves to a new service on Monday."));

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits at most 30 s for the server to report no announcement waiting for the user; the
        // dialog's state is checked only after that.
        for (long end = System.currentTimeMillis() + 30_000;
             MarketingRoutes.announcementWaiting(StartApp.server(), state.userId) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertFalse("the dialog is closed", dialog.isShowing());
        assertFalse("the server holds no announcement any more",
                MarketingRoutes.announcementWaiting(StartApp.server(), state.userId));

        String shown = null;
        // Runs up to 100 rounds of 1 s looper time plus a 500 ms sleep, which is at least 50 s of
        // real time and outlasts the 30 s upload delay.
        for (int wait = 0; wait < 100 && shown == null; wait++) {
            // WorkManager starts the upload 30 s (wall clock) after it is queued
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            for (JsonObject log : StartApp.server().remoteLogs()) {
                // The (?s) flag lets the pattern span line breaks, and the lookahead rejects a
                // match followed by Failed, so an entry holding only showAnnouncementAlertFailed
                // never counts. When several entries match, the last one wins.
                if (log.toString().matches("(?s).*showAnnouncementAlert(?!Failed).*")) {
                    shown = log.toString();
                }
            }
        }
        assertNotNull("no display metric uploaded; the host has " + StartApp.server().remoteLogs(), shown);
        assertTrue(shown, shown.contains(state.userId));
    }
}
