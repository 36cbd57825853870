package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
 * PUT schedules/{resourceID}/users/{otherUserID}: in access management, the
 * owner gives a guest of the house's window system a recurring schedule on it; the server's access
 * management of the guest then holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class WindowAccessScheduleFragmentTest {

    @Test
    public void givingAWindowGuestARecurringSchedule() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String guestId = AccessLevels.houseGuest(state);
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "user");
        state.api("POST", "wasystems/" + windows.systemId + "/users/" + guestId, invite);
        state.startApp();
        // The house's window dashboard loads the system's actuators, as on opening the house.
        Injector.INSTANCE.getAppEntryPoint().windowActuatorSystemRepository()
                .getAllSystemDataFromApiAndUpdateRx(windows.systemId).blockingGet();

        FragmentActivity screen = AccessLevels.open(state, guestId);
        String system = screen.getString(R.string.hub_settings_window_system_name, "Hub");
        String schedule = screen.getString(R.string.access_schedule);
        AccessLevels.find(() -> AccessLevels.row(screen, system, schedule)).performClick();
        AccessLevels.find(() -> { // the recurring schedule's row, with its days
            View day = screen.findViewById(R.id.monday);
            while (day != null && !(day.getParent() instanceof RecyclerView)) {
                day = day.getParent() instanceof View ? (View) day.getParent() : null;
            }
            return day;
        }).performClick();
        AccessLevels.save(screen);

        AccessLevels.find(() -> schedules(state, guestId).contains("\"accessType\":\"recurring\"") ? true : null);
        assertTrue(schedules(state, guestId), schedules(state, guestId).contains("\"schedule\":\""));
    }

    /** The guest's window system schedules as the server's access management gives them. */
    private static String schedules(SignedInHouse state, String guestId) {
        try {
            return state.api("GET", "houses/" + state.houseId + "/manageduser/" + guestId, null)
                    .getAsJsonArray("waSystems").get(0).getAsJsonObject().getAsJsonObject("rule").get("waSystemSchedules").toString();
        } catch (Exception e) {
            return e.toString();
        }
    }
}
