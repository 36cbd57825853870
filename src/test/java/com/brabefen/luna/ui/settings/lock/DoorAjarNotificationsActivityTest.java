/*
 * Stores a lock with the doorSense capability and gives it a door-ajar delay of 300 s on the
 * server before the screen opens. It waits for the label to show that delay and plays a slider
 * drag. It then polls the server until the stored delay changes. No Bluetooth lock is involved;
 * both the value the screen reads and the value it writes are on the server's lock record.
 */
package com.brabefen.luna.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.SettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The door-ajar screen shows the delay the server keeps for the lock, and a new step chosen
 * on the slider becomes the lock's delay on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DoorAjarNotificationsActivityTest {

    @Test
    public void sliderShowsAndChangesTheServersDoorAjarDelay() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject doorSense = new JsonObject();
        doorSense.addProperty("doorSense", true);
        Lock lock = SettingsLock.stored(state, "Back Door", doorSense);
        JsonObject fiveMinutes = new JsonObject();
        fiveMinutes.addProperty("doorStateOpenTimeout", 300);
        // The delay is written after the lock is stored and before the screen opens, so the
        // screen's first load sees 300 s, shown as "5m".
        state.api("PUT", "locks/" + lock.getID(), fiveMinutes);

        DoorAjarNotificationsActivity screen = Robolectric.buildActivity(DoorAjarNotificationsActivity.class,
                DoorAjarNotificationsActivity.createIntent(RuntimeEnvironment.getApplication(), lock)).setup().get();
        // Up to 100 passes of idle plus 100 ms sleep, leaving early once the label reads "5m".
        for (int wait = 0; wait < 100 && !"5m".contentEquals(screen.binding.doorAjarValue.getText()); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("5m", screen.binding.doorAjarValue.getText().toString());

        // The user drags the slider to the 10-minute step and lets go.
        SeekBar slider = screen.binding.doorAjarSeekbar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        // Progress 5 is the step that should become 600 s on the server.
        slider.setProgress(5);
        drag.onStopTrackingTouch(slider);
        int seconds = 0;
        // Each pass reads the server record again, so the loop ends as soon as the write lands;
        // seconds starts at 0, so at least one read happens.
        for (int wait = 0; wait < 100 && seconds != 600; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            seconds = state.api("GET", "locks/" + lock.getID(), null).get("doorStateOpenTimeout").getAsInt();
        }
        // The label is checked only after the server holds the new value.
        assertEquals("10m", screen.binding.doorAjarValue.getText().toString());
        assertEquals(600, seconds);
    }
}
