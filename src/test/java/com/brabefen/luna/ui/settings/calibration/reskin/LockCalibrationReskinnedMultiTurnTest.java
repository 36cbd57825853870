package com.brabefen.luna.ui.settings.calibration.reskin;

import static com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedActivityTest.finish;
import static com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedActivityTest.lock;
import static com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedActivityTest.lockAndUnlockByHand;
import static com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedActivityTest.next;
import static com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brabefen.luna.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;

/**
 * Calibration, the multi-turn branch (a lock whose capabilities say calibrationType multiTurn gets the
 * multi-turn calibrator and steps) on the reskinned calibration screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockCalibrationReskinnedMultiTurnTest {

    /**
     * A multi-turn lock: the user also turns it as far as it goes each way; the lock is given its
     * zero reference, both extents and its locked and unlocked angles instead of stall positions.
     */
    @Test
    public void calibratingAMultiTurnLockWritesItsExtentsAndAngles() throws Exception {
        StandInLock bolt = lock("multiTurn");
        Activity screen = start(bolt);
        next(screen, "Turn Garden Gate clockwise as far as it goes.", () -> bolt.turnByHandTo(12000));
        next(screen, "Turn Garden Gate counter-clockwise as far as it goes.", () -> bolt.turnByHandTo(-2000));
        lockAndUnlockByHand(screen, bolt);
        finish(screen, bolt);

        assertEquals("zero reference written", Integer.valueOf(0), bolt.parameters.get("ZERO_ANGLE_REFERENCE"));
        assertEquals(12000, (int) bolt.parameters.get("MOTOR_CW_EXTENT"));
        assertEquals(-2000, (int) bolt.parameters.get("MOTOR_CCW_EXTENT"));
        assertEquals(1000, (int) bolt.parameters.get("LOCKED_ANGLE"));
        assertEquals(9000, (int) bolt.parameters.get("UNLOCKED_ANGLE"));
        assertEquals(1, (int) bolt.parameters.get("ORIENTATION"));
        assertFalse(bolt.parameters.containsKey("STALL_POSITION_CW"));
    }
}
