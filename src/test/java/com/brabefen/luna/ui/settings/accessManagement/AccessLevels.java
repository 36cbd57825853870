package com.brabefen.luna.ui.settings.accessManagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * What the access-level and access-schedule tests share: a guest of the signed-in user's house,
 * the owner's access management of that guest (as the guest list opens it), its rows and its Save
 * button. One test per class: the app's access management keeps state from a first test's app
 * that a second test's app in the same JVM can't use.
 */
public final class AccessLevels {

    private AccessLevels() {
    }

    /** A guest of the house, with access to its lock. */
    public static String houseGuest(SignedInHouse state) throws Exception {
        String guestId = StartApp.server().addUser(null, "guest-" + state.userId + "@example.com", "Guest-Passw0rd", "Gita", "Guest");
        JsonObject name = new JsonObject();
        name.addProperty("Name", "Gita Guest");
        state.api("PUT", "locks/adduser/" + state.lockId + "/" + guestId + "/user", name);
        return guestId;
    }

    /** The owner's access management of the guest (the app started before). */
    public static FragmentActivity open(SignedInHouse state, String guestId) {
        return Robolectric.buildActivity(AccessManagementActivityV2.class,
                AccessManagementActivityV2.createIntent(RuntimeEnvironment.getApplication(),
                        new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Gita Guest"))).setup().get();
    }

    /** On the access level screen, picks the level's row and saves. */
    public static void saveLevel(FragmentActivity screen, int level) throws InterruptedException {
        find(() -> row(screen, null, screen.getString(level))).performClick();
        save(screen);
    }

    public static void save(FragmentActivity screen) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        find(() -> {
            View button = screen.findViewById(R.id.saveButton);
            return button != null && button.isShown() && button.isEnabled() ? button : null;
        }).performClick();
    }

    /**
     * With a title: in a list, the first row after the one showing that title that shows the
     * text (or just the next row, without a text); without a title: the access level screen's row
     * of that level.
     */
    public static View row(Activity screen, String title, String text) {
        return row(screen.getWindow().getDecorView(), title, text);
    }

    private static View row(View root, String title, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            boolean under = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (title == null && SignedInHouse.shows(row, text) && row.findViewById(R.id.valueImage) != null) {
                    return row;
                }
                if (under && (text == null || SignedInHouse.shows(row, text))) {
                    return row;
                }
                under |= title != null && SignedInHouse.shows(row, title);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first non-null value, running the main looper's clock, waiting up to 60 s. */
    public static <T> T find(Supplier<T> found) throws InterruptedException {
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
