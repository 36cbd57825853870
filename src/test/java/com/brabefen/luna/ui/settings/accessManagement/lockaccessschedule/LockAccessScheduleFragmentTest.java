package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.function.BooleanSupplier;

/**
 * In access management, the owner opens a guest's access schedule on a lock that keeps
 * time and gives them recurring access; the lock on the server then holds the rule for the guest.
 * (A class of its own: the app's database and config live as long as the JVM, so a second start in
 * one JVM skips the first sync.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class LockAccessScheduleFragmentTest {

    @Test
    public void aRecurringScheduleLimitsAGuestsLockAccess() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String serial = "R" + state.lockId.substring(0, 8);
        JsonObject clock = new JsonObject();
        clock.addProperty("rtc", true); // a lock that keeps time can hold access schedules
        StartApp.server().putDeviceCapabilities(serial, clock);
        JsonObject lock = new JsonObject();
        lock.addProperty("LockName", "Garden Gate");
        lock.addProperty("serialNumber", serial);
        String lockId = state.api("POST", "locks/" + state.houseId, lock).get("LockID").getAsString();
        String guestId = StartApp.server().addUser(null, "rota-" + state.userId + "@example.com", "Guest-Passw0rd", "Rosa", "Rota");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Rosa Rota");
        state.api("PUT", "locks/adduser/" + lockId + "/" + guestId + "/user", name);
        state.startApp();

        FragmentActivity screen = Robolectric.buildActivity(AccessManagementActivityV2.class,
                AccessManagementActivityV2.createIntent(RuntimeEnvironment.getApplication(),
                        new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Rosa Rota"))).setup().get();
        View root = screen.getWindow().getDecorView();
        String schedule = screen.getString(R.string.access_schedule);
        await(() -> rowShowing(root, schedule) != null);
        rowShowing(root, schedule).performClick();
        // The recurring schedule's row: the one with the days of the week.
        await(() -> rowHolding(root, R.id.monday) != null);
        rowHolding(root, R.id.monday).performClick();
        await(() -> rowHolding(root, R.id.monday) != null && rowHolding(root, R.id.monday).findViewById(R.id.selection).isShown());
        View save = screen.findViewById(R.id.saveButton);
        await(() -> save.isShown() && save.isEnabled());
        save.performClick();

        // The guest is taken off the lock and given it again limited to the rule.
        SignedInHouse.follow(screen, a -> ruleOf(state, lockId, guestId) != null);
        JsonObject rule = ruleOf(state, lockId, guestId);
        assertTrue(String.valueOf(rule), rule != null && rule.has("recurrence"));
    }

    /** The lock's access rule on the server that applies to the guest, or null. */
    static JsonObject ruleOf(SignedInHouse state, String lockId, String guestId) {
        try {
            JsonObject lock = state.api("GET", "locks/" + lockId, null);
            JsonObject guest = lock.getAsJsonObject("users").getAsJsonObject(guestId);
            if (guest == null || !guest.has("rules")) {
                return null;
            }
            return lock.getAsJsonObject("ruleHash").getAsJsonObject(guest.getAsJsonArray("rules").get(0).getAsString());
        } catch (Exception e) {
            return null;
        }
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    static View rowShowing(View view, String text) {
        if (view.getParent() instanceof RecyclerView && view.isShown() && SignedInHouse.shows(view, text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }


    /** The list row (a child of a RecyclerView) that holds a view of that ID. */
    static View rowHolding(View view, int id) {
        if (view.getParent() instanceof RecyclerView && view.isShown() && view.findViewById(id) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowHolding(((ViewGroup) view).getChildAt(i), id);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
