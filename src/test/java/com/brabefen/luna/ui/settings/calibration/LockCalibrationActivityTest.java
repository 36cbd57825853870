package com.brabefen.luna.ui.settings.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.settings.LockSettingsActivity;
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeEnableState;
import com.brabefen.luna.model.LockStatus;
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
 * Calibrating a single-turn lock from its settings: the user locks and unlocks the thumb-turn by hand at the
 * screens' prompts, the app reads the lock's angle at each end and writes the turning direction
 * and the bolt's stall and target positions to the lock, the user tests the calibration by
 * locking and unlocking from the screen, and the screen tells the user the lock is calibrated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockCalibrationActivityTest {

    @Test
    public void calibratingALockWritesItsBoltPositions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject singleTurn = new JsonObject();
        singleTurn.addProperty("standalone", true);
        singleTurn.addProperty("calibrationType", "singleTurn");
        singleTurn.addProperty("lockPositionDetection", "accelerometer");
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, singleTurn);
        bolt.lockedAngle = 9000;
        bolt.unlockedAngle = 1000;
        bolt.lockState = "Unlocked";

        // From the lock's settings: Calibrate, once the screen is connected to the lock.
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId);
        LockSettingsActivity settings = Robolectric.buildActivity(LockSettingsActivity.class,
                LockSettingsActivity.createIntent(app, lock)).setup().get();
        ComposeScreen.runUntil(() -> settings.shabbatModeState == ShabbatModeEnableState.SHABBAT_MODE_NOT_SUPPORTED
                || settings.shabbatModeState == ShabbatModeEnableState.SHABBAT_MODE_INACTIVE);
        ComposeScreen.runUntil(() -> Injector.getAppEntryPoint().lockRepository().lockFromDB(bolt.lockId).hasOpenBLConnection());
        settings.findViewById(R.id.lock_settings_calibrate_container).performClick();
        LockCalibrationActivity screen = (LockCalibrationActivity) SignedInHouse.follow(settings, a -> a instanceof LockCalibrationActivity);
        shows(screen, "Let's calibrate Garden Gate.");
        tap(screen);
        shows(screen, "Close the door and lock Garden Gate by hand.");
        bolt.turnByHand("Locked");
        tap(screen);
        shows(screen, "Now unlock Garden Gate by hand.");
        bolt.turnByHand("Unlocked");
        tap(screen);
        // The calibration test: the user taps the lock to lock it, then to unlock it.
        ComposeScreen.runUntil(() -> test(screen) != null && test(screen).getStartTest());
        test(screen).lockImageView.performClick();
        ComposeScreen.runUntil(() -> "Locked".equals(bolt.lockState) && test(screen).lock.getLockStatus() == LockStatus.LOCKED);
        test(screen).lockImageView.performClick();
        shows(screen, "Garden Gate is calibrated.");
        tap(screen);
        ComposeScreen.runUntil(screen::isFinishing);

        assertEquals("locked at a larger angle: clockwise", 2, (int) bolt.parameters.get("ORIENTATION"));
        assertEquals(9000 + 800, (int) bolt.parameters.get("STALL_POSITION_CW"));
        assertEquals(9000 - 200, (int) bolt.parameters.get("TARGET_POSITION_CW"));
        assertEquals(1000 - 800, (int) bolt.parameters.get("STALL_POSITION_CCW"));
        assertEquals(1000 + 200, (int) bolt.parameters.get("TARGET_POSITION_CCW"));
        assertTrue("the test locked, then unlocked the lock", bolt.receivedCommands.lastIndexOf("Unlock") > bolt.receivedCommands.lastIndexOf("Lock"));
        assertEquals("Unlocked", bolt.lockState);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Waits for the screen to show the prompt and to take the user's tap. */
    private static void shows(LockCalibrationActivity screen, String prompt) throws InterruptedException {
        ComposeScreen.runUntil(() -> prompt(screen, prompt) && screen.positiveButton.hasOnClickListeners());
        assertEquals(prompt, screen.contentTextView.getText().toString());
    }

    private static void tap(LockCalibrationActivity screen) {
        screen.positiveButton.performClick();
    }

    private static TestLockCalibrationFragment test(LockCalibrationActivity screen) {
        return (TestLockCalibrationFragment) screen.getSupportFragmentManager().findFragmentById(screen.fragmentFrame.getId());
    }

    private static boolean prompt(LockCalibrationActivity screen, String text) {
        return text.equals(screen.contentTextView.getText().toString());
    }
}
