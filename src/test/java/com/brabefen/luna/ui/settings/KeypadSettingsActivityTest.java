/*
 * Puts a lock on the air, sets its three keypad parameters to 1, and registers a keypad for it on
 * the server, then refreshes the lock so the app's copy carries the keypad. It opens keypad
 * settings and waits for both switches to show the lock's parameters. It then turns the keypad off
 * and waits until the lock's unlock and one-touch parameters read 0. Next it stores an entry code
 * on the lock, reads the keypad's reset code from the server, and disconnects through two dialogs.
 * Finally it checks the dialog text, the lock's codes, the lock record on the server and that the
 * screen finishes.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.ble.StandInLock;

/**
 * Keypad settings show the lock's keypad as the server holds it, read the keypad switches
 * from the lock over Bluetooth, and turning the keypad off writes that (and one-touch lock off)
 * to the lock; disconnecting the keypad there shows the keypad's reset code from the server,
 * clears the lock's entry codes, takes the keypad off the lock on the server and closes the screen.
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
        // The POST response carries the new keypadID, which is needed later to fetch the reset
        // code.
        String keypadId = state.api("POST", "keypads", keypad).get("keypadID").getAsString();
        // The app's lock refresh, which now brings the keypad.
        BluetoothSettingsLock.refresh(bolt.lockId);

        KeypadSettingsActivity screen = Robolectric.buildActivity(KeypadSettingsActivity.class,
                KeypadSettingsActivity.createIntent(app, bolt.lockId)).setup().get();
        TextView serial = screen.findViewById(R.id.keypad_settings_serial_number_value);
        CompoundButton enabled = screen.findViewById(R.id.keypad_settings_keypad_enabled_switch);
        CompoundButton oneTouch = screen.findViewById(R.id.keypad_settings_one_touch_lock_switch);
        // Waiting for both switches to be checked ensures the lock's parameters have been read
        // before the serial number and the switch are asserted.
        ComposeScreen.runUntil(() -> enabled.isChecked() && oneTouch.isChecked());
        assertEquals("KP9876543", serial.getText().toString());
        assertTrue("the keypad switch shows the lock's setting", enabled.isChecked());

        enabled.performClick();
        // Only the one-touch value is waited on. The unlock value is asserted right after, so both
        // must have been written by the time one-touch reads 0.
        ComposeScreen.runUntil(() -> Integer.valueOf(0).equals(bolt.parameters.get("ENABLE_KEY_ONE_TOUCH")));
        assertEquals(Integer.valueOf(0), bolt.parameters.get("ENABLE_KEY_UNLOCK"));
        assertEquals(Integer.valueOf(0), bolt.parameters.get("ENABLE_KEY_ONE_TOUCH"));

        // An entry code in slot 1 gives the disconnect something to clear, so the empty-map check
        // below shows that codes were removed.
        bolt.keyCodes.put(1, "246810");
        String resetCode = state.api("GET", "keypads/" + keypadId + "/code", null).get("resetCode").getAsString();
        // Frame callbacks are paused from here on, so progress below comes from explicit looper
        // idling and runUntil.
        ShadowChoreographer.setPaused(true);
        screen.findViewById(R.id.keypad_settings_disconnect_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The first dialog confirms the disconnect, and the reset code shows in a later dialog.
        // The latest dialog is therefore re-read on each check until its content contains the
        // server's code.
        ComposeScreen.runUntil(() -> shows(ShadowDialog.getLatestDialog(), resetCode));
        assertTrue("the reset code shown", shows(ShadowDialog.getLatestDialog(), resetCode));
        assertTrue("the lock holds no entry codes", bolt.keyCodes.isEmpty());
        // A lock record on the server without a keypad field means the keypad was taken off the
        // lock.
        assertFalse("the keypad is off the lock on the server", state.api("GET", "locks/" + bolt.lockId, null).has("keypad"));

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog that shows the reset code is what closes the screen, so the test
        // follows the activity until it reports finishing.
        SignedInHouse.follow(screen, a -> a.isFinishing());
        assertTrue("the screen closes", screen.isFinishing());
    }

    /**
     * Returns false for null (the instanceof test fails), for a dialog of another type, and for a
     * dialog without a content view, so polling does not throw on a dialog that is not yet the
     * expected one.
     */
    private static boolean shows(android.app.Dialog dialog, String text) {
        return dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getContentView() != null
                && ((MaterialDialog) dialog).getContentView().getText().toString().contains(text);
    }
}
