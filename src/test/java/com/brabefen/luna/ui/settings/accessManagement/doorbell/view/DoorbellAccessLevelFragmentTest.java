package com.brabefen.luna.ui.settings.accessManagement.doorbell.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessManagementActivityV2;
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

import standin.server.CameraRoutes;

/**
 * In access management, the owner opens a house guest's access to the house's doorbell and
 * permits it; the doorbell's users on the server then hold the guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class DoorbellAccessLevelFragmentTest {

    @Test
    public void permittingAHouseGuestTheDoorbell() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Building the email from the owner's id gives each house its own guest, and the returned
        // id is what the camera's users are later searched for.
        String guestId = StartApp.server().addUser(null, "guest-" + state.userId + "@example.com", "Guest-Passw0rd", "Gita", "Guest");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Gita Guest");
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + guestId + "/user", name);
        // The camera's serial takes the first 8 characters of the lock id, so a lock id shorter
        // than 8 characters would throw here.
        String doorbellId = CameraRoutes.addCamera(StartApp.server(), state.houseId,
                "D6" + state.lockId.substring(0, 8), "Porch Bell");
        state.startApp();

        FragmentActivity screen = Robolectric.buildActivity(AccessManagementActivityV2.class,
                AccessManagementActivityV2.createIntent(RuntimeEnvironment.getApplication(),
                        new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Gita Guest"))).setup().get();
        View accessRow = await(() -> rowAfter(screen.getWindow().getDecorView(), "Porch Bell"));
        accessRow.performClick();
        // A null title makes rowAfter return the permitted row instead of a row that follows a
        // title.
        View guestLevel = await(() -> rowAfter(screen.getWindow().getDecorView(), null));
        guestLevel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View save = await(() -> {
            View button = screen.findViewById(R.id.saveButton);
            return button != null && button.isShown() && button.isEnabled() ? button : null;
        });
        save.performClick();

        // The save reaches the server asynchronously, so the camera record is polled until it
        // holds the guest's id.
        String users = await(() -> {
            String now = users(doorbellId);
            return now.contains(guestId) ? now : null;
        });
        assertTrue(users, users.contains(guestId));
    }

    /**
     * With a title: the row of a RecyclerView just after the one showing that title; without one:
     * the doorbell access level screen's "permitted" row.
     */
    private static View rowAfter(View root, String title) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The i + 1 bound keeps the last attached child from matching, since it has no
                // next row to return.
                if (title != null && i + 1 < list.getChildCount() && SignedInHouse.shows(row, title)) {
                    return list.getChildAt(i + 1);
                }
                // The permitted row must also hold a valueImage view, so a view showing that text
                // without one is passed over.
                if (title == null && SignedInHouse.shows(row, root.getContext().getString(R.string.doorbell_access_permitted))
                        && row.findViewById(R.id.valueImage) != null) {
                    return row;
                }
            }
        }
        // A RecyclerView with no match among its own rows also falls through here, so matches
        // nested deeper in its children are found; the first match in child order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowAfter(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The doorbell's users as the server holds them. */
    private static String users(String doorbellId) {
        try {
            return CameraRoutes.camera(StartApp.server(), doorbellId).getAsJsonObject("users").toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        // Up to 300 tries, each advancing the looper's clock by 100 ms and then sleeping 100 ms of
        // real time, which is about 30 seconds of each before the AssertionError.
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
