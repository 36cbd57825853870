package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.function.BooleanSupplier;

import standin.ble.StandInKeypad;
import standin.ble.StandInKeypadRadio;
import standin.ble.StandInLock;

/**
 * The legacy keypad's set-up with the user's lock: the server finds the lock's firmware takes
 * a keypad, the app finds the keypad, associates it with the lock on the server, and gives the
 * keypad the lock and its keys over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class MercurySetupActivityTest {

    @Test
    public void setsTheKeypadUpWithTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject takesKeypads = new JsonObject();
        JsonArray accessories = new JsonArray();
        accessories.add("KEYPAD");
        takesKeypads.add("validAccessories", accessories);
        // A first-generation model: the set-up asks the server whether its firmware takes a keypad.
        takesKeypads.addProperty("isFirstAugustLock", true);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, takesKeypads);
        String serial = "K2" + (10000000 + new SecureRandom().nextInt(90000000));
        byte[] factoryKey = new byte[16];
        new SecureRandom().nextBytes(factoryKey);
        JsonObject made = new JsonObject();
        made.addProperty("manufacturingHandshakeKey", HexFormat.of().formatHex(factoryKey));
        StartApp.server().putDeviceCapabilities(serial, made);
        StandInKeypad keypad = new StandInKeypad(serial, "00:11:22:33:44:79", factoryKey);
        StandInKeypadRadio.attach(app, keypad).advertise(app);

        MercurySetupActivity screen = Robolectric.buildActivity(MercurySetupActivity.class,
                MercurySetupActivity.createIntent(app, serial).putExtra("com.brabefen.lock_extras_key", bolt.lockId)).setup().get();
        // The compatibility check (locks/{lockID}/firmware/keypadcheck) ends without an error or
        // an update asked for.
        MaterialDialog checking = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.keypad_setup_checking_compatibility_title), checking.getTitleView().getText().toString());
        await(screen, () -> !checking.isShowing());
        assertSame("no dialog after the check", checking, ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.footer_right_button).performClick();

        await(screen, () -> SignedInHouse.shows(screen.getWindow().getDecorView(), "Your keypad is set up."));
        assertTrue("the keypad took the lock and its keys", keypad.configured);
        assertEquals(bolt.lockId, keypad.lockId);
        assertEquals(Integer.valueOf(1), bolt.parameters.get("ENABLE_KEY_UNLOCK"));
        screen.findViewById(R.id.footer_center_button).performClick();
        await(screen, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Runs the app (and the house sync service it starts) until done, up to about 60 s. */
    private static void await(Activity screen, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            SignedInHouse.follow(screen, a -> done.getAsBoolean());
        }
    }
}
