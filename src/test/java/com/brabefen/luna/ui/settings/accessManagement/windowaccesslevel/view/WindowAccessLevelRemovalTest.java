/*
 * Checks that choosing no access for a window system guest removes them from the system on the
 * server. Setup matches WindowAccessLevelOwnerTest: the guest is made a house guest, added to the
 * system with type "user", the app is started and the actuators are loaded. The system's row is
 * then opened and the none level saved. The test polls WindowAccessLevelOwnerTest.userType until
 * it returns null, which it does only when the system's users have no entry for the guest; a
 * failed read returns text, not null.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view;

import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessLevels;
import com.brabefen.luna.windowactuators.WindowSystem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In access management, the owner takes a guest off the house's window system (DELETE
 * wasystems/{systemID}/users/{userID}); the system's users on the server then lack them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class WindowAccessLevelRemovalTest {

    @Test
    public void takingAGuestOffTheWindows() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "user");
        // The guest must be on the system first; otherwise userType would be null from the start
        // and the test would pass without any removal.
        state.api("POST", "wasystems/" + windows.systemId + "/users/" + guestId, invite);
        state.startApp();
        // The house's window dashboard loads the system's actuators, as on opening the house.
        Injector.INSTANCE.getAppEntryPoint().windowActuatorSystemRepository()
                .getAllSystemDataFromApiAndUpdateRx(windows.systemId).blockingGet();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        String system = screen.getString(R.string.hub_settings_window_system_name, "Hub");
        AccessLevels.find(() -> AccessLevels.row(screen, system, null)).performClick();
        AccessLevels.saveLevel(screen, R.string.acccess_level_none);

        // find stops as soon as the guest's entry is gone; the assertion reads the server once
        // more.
        AccessLevels.find(() -> WindowAccessLevelOwnerTest.userType(state, windows.systemId, guestId) == null ? true : null);
        assertNull(WindowAccessLevelOwnerTest.userType(state, windows.systemId, guestId));
    }
}
