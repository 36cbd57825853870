package com.brabefen.luna.ui.settings.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;

/**
 * The auto-lock screen reads the lock's auto-lock delay over Bluetooth (30 s on a timer) and
 * saving a new slider step writes it to the lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AutoLockSettingsActivityTest {

    @Test
    public void savingANewDelayWritesItToTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        // 30 s after unlocking, not on door close: the seconds twice, as the lock keeps them.
        bolt.parameters.put("RELOCK_SEC", 30 | 30 << 16);
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);

        ActivityController<AutoLockSettingsActivity> controller = Robolectric.buildActivity(AutoLockSettingsActivity.class,
                AutoLockSettingsActivity.createIntent(app, lock, false)).setup();
        AutoLockSettingsActivity screen = controller.get();
        TextView timer = screen.findViewById(R.id.auto_lock_settings_timer_value);
        // Up to 200 passes of idle plus 100 ms sleep, about 20 s, ending early once the label
        // reads "0m:30s"; the assertion after it reports the text actually shown.
        for (int wait = 0; wait < 200 && !"0m:30s".contentEquals(timer.getText()); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("0m:30s", timer.getText().toString());

        // The user drags the slider to the fifth step (2 minutes) and saves.
        SeekBar slider = screen.findViewById(R.id.auto_lock_settings_timing_slider);
        // The listener is taken from the shadow so the test can fire the touch callbacks a real
        // drag brackets setProgress with.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        // Progress counts from 0, so 4 is the fifth step.
        slider.setProgress(4);
        drag.onStopTrackingTouch(slider);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.auto_lock_settings_save).performClick();
        // The same bounded poll, now until the screen finishes.
        for (int wait = 0; wait < 200 && !screen.isFinishing(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the screen closes once the lock took the setting", screen.isFinishing());
        // 120 << 16 is 7864320, plus 120 gives 7864440: both halves hold 120 s.
        assertEquals(Integer.valueOf(120 | 120 << 16), bolt.parameters.get("RELOCK_SEC"));
    }
}
