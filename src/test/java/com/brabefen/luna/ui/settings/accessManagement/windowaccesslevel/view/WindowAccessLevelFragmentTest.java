package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessManagementActivityV2;
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;
import com.brabefen.luna.windowactuators.WindowSystem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * In access management, the owner opens a house guest's access level on the house's window
 * system and gives them guest access; the system's users on the server then hold the guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class WindowAccessLevelFragmentTest {

    @Test
    public void givingAHouseGuestGuestAccessToTheWindows() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The guest's e-mail includes the owner's userId, so the address differs for each
        // signed-in house.
        String guestId = StartApp.server().addUser(null, "guest-" + state.userId + "@example.com", "Guest-Passw0rd", "Gita", "Guest");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Gita Guest");
        // Adding the guest to the house's lock makes them a house guest, so the access management
        // screen has a registered user to open.
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + guestId + "/user", name);
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");
        // All server-side setup is done before startApp.
        state.startApp();
        // The house's window dashboard loads the system's actuators, as on opening the house.
        Injector.INSTANCE.getAppEntryPoint().windowActuatorSystemRepository()
                .getAllSystemDataFromApiAndUpdateRx(windows.systemId).blockingGet();

        // RegisteredUserArgs carries the house, the guest's id and the name shown for them;
        // setup() takes the activity through create, start and resume.
        FragmentActivity screen = Robolectric.buildActivity(AccessManagementActivityV2.class,
                AccessManagementActivityV2.createIntent(RuntimeEnvironment.getApplication(),
                        new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Gita Guest"))).setup().get();
        // The system's title is this formatted string; the row after it is the one to click.
        String system = screen.getString(R.string.hub_settings_window_system_name, "Hub");
        View accessRow = await(() -> rowAfter(screen.getWindow().getDecorView(), system));
        accessRow.performClick();
        // A null title makes rowAfter look for the guest level row on the level screen opened by
        // the previous click.
        View guestLevel = await(() -> rowAfter(screen.getWindow().getDecorView(), null));
        guestLevel.performClick();
        // Runs the work the selection posted to the main thread before Save is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // Save counts as found only once it exists, is shown and is enabled; otherwise await
        // retries.
        View save = await(() -> {
            View button = screen.findViewById(R.id.saveButton);
            return button != null && button.isShown() && button.isEnabled() ? button : null;
        });
        save.performClick();

        // users never throws, so a failed read only means "not yet" and await keeps polling.
        String users = await(() -> {
            String now = users(state, windows.systemId);
            return now.contains(guestId) ? now : null;
        });
        // Checking for the quoted id followed by an object is stricter than the poll: the id must
        // be a key in users. On failure the message shows the whole users JSON.
        assertTrue(users, users.contains("\"" + guestId + "\":{"));
        assertEquals("user", guestType(state, windows.systemId, guestId));
    }

    /**
     * With a title: the row of a RecyclerView just after the one showing that title; without one:
     * the window access level screen's guest row.
     */
    private static View rowAfter(View root, String title) {
        // The search is depth-first. A RecyclerView's own rows are checked first, and its children
        // are then searched again through the ViewGroup branch below.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The i + 1 bound skips a title in the last attached row, because no row after it
                // is attached, and the search goes on.
                if (title != null && i + 1 < list.getChildCount() && SignedInHouse.shows(row, title)) {
                    return list.getChildAt(i + 1);
                }
                // A row must show the guest text and also have the valueImage view, so a row with
                // the text alone is passed over.
                if (title == null && SignedInHouse.shows(row, root.getContext().getString(R.string.access_level_guest))
                        && row.findViewById(R.id.valueImage) != null) {
                    return row;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowAfter(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means "not found yet", which await treats as a reason to retry.
        return null;
    }

    private static String users(SignedInHouse state, String systemId) {
        try {
            return state.api("GET", "wasystems/" + systemId, null).getAsJsonObject("users").toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    private static String guestType(SignedInHouse state, String systemId, String guestId) throws Exception {
        // This throws if the guest has no entry, so it is called only after await has seen the
        // guest.
        return state.api("GET", "wasystems/" + systemId, null).getAsJsonObject("users")
                .getAsJsonObject(guestId).get("UserType").getAsString();
    }

    /**
     * Each attempt idles the main looper for 100 ms of simulated time and sleeps 100 ms of real
     * time for background threads. After 300 failed attempts, about 30 seconds of sleeping plus
     * lookups, the test fails.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not reached in time");
    }
}
