package com.brabefen.luna.ui.settings.calibration.reskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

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

import standin.ble.StandInLock;

/**
 * Calibration on the reskinned (Compose) calibration screen: the user starts the calibration, turns the
 * thumb-turn by hand at the screen's prompts, the app writes what it read to the lock and the
 * screen ends reporting success. (Its steps are shared with LockCalibrationReskinnedMultiTurnTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockCalibrationReskinnedActivityTest {

    /** A single-turn lock: the direction and the bolt's stall and target positions are written. */
    @Test
    public void calibratingALockWritesItsBoltPositions() throws Exception {
        StandInLock bolt = lock("singleTurn");
        Activity screen = start(bolt);
        lockAndUnlockByHand(screen, bolt);
        finish(screen, bolt);

        assertEquals("locked at a smaller angle: counter-clockwise", 1, (int) bolt.parameters.get("ORIENTATION"));
        assertEquals(9000 + 800, (int) bolt.parameters.get("STALL_POSITION_CW"));
        assertEquals(9000 - 200, (int) bolt.parameters.get("TARGET_POSITION_CW"));
        assertEquals(1000 - 800, (int) bolt.parameters.get("STALL_POSITION_CCW"));
        assertEquals(1000 + 200, (int) bolt.parameters.get("TARGET_POSITION_CCW"));
    }

    /** A Bluetooth lock of the given calibration type, unlocked, locked at 1000 and unlocked at 9000. */
    static StandInLock lock(String calibrationType) throws Exception {
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("standalone", true);
        capabilities.addProperty("calibrationType", calibrationType);
        capabilities.addProperty("lockPositionDetection", "accelerometer");
        StandInLock bolt = BluetoothSettingsLock.onTheAir(new SignedInHouse(), RuntimeEnvironment.getApplication(), capabilities);
        bolt.lockedAngle = 1000;
        bolt.unlockedAngle = 9000;
        bolt.lockState = "Unlocked";
        return bolt;
    }

    static Activity start(StandInLock bolt) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(LockCalibrationReskinnedActivity.class,
                LockCalibrationReskinnedActivity.createIntent(app, bolt.lockId)).setup().get();
        next(screen, "Let's calibrate Garden Gate.", () -> { });
        return screen;
    }

    static void lockAndUnlockByHand(Activity screen, StandInLock bolt) throws InterruptedException {
        next(screen, "Close the door and lock Garden Gate by hand.", () -> bolt.turnByHand("Locked"));
        next(screen, "Now unlock Garden Gate by hand.", () -> bolt.turnByHand("Unlocked"));
    }

    /** The screen tells the user the lock is calibrated and, on Continue, ends with success. */
    static void finish(Activity screen, StandInLock bolt) throws InterruptedException {
        next(screen, "Garden Gate is calibrated.", () -> { });
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(bolt.lockId, shadowOf(screen).getResultIntent().getStringExtra("com.brabefen.lock_extras_key"));
    }

    /** Waits for the prompt, does what it asks, then taps Continue once it shows (not while the step works). */
    static void next(Activity screen, String prompt, Runnable byHand) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; ComposeScreen.find(screen, prompt) == null
                && System.currentTimeMillis() < end; ) {
            ComposeScreen.step();
        }
        ComposeScreen.await(screen, prompt);
        byHand.run();
        ComposeScreen.click(ComposeScreen.awaitLast(screen, node -> ComposeScreen.showsExactly(node, "Continue")));
    }
}
