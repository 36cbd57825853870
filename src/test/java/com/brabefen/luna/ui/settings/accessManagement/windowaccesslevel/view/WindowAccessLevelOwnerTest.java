/*
 * Checks that choosing the owner level for a window system guest makes the server record them as
 * "superuser". The guest is made a house guest through AccessLevels.houseGuest and added to the
 * system with type "user" before the app starts, so the screen opens on an existing guest.
 * AccessLevels helpers open the screen, find and click the system's row, and select and save the
 * level. AccessLevels.find polls a lookup until it returns something non-null. userType is shared
 * with WindowAccessLevelRemovalTest.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view;

import static org.junit.Assert.assertEquals;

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
 * In access management, the owner makes a guest of the house's window system an owner of it
 * (PUT userroles/{systemID}/{userID}/superuser); the system's users on the server then hold them
 * as an owner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class WindowAccessLevelOwnerTest {

    @Test
    public void makingAWindowGuestAnOwner() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "user");
        // The guest starts on the system with type "user", so "superuser" can only come from the
        // level saved through the screen.
        state.api("POST", "wasystems/" + windows.systemId + "/users/" + guestId, invite);
        state.startApp();
        // The house's window dashboard loads the system's actuators, as on opening the house.
        Injector.INSTANCE.getAppEntryPoint().windowActuatorSystemRepository()
                .getAllSystemDataFromApiAndUpdateRx(windows.systemId).blockingGet();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        String system = screen.getString(R.string.hub_settings_window_system_name, "Hub");
        AccessLevels.find(() -> AccessLevels.row(screen, system, null)).performClick();
        AccessLevels.saveLevel(screen, R.string.access_level_owner);

        // The lambda turns the condition into true or null, so find keeps polling until the server
        // reports "superuser".
        AccessLevels.find(() -> "superuser".equals(userType(state, windows.systemId, guestId)) ? true : null);
        assertEquals("superuser", userType(state, windows.systemId, guestId));
    }

    /**
     * Returns null when the system's users have no entry for the user, and the UserType string
     * when they do. If the call or parsing fails, it returns the exception's text instead of
     * throwing, so a polling caller sees a value that is neither "superuser" nor null.
     */
    static String userType(SignedInHouse state, String systemId, String userId) {
        try {
            JsonObject user = state.api("GET", "wasystems/" + systemId, null).getAsJsonObject("users").getAsJsonObject(userId);
            return user == null ? null : user.get("UserType").getAsString();
        } catch (Exception e) {
            return e.toString();
        }
    }
}
