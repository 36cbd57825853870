/*
 * Checks that the Unity settings screen shows and writes the lock's inside indicator light. The
 * test sets up a signed-in house and a Bluetooth lock with the insideLED capability, marks that
 * Unity parameter as on, and opens the screen for the lock as stored in the database. It waits for
 * the switch to appear checked, clicks it, and then polls bolt's Unity parameters until they hold
 * 0, which proves the write reached the lock.
 */
package com.brabefen.luna.ui.settings.lock.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CompoundButton;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;

/**
 * The Unity module's device settings read the inside indicator light from the lock's Unity
 * parameters and turning it off writes that to the lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class UnitySettingsActivityTest {

    /** The Unity parameter index of the inside indicator light. */
    private static final int INSIDE_LED = 0x0D;

    @Test
    public void turningTheIndicatorLightOffWritesItToTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        // insideLED is passed as a capability to the lock's setup in onTheAir, alongside the house
        // state and the application.
        capabilities.addProperty("insideLED", true);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
        bolt.unityParameters.put(INSIDE_LED, 0xFF); // on, as the lock keeps it
        // The intent takes the Lock model from the database, so it is read after onTheAir returns
        // and bolt.lockId is known.
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);

        UnitySettingsActivity screen = Robolectric.buildActivity(UnitySettingsActivity.class,
                UnitySettingsActivity.getIntent(app, R.id.action__start_to_device, lock)).setup().get();
        // The screen loads asynchronously, so the wait covers both the view existing and its
        // checked state. Checking isChecked earlier could see the switch before it reflects the
        // lock's 0xFF.
        ComposeScreen.runUntil(() -> screen.findViewById(R.id.unity_device_inside_indicator_switch) != null
                && ((CompoundButton) screen.findViewById(R.id.unity_device_inside_indicator_switch)).isChecked());
        CompoundButton indicator = screen.findViewById(R.id.unity_device_inside_indicator_switch);
        assertTrue("the switch shows the lock's indicator light", indicator.isChecked());

        // Clicking turns the checked switch off. Success is judged on bolt's stored value, not on
        // the switch, so the wait proves the change travelled to the lock.
        indicator.performClick();
        ComposeScreen.runUntil(() -> Integer.valueOf(0).equals(bolt.unityParameters.get(INSIDE_LED)));
        // Restates the wait's condition as the test's verdict, so a missing write shows up as an
        // assertion failure on the parameter.
        assertEquals(Integer.valueOf(0), bolt.unityParameters.get(INSIDE_LED));
    }
}
