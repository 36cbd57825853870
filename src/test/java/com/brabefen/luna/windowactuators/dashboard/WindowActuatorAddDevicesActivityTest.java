package com.brabefen.luna.windowactuators.dashboard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.windowactuators.WindowSystem;
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupMultiDeviceActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.WindowActuatorRoutes;

/** Adding a window in pairing mode to a hub from the dashboard registers it in the system. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WindowActuatorAddDevicesActivityTest {

    @Test
    public void addsAWindowToMyHub() throws Exception {
        SignedInHouse state = new SignedInHouse();
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        String serial = "WA2" + windows.actuatorSerial;
        WindowActuatorRoutes.addDevice(StartApp.server(), "wa_actuator", serial);
        WindowActuatorRoutes.setPairing(StartApp.server(), serial, true);
        // the app's own start (first sync) makes the signed-in user current, as on a device
        state.startApp();
        // From here frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);

        Activity add = Robolectric.buildActivity(WindowActuatorAddDevicesActivity.class,
                WindowActuatorAddDevicesActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId,
                        windows.systemId)).setup().get();
        ComposeScreen.click(ComposeScreen.await(add, "Continue"));
        Activity setup = SignedInHouse.follow(add, a -> a instanceof WindowActuatorSetupMultiDeviceActivity);
        ComposeScreen.click(ComposeScreen.await(setup, "Continue")); // the hub searches
        // The app waits 30 s for the search on the IO dispatcher: by the looper's clock, parked by the wall clock.
        for (long end = System.currentTimeMillis() + 35_000; System.currentTimeMillis() < end; ) {
            ComposeScreen.step();
        }
        ComposeScreen.await(setup, "Search again"); // what it heard is offered
        ComposeScreen.click(ComposeScreen.find(setup, "Continue"));
        // The hub joins the window a moment after the command; the app asks again 20 s later.
        ComposeScreen.runUntil(() -> ComposeScreen.find(setup, "Setup complete") != null);
        ComposeScreen.await(setup, "Setup complete");

        boolean registered = false;
        for (JsonElement actuator : state.api("GET", "wasystems/" + windows.systemId + "/devices?deviceType=wa_actuator", null)
                .getAsJsonArray("actuators")) {
            registered |= serial.equals(actuator.getAsJsonObject().get("serialNumber").getAsString());
        }
        assertTrue(registered);
    }
}
