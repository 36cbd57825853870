/*
 * Offers a firmware update for the hub's serial number on the server, then opens the update screen
 * and taps "Install updates". It polls the alarm's firmware resource until its updatesAvailable
 * flag turns false, which shows that the server started the update.
 */
package com.brabefen.luna.alarms.ota;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.AlarmRoutes;

/** The owner installs the firmware update waiting for the hub; the server starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class AlarmFirmwareUpdateActivityTest {

    @Test
    public void installsTheHubsWaitingUpdate() throws Exception {
        ShadowChoreographer.setPaused(true); // the update screens' spinners animate without end
        AlarmScreens alarm = new AlarmScreens(new SignedInHouse());
        // The offer is keyed by the serial number the server gave the hub.
        AlarmRoutes.offerFirmwareUpdate(StartApp.server(), alarm.hub.get("serialNumber").getAsString());
        String firmware = "alarms/" + alarm.alarmId + "/firmware";

        Activity screen = Robolectric.buildActivity(AlarmFirmwareUpdateActivity.class,
                AlarmFirmwareUpdateActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), alarm.appHub(), false))
                .setup().get();
        ComposeScreen.click(AlarmScreens.await(screen, "Install updates"));
        AlarmScreens.await(screen, "Updating"); // the installing screen's title bar

        boolean waiting = true;
        // The loop stops after 100 steps or 60 seconds, whichever comes first; waiting starts
        // true, so if no read is made before the deadline the assertion fails.
        long deadline = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < 100 && waiting && System.currentTimeMillis() < deadline; i++) {
            ComposeScreen.step();
            // getAsBoolean throws if the firmware reply has no updatesAvailable field.
            waiting = alarm.get(firmware).getAsJsonObject().get("updatesAvailable").getAsBoolean();
        }
        assertFalse("the hub's update still waits on the server; texts: " + ComposeScreen.texts(screen), waiting);
    }
}
