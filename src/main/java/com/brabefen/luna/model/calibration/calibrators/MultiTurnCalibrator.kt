/*
 * Writes multi-turn lock calibration parameters to the lock over BLE and checks the angles before
 * some of those writes. Each setter builds a write with lock.setParameterOverBLE, passes it to
 * persistentLockConnection.ensureBLEConnection, logs a failure or success, and returns the
 * AuResult unchanged. The two extent setters record their angles in companion fields that every
 * instance shares, so setRotateToExtentAngle must run before setRotateToOtherExtentAngle, because
 * the second one's check compares both values. completeCalibration derives an orientation from
 * angleLocked and angleUnlocked, which this class reads but never assigns, and writes it to the
 * lock.
 */
package com.brabefen.luna.model.calibration.calibrators

import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.calibration.util.LockError
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import org.json.JSONObject
import org.slf4j.LoggerFactory
import kotlin.math.abs

/**
 * Contains control functions for multi-turn locks
 */
class MultiTurnCalibrator(
        lock: Lock,
        lockCapabilities: LockCapabilities
) : Calibrator(lock, lockCapabilities) {

    companion object {
        private val LOG = LoggerFactory.getLogger(MultiTurnCalibrator::class.java)

        /**
         * These live in the companion, so one pair of values is shared by every
         * MultiTurnCalibrator. setRotateToExtentAngle and setRotateToOtherExtentAngle write them,
         * and validExtentsAngle reads them.
         */
        var angleCWExtent = 0 // Clockwise extent of bolt
        var angleCCWExtent = 0 // Counter-clockwise extent of bolt

        private const val DEFAULT_LATCH_PULL_TIME = 5

        /**
         * This is the smallest allowed gap between the two extents for devices that are not
         * TERRAFORMA.
         */
        private const val MINIMUM_EXTENTS_ANGLE = 512
    }

    /**
     * The result is true once the orientation write succeeds. A failure carries the error raised
     * in calculateLockedAndUnlockedAngles or by the connection.
     */
    override suspend fun completeCalibration(): AuResult<Boolean> {
        LOG.info("Completing calibration")
        return setLockedAndUnlockedAngles().also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Complete calibration result: $it")
            }
        }
    }

    /**
     * The ID is written unchanged as HOST_HARDWARE_ID, and this class does not keep a copy of it.
     */
    suspend fun setHostHardwareID(hostHardwareID: Int): AuResult<JSONObject> {
        LOG.info("Setting host hardware ID")
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE("HOST_HARDWARE_ID", hostHardwareID)
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set host hardware ID for result: $it")
            }
        }
    }

    /**
     * The value sent is DEFAULT_LATCH_PULL_TIME. setLatchSupported also calls this method after
     * its own write.
     */
    suspend fun setLatchPullTime(): AuResult<JSONObject> = persistentLockConnection.ensureBLEConnection(
            lock.setParameterOverBLE("LATCH_PULL_TIME", DEFAULT_LATCH_PULL_TIME)).also {
        when (it) {
            is AuResult.Failure -> LOG.error(it.error.localizedMessage)
            else -> LOG.info("Successfully set latch pull time to 60 seconds")
        }
    }

    suspend fun setLatchSupported(): AuResult<JSONObject> {
        LOG.info("Setting latch supported")
        val result = persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE("LATCH_SUPPORTED", 1)
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set latch supported result: $it")
            }
        }
        // This runs whatever the LATCH_SUPPORTED write returned. The caller sees the
        // LATCH_SUPPORTED result, or the latch pull time failure if only that write failed.
        val latchPullTimeResult = setLatchPullTime()
        return if (latchPullTimeResult is AuResult.Failure && result !is AuResult.Failure) latchPullTimeResult else result
    }

    suspend fun setLockedAndUnlockedAngles(): AuResult<Boolean> {
        LOG.info("Setting locked and unlocked angles")
        // calculateLockedAndUnlockedAngles runs while the argument is built, so orientation is
        // assigned before ensureBLEConnection is reached. When the two angles are equal, it
        // returns an error Single instead of throwing.
        return persistentLockConnection.ensureBLEConnection(
                calculateLockedAndUnlockedAngles()
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set locked and unlocked angles result: $it")
            }
        }
    }

    /**
     * This sends whatever angleLocked holds at call time, so that value must already be set.
     */
    suspend fun setLockedAngle(): AuResult<JSONObject> {
        LOG.info("Setting locked angle")
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE("LOCKED_ANGLE", angleLocked)
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set locked angle result: $it")
            }
        }
    }

    suspend fun setRotateToExtentAngle(rotateToExtentAngle: Int): AuResult<JSONObject> {
        LOG.info("Setting rotate to extent angle")
        // The extent is stored before the write, so it stays recorded even if the BLE write fails.
        angleCWExtent = rotateToExtentAngle
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE(
                        "MOTOR_CW_EXTENT",
                        rotateToExtentAngle
                )
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set rotate to extent angle result: $it")
            }
        }
    }

    suspend fun setRotateToOtherExtentAngle(rotateToOtherExtentAngle: Int, serialNumber: String): AuResult<JSONObject> {
        LOG.info("Setting rotate to other extent angle")
        // The value is stored before validation, so a rejected extent still replaces
        // angleCCWExtent.
        angleCCWExtent = rotateToOtherExtentAngle
        // For example, a CW extent of 1000 and a CCW extent of 700 differ by 300. That is below
        // 512, so the method returns InvalidExtentsException without writing anything over BLE.
        if (!validExtentsAngle(serialNumber)) {
            return AuResult.Failure(LockError.InvalidExtentsException)
        }
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE(
                        "MOTOR_CCW_EXTENT",
                        rotateToOtherExtentAngle
                )
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set rotate to other extent angle result: $it")
            }
        }
    }

    /**
     * The angle is written as given. Unlike the extents, it is neither stored nor checked.
     */
    suspend fun setUnlatchedAngle(unlatchedAngle: Int): AuResult<JSONObject> {
        LOG.info("Setting unlatched angle")
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE("UNLATCHED_ANGLE", unlatchedAngle)).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set unlatched angle result: $it")
            }
        }
    }

    suspend fun setUnlockedAngle(): AuResult<JSONObject> {
        LOG.info("Setting unlocked angle")
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE("UNLOCKED_ANGLE", angleUnlocked)).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set unlocked angle result: $it")
            }
        }
    }

    /**
     * The reference is always written as 0.
     */
    suspend fun setZeroReferenceAngle(): AuResult<JSONObject> {
        LOG.info("Setting zero reference angle")
        return persistentLockConnection.ensureBLEConnection(
                lock.setParameterOverBLE("ZERO_ANGLE_REFERENCE", 0)
        ).also {
            when (it) {
                is AuResult.Failure -> LOG.error(it.error.localizedMessage)
                else -> LOG.info("Set zero reference angle result: $it")
            }
        }
    }

    /**
     * The method picks the orientation from the two angles. Locked 900 and unlocked 300 give 2
     * (clockwise), while locked 300 and unlocked 900 give 1 (counterclockwise). It then writes the
     * orientation and emits true.
     */
    private fun calculateLockedAndUnlockedAngles(): Single<Boolean> {
        when {
            angleLocked > angleUnlocked -> {
                LOG.debug(
                        "AngleLocked({}) > AngleUnlocked({}) => CLOCKWISE",
                        angleLocked, angleUnlocked
                )
                orientation = 2
            }
            angleLocked < angleUnlocked -> {
                LOG.debug(
                        "AngleLocked({}) < AngleUnlocked({}) => COUNTERCLOCKWISE",
                        angleLocked, angleUnlocked
                )
                orientation = 1
            }
            else -> {
                LOG.debug("AngleLocked == AngleUnlocked. Error.")
                return Single.error(IllegalArgumentException("angles must not be equal"))
            }
        }
        // setOrientationRx turns a failed write into -1, which fails the result here.
        return this.setOrientationRx(orientation)
                .flatMap { result ->
                    if (result == -1) {
                        Single.error<Boolean>(IllegalStateException("Failed to write orientation"))
                    } else {
                        Single.just(true)
                    }
                }
    }

    /**
     * TERRAFORMA serial numbers pass whatever the extents are. Any other device needs the absolute
     * difference to be at least MINIMUM_EXTENTS_ANGLE, so the order of the extents does not
     * matter. For example, CW 200 and CCW 800 give 600, which is valid.
     */
    private fun validExtentsAngle(serialNumber: String): Boolean {
        return if (DeviceType.fromSerialNumber(serialNumber) == DeviceType.TERRAFORMA ||
                abs(angleCWExtent - angleCCWExtent) >= MINIMUM_EXTENTS_ANGLE) {
            LOG.debug("Valid extent angles: $angleCWExtent $angleCCWExtent")
            true
        } else {
            LOG.error("Invalid extent angles: $angleCWExtent $angleCCWExtent")
            false
        }
    }
}
