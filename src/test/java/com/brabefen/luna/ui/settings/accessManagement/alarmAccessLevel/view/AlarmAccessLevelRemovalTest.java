/*
 * Gives the guest the user role on the alarm before the app starts, then picks the none level in
 * access management and saves. It waits for role to return null, then checks that the guest's
 * credentials read back as none.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.alarms.AlarmScreens;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessLevels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In access management, the owner takes a guest off the hub (DELETE
 * users/{userID}/resources/{alarmID}/roles); the guest then has no alarm credentials on the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class AlarmAccessLevelRemovalTest {

    @Test
    public void takingAGuestOffTheAlarm() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        AlarmScreens alarm = new AlarmScreens(state);
        // A role must already exist when the app starts, so that the access screen has an alarm
        // level to take away.
        alarm.giveRole(guestId, "user");
        state.startApp();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        String title = screen.getString(R.string.device_name_yale_alarm);
        AccessLevels.find(() -> AccessLevels.row(screen, title, screen.getString(R.string.access_level))).performClick();
        AccessLevels.saveLevel(screen, R.string.acccess_level_none);

        // A null role only shows that the role is gone; the assertion below checks that the
        // credentials as a whole read as none.
        AccessLevels.find(() -> alarm.role(guestId) == null ? true : null);
        assertEquals("none", alarm.credentials(guestId));
    }
}
