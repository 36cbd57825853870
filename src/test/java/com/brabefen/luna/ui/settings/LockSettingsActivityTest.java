package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.brabefen.luna.ui.settings.motion.EventTriggerStatus;
import com.brabefen.luna.ui.settings.motion.EventTriggerTimeActivity;
import com.brabefen.luna.ui.settings.motion.EventTriggerTimeUiState;
import com.brabefen.luna.ui.settings.motion.EventTriggerTimeViewModel;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Lock settings open for the user's lock, and renaming the lock there renames it on the server.
 * For a lock with a bridge, its motion alert switch keeps the user's choice on the server;
 * a video lock's motion event trigger time is kept in the lock's policy on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockSettingsActivityTest {

    @Test
    public void settingsShowTheLockAndRenameItOnTheServer() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject motion = new JsonObject();
        motion.addProperty("supportsMotionDetection", true);
        Lock lock = SettingsLock.stored(state, "Side Door", motion);
        // A bridge serves the lock (its remote device), so the motion alert switch shows.
        JsonObject bridge = new JsonObject();
        bridge.addProperty("mfgBridgeID", "BR" + lock.getID().substring(0, 8));
        bridge.addProperty("LockID", lock.getID());
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);
        BluetoothSettingsLock.refresh(lock.getID());
        for (int wait = 0; wait < 100 && !Injector.getAppEntryPoint().lockRepository().lockFromDB(lock.getID()).hasRemoteDevice(); wait++) {
            Thread.sleep(50);
        }

        Activity screen = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), lock)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("settings show the lock name", SignedInHouse.shows(screen.getWindow().getDecorView(), "Side Door"));

        screen.findViewById(R.id.lock_settings_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.entry_field)).setText("Garden Gate");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String name = null;
        for (int wait = 0; wait < 200 && !"Garden Gate".equals(name); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            name = state.api("GET", "locks/" + lock.getID(), null).get("LockName").getAsString();
        }
        assertEquals("Garden Gate", name);

        // The motion alert switch turns the user's motion alert on, on the server; the
        // screen opened again reads it back.
        String settings = "locks/" + lock.getID() + "/users/" + state.userId + "/settings";
        CompoundButton alert = screen.findViewById(R.id.lock_settings_motion_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.performClick();
        for (int wait = 0; wait < 200 && !state.api("GET", settings, null).getAsJsonObject("settings").has("motionAlert"); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(state.api("GET", settings, null).getAsJsonObject("settings").getAsJsonObject("motionAlert").get("state").getAsBoolean());
        CompoundButton again = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(RuntimeEnvironment.getApplication(), lock)).setup().get()
                .findViewById(R.id.lock_settings_motion_alert);
        for (int wait = 0; wait < 200 && !again.isChecked(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the switch shows the server's motion alert", again.isChecked());
    }

    /**
     * The motion event trigger time of a video lock (with its built-in Wi-Fi module), opened
     * from lock settings and set to 15 seconds, goes to the lock's policy on the server
     * (locks/{lockID}/settings/async), and the screen opened again shows it. The lock itself is
     * not told: the app binds its own StubVideoStreamingRepository for the video SDK, whose device
     * call (setLingerParam) answers nothing, so the screen reports the save failed.
     */
    @Test
    public void eventTriggerTimeIsKeptInTheLockPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String serial = "V3" + System.nanoTime();
        StartApp.server().makeWifiModule(serial, "WM" + System.nanoTime(), Map.of("WIFI", "1.0.0"));
        SignedInHouse state = new SignedInHouse();
        JsonObject video = new JsonObject();
        video.addProperty("supportsMotionDetection", true);
        video.addProperty("supportsVideoStreaming", true);
        Lock lock = SettingsLock.stored(state, "Porch", video, serial);

        Activity settings = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(app, lock)).setup().get();
        ShadowChoreographer.setPaused(true);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities opened before the user's tap
        }
        settings.findViewById(R.id.lock_settings_event_trigger_time_container).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EventTriggerTimeActivity.class.getName(), opened.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(EventTriggerTimeActivity.class, opened).setup().get();
        ComposeScreen.click(ComposeScreen.await(screen, app.getString(R.string.universal_x_seconds_short, 15)));
        String policy = "locks/" + lock.getID() + "/settings";
        for (int wait = 0; wait < 200 && state.api("GET", policy, null).get("motionDetectionEventTriggerTime").getAsInt() != 15; wait++) {
            ComposeScreen.step();
        }
        assertEquals(15, state.api("GET", policy, null).get("motionDetectionEventTriggerTime").getAsInt());
        ComposeScreen.await(screen, app.getString(R.string.failed_to_save_try_again));

        Activity again = Robolectric.buildActivity(EventTriggerTimeActivity.class, opened).setup().get();
        EventTriggerTimeViewModel model = new ViewModelProvider((ComponentActivity) again).get(EventTriggerTimeViewModel.class);
        for (int wait = 0; wait < 200 && !(model.getUiState().getValue() instanceof EventTriggerTimeUiState.Normal); wait++) {
            ComposeScreen.step();
        }
        assertEquals(new EventTriggerStatus.On(15),
                ((EventTriggerTimeUiState.Normal) model.getUiState().getValue()).getCurrentEventTriggerStatus());
    }
}
