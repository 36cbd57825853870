package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ble.StandInLock;

/**
 * J62: keypad settings show the lock's keypad as the server holds it, read the keypad switches
 * from the lock over Bluetooth, and turning the keypad off writes that (and one-touch lock off)
 * to the lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeypadSettingsActivityTest {

    @Test
    public void turningTheKeypadOffWritesItToTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app);
        bolt.parameters.put("ENABLE_KEY_UNLOCK", 1);
        bolt.parameters.put("ENABLE_KEY_ONE_TOUCH", 1);
        bolt.parameters.put("ENABLE_KEY_BACKLIGHT", 1);
        JsonObject keypad = new JsonObject();
        keypad.addProperty("serialNumber", "KP9876543");
        keypad.addProperty("lockID", bolt.lockId);
        keypad.addProperty("currentFirmwareVersion", "2.3.1");
        state.api("POST", "keypads", keypad);
        // The app's lock refresh, which now brings the keypad.
        JsonObject info = BrabeFenAPIClient.getRawLockInfo(bolt.lockId).blockingGet();
        new LockRepository.LockUpdateHandler(new Lock(info), Injector.getAppEntryPoint().lockRepository()).invoke(info);

        KeypadSettingsActivity screen = Robolectric.buildActivity(KeypadSettingsActivity.class,
                KeypadSettingsActivity.createIntent(app, bolt.lockId)).setup().get();
        TextView serial = screen.findViewById(R.id.keypad_settings_serial_number_value);
        CompoundButton enabled = screen.findViewById(R.id.keypad_settings_keypad_enabled_switch);
        CompoundButton oneTouch = screen.findViewById(R.id.keypad_settings_one_touch_lock_switch);
        await(() -> enabled.isChecked() && oneTouch.isChecked());
        assertEquals("KP9876543", serial.getText().toString());
        assertTrue("the keypad switch shows the lock's setting", enabled.isChecked());

        enabled.performClick();
        await(() -> Integer.valueOf(0).equals(bolt.parameters.get("ENABLE_KEY_ONE_TOUCH")));
        assertEquals(Integer.valueOf(0), bolt.parameters.get("ENABLE_KEY_UNLOCK"));
        assertEquals(Integer.valueOf(0), bolt.parameters.get("ENABLE_KEY_ONE_TOUCH"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
