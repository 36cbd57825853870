package com.brabefen.luna.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.ble.StandInLock;

/**
 * Repairing the connection to a lock on the air connects to it over Bluetooth with the
 * user's key and tells the user the connection works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class RepairConnectionActivityTest {

    @Test
    public void repairConnectsToTheLockAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);

        RepairConnectionActivity screen = Robolectric.buildActivity(RepairConnectionActivity.class,
                RepairConnectionActivity.createIntent(app, bolt.lockId)).setup().get();
        screen.findViewById(R.id.repairconn_button).performClick();
        TextView text = screen.findViewById(R.id.repairconn_text);
        String success = app.getString(R.string.connection_successful);
        // The deadline is wall-clock time, so slow Bluetooth threads still get a full minute.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!success.contentEquals(text.getText()) && System.currentTimeMillis() < deadline) {
            // Each pass moves the looper clock 100 ms but sleeps only 50 ms, so the app's timers
            // run about twice as fast as real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked after the loop, so a timeout fails with the text actually shown.
        assertEquals(success, text.getText().toString());
    }
}
