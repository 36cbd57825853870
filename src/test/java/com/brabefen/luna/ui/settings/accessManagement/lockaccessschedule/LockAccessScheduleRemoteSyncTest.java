package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule;

import static com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.LockAccessScheduleFragmentTest.rowHolding;
import static com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.LockAccessScheduleFragmentTest.rowShowing;
import static com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.LockAccessScheduleFragmentTest.ruleOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.User;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.accessManagement.AccessManagementActivityV2;
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ble.StandInLock;

/**
 * In access management, the owner gives a guest recurring access to a lock that keeps a
 * schedule per user and is reached through its Wi-Fi module (video streaming on: the app prefers
 * that remote link). With the new rule, the app sends the guest's schedule to the server and asks
 * it to have the lock take it (locks/{lockID}/users/credentialschedules/sync); the server's lock
 * then holds the schedule, loaded, and the guest's access page shows it recurring. (A class of its
 * own: the app's database and config outlive a test method in the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w400dp-h1600dp")
public class LockAccessScheduleRemoteSyncTest {

    @Test
    public void aGuestsRecurringScheduleReachesTheLockThroughItsRemoteLink() throws Exception {
        StartApp.server().setAppFeature("enableVideoStreaming", true);
        try {
            SignedInHouse state = new SignedInHouse();
            Application app = RuntimeEnvironment.getApplication();
            String guestId = StartApp.server().addUser(null, "shift-" + state.userId + "@example.com", "Guest-Passw0rd", "Sam", "Shift");
            JsonObject capabilities = new JsonObject();
            capabilities.addProperty("rtc", true);
            capabilities.addProperty("supportsSchedulePerUser", true);
            StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
            String serial = state.api("GET", "locks/" + bolt.lockId, null).get("SerialNumber").getAsString();
            StartApp.server().makeWifiModule(serial, "WM" + System.nanoTime(), Map.of("WIFI", "1.0.0"));
            JsonObject name = new JsonObject();
            name.addProperty("Name", "Sam Shift");
            state.api("PUT", "locks/adduser/" + bolt.lockId + "/" + guestId + "/user", name);
            BluetoothSettingsLock.refresh(bolt.lockId); // stores the guest and the lock's remote device
            await(() -> User.getFromDB(guestId) != null);

            FragmentActivity screen = Robolectric.buildActivity(AccessManagementActivityV2.class,
                    AccessManagementActivityV2.createIntent(app,
                            new AccessControlViewModelArgs.RegisteredUserArgs(state.houseId, guestId, "Sam Shift"))).setup().get();
            ShadowChoreographer.setPaused(true); // the spinners
            View root = screen.getWindow().getDecorView();
            String schedule = screen.getString(R.string.access_schedule);
            await(() -> rowShowing(root, schedule) != null);
            rowShowing(root, schedule).performClick();
            await(() -> rowHolding(root, R.id.monday) != null);
            rowHolding(root, R.id.monday).performClick();
            await(() -> rowHolding(root, R.id.monday) != null && rowHolding(root, R.id.monday).findViewById(R.id.selection).isShown());
            View save = screen.findViewById(R.id.saveButton);
            await(() -> save.isShown() && save.isEnabled());
            save.performClick();

            String recurring = screen.getString(R.string.access_schedule_recurring);
            BooleanSupplier shown = () -> rowShowing(root, schedule) != null && SignedInHouse.shows(rowShowing(root, schedule), recurring);
            // The house sync after the save runs in a service of the app's.
            for (int i = 0; i < 3 && !shown.getAsBoolean(); i++) {
                SignedInHouse.follow(screen, a -> shown.getAsBoolean());
            }
            assertTrue("the access page shows the schedule: " + ComposeScreen.visibleTexts(root), shown.getAsBoolean());
            assertNotNull("the lock's rule for the guest", ruleOf(state, bolt.lockId, guestId));
            JsonObject held = state.api("GET", "locks/" + bolt.lockId + "/users/" + guestId + "/settings", null)
                    .getAsJsonObject("settings").getAsJsonObject("credentialSchedule");
            assertNotNull("the guest's schedule on the server", held);
            assertEquals(held.toString(), "loaded", held.get("state").getAsString());
            assertEquals(held.toString(), "recurring", held.get("accessType").getAsString());
        } finally {
            StartApp.server().setAppFeature("enableVideoStreaming", false);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ComposeScreen.step();
        }
    }
}
