/*
 * Starts from a guest who already holds the user role on the alarm, set on the server before the
 * app starts. It then picks the owner level in access management and saves. The guest's role on
 * the server is polled until it reads superuser.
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
 * In access management, the owner makes a guest of the hub an owner of it (PUT
 * users/{userID}/resources/{alarmID}/roles); the guest's alarm credentials on the server then hold
 * the role "superuser".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class AlarmAccessLevelOwnerTest {

    @Test
    public void makingAnAlarmGuestAnOwner() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        AlarmScreens alarm = new AlarmScreens(state);
        // The existing user role makes the save a change of a held role rather than a first grant.
        alarm.giveRole(guestId, "user");
        state.startApp();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        String title = screen.getString(R.string.device_name_yale_alarm);
        AccessLevels.find(() -> AccessLevels.row(screen, title, screen.getString(R.string.access_level))).performClick();
        AccessLevels.saveLevel(screen, R.string.access_level_owner);

        // A mismatch maps to null, which keeps find polling; after about 60 s it throws.
        AccessLevels.find(() -> "superuser".equals(alarm.role(guestId)) ? true : null);
        assertEquals("superuser", alarm.role(guestId));
    }
}
