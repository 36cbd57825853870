/*
 * Gives a house guest the guest level on the alarm through access management, then waits until the
 * server reports the role user. The guest is added before the app starts, so the started app's
 * data includes them. The tall screen qualifier gives the list room to lay out the alarm rows that
 * row() searches among its children.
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
 * In access management, the owner gives a house guest guest access to the hub (POST
 * users/{userID}/resources/{alarmID}/roles); the guest's alarm credentials on the server then hold
 * the role "user".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class AlarmAccessLevelFragmentTest {

    @Test
    public void givingAHouseGuestGuestAccessToTheAlarm() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        AlarmScreens alarm = new AlarmScreens(state);
        state.startApp();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        String title = screen.getString(R.string.device_name_yale_alarm);
        // Clicks the Access level row that follows the alarm's title row, which opens the level
        // picker that saveLevel works in.
        AccessLevels.find(() -> AccessLevels.row(screen, title, screen.getString(R.string.access_level))).performClick();
        AccessLevels.saveLevel(screen, R.string.access_level_guest);

        // find keeps polling while the lambda maps anything other than user to null, and throws an
        // AssertionError after about 60 s.
        AccessLevels.find(() -> "user".equals(alarm.role(guestId)) ? true : null);
        assertEquals("user", alarm.role(guestId));
    }
}
