package com.brabefen.luna.windowactuators.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.windowactuators.WindowSystem;
import com.brabefen.luna.windowactuators.navroute.WaOtaUpdateRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.WindowActuatorRoutes;

/** A window with newer firmware on offer is updated from the firmware update screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WaOtaUpdateActivityTest {

    @Test
    public void updatesMyWindowsFirmware() throws Exception {
        SignedInHouse state = new SignedInHouse();
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        // Set before startApp, so the check the screen runs finds the newer version on offer.
        WindowActuatorRoutes.setLatestFirmware(StartApp.server(), windows.actuatorSerial, "9.9.9");
        state.startApp();

        ShadowChoreographer.setPaused(true); // the checking and updating spinners animate without end
        Activity ota = Robolectric.buildActivity(WaOtaUpdateActivity.class,
                WaOtaUpdateActivity.createIntent(RuntimeEnvironment.getApplication(), windows.systemId,
                        WaOtaUpdateRoute.CHECK_UPDATES, new String[0], false)).setup().get();
        ComposeScreen.await(ota, "Kitchen Window"); // the window with an update on offer
        ComposeScreen.click(ComposeScreen.await(ota, "Update all"));
        ComposeScreen.await(ota, "Updating your devices");
        // Checked as soon as the updating screen shows, before any steps let the update run.
        assertNull("the updating screen shows its failure", ComposeScreen.find(ota, "Update failed"));

        String firmware = null;
        // Up to 200 steps, each followed by a read of currentFirmware.device from the actuator's
        // settings.
        for (int i = 0; i < 200 && !"9.9.9".equals(firmware); i++) {
            ComposeScreen.step();
            firmware = state.api("GET", "wasystems/" + windows.systemId + "/devices/" + windows.actuatorId
                    + "/settings?deviceType=wa_actuator", null).getAsJsonObject("currentFirmware").get("device").getAsString();
        }
        assertEquals("9.9.9", firmware);
    }
}
