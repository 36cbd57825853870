/*
 * Runs a lock's calibration over BLE: it checks the recorded locked and unlocked angles, works out
 * and writes orientation plus stall and target positions, and runs the handle-position and
 * magnetometer calibration commands. It also sends lock actions and saves and restores the
 * auto-lock setting around calibration. Most suspend methods build an RxJava Single from the Lock,
 * pass it to PersistentLockConnection.ensureBLEConnection, log a failure or success, and return
 * that AuResult unchanged. Callers must set angleLocked and angleUnlocked before
 * completeCalibration, and call getAutoLockDuration before turnOffAutoLock so that
 * resetAutoLockDuration can put back the earlier value.
 */
package com.brabefen.luna.model.calibration.calibrators

import androidx.core.util.Pair
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.LockActionResult
import com.brabefen.ble2.LockInfo
import com.brabefen.ble2.proto.DoorState
import com.brabefen.ble2.proto.LockState
import com.brabefen.luna.ble2.PersistentLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStep
import com.brabefen.luna.model.calibration.util.LockError
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.capability.LockPositionDetection
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.math.abs

/**
 * Open so subclasses can override completeCalibration. Both constructor values are read
 * throughout: lock supplies every command, and lockCapabilities picks the angle rules and buffers.
 */
open class Calibrator(val lock: Lock, val lockCapabilities: LockCapabilities) {

    /**
     * Built once from the same lock, so every BLE command from this instance goes through this
     * single connection wrapper.
     */
    val persistentLockConnection = PersistentLockConnection(lock)

    /**
     * removeDoorsenseSteps replaces this list with a new one rather than changing it in place, so
     * a caller holding the old reference keeps the unfiltered steps.
     */
    var steps: MutableList<CalibrationStep> = mutableListOf()
    /**
     * Door-sense steps that removeDoorsenseSteps keeps for an M4 module when the full setup flow
     * feature is enabled.
     */
    val noUseDoorSensePreserveStepsForM4Module: List<CalibrationStep> =
        listOf(CalibrationStep.ManualLock, CalibrationStep.ManualUnlock)

    /**
     * Holds (enabled, duration) and stays (false, 0) until getAutoLockDuration succeeds. If it is
     * never fetched, resetAutoLockDuration writes duration 0 with the flag false.
     */
    @Suppress("FINITE_BOUNDS_VIOLATION_IN_JAVA")
    private var autoLockSetting: Pair<Boolean, Int> = Pair(false, 0)

    var lockType: LockInfo.LockType = LockInfo.LockType.Unknown

    /**
     * Raw positions in the lock's angle units. Standalone locks without a mechanical encoder need
     * them at least MINIMUM_DEGREES apart, and a mechanical encoder only needs them to differ.
     */
    @JvmField
    var angleLocked = 0
    @JvmField
    var angleUnlocked = 0
    @JvmField
    var orientation = 0

    /**
     * Returns the same lock at once when a BLE link is already open, and otherwise asks the
     * connection wrapper to open one.
     */
    suspend fun openBLEConnection(): AuResult<Lock> =
        if (lock.hasOpenBLConnection()) {
            AuResult.Success(lock)
        } else {
            persistentLockConnection.openBLConnection()
        }

    suspend fun getLockAngle(): AuResult<Int> {
        // A lock that is not standalone is never queried and always reports MINIMUM_DEGREES
        // (5000).
        return if (lockCapabilities.standalone) {
            LOG.info("Getting lock angle")
            val result = persistentLockConnection.ensureBLEConnection(lock.currentAngleRx)
            if (result is AuResult.Failure) {
                LOG.error(result.error.localizedMessage)
            } else {
                LOG.info("Get lock angle result: $result")
            }
            result
        } else {
            LOG.info("Not a standalone lock. Not getting lock angle")
            AuResult.Success(MINIMUM_DEGREES)
        }

    }

    /**
     * Only the argument check gives an error Single. A failed write, or a reply without an integer
     * "value", is logged by the default handler and turned into -1, which
     * calculateTargetAndStallAngles treats as failure.
     */
    fun setOrientationRx(orientation: Int): Single<Int> {
        LOG.info("Setting orientation")
        if (orientation != 1 && orientation != 2) {
            return Single.error(IllegalArgumentException("Orientation must be 1 or 2"))
        }
        return lock.setParameterOverBLE("ORIENTATION", orientation)
            .map { json -> json.getInt("value") }
            .doOnError(BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR)
            .onErrorReturn { -1 }
    }

    /**
     * Default calibration finish: validate the angles, then write the positions if the lock is
     * standalone.
     */
    open suspend fun completeCalibration() : AuResult<Boolean> = setTargetAndStallAngles()

    /**
     * Example without a mechanical encoder: locked 12000 and unlocked 2000 give direction 2. The
     * CW stall is 12800 and the CW target is 11800; the CCW stall is 1200 and the CCW target is
     * 2200. Each stall lies 800 past an end point and each target lies 200 inside it. With an
     * encoder both buffers are 0, so all four equal the reference angles.
     */
    private fun calculateTargetAndStallAngles(): Single<Boolean> {
        // Orientation values: 2 = clockwise, 1 = counterclockwise
        val direction = if (angleLocked > angleUnlocked) {
            LOG.debug("AngleLocked({}) > AngleUnlocked({}) => CLOCKWISE", angleLocked, angleUnlocked)
            2
        } else if (angleLocked < angleUnlocked) {
            LOG.debug("AngleLocked({}) < AngleUnlocked({}) => COUNTERCLOCKWISE", angleLocked, angleUnlocked)
            1
        } else {
            LOG.debug( "AngleLocked == AngleUnlocked. Error.")
            return Single.error(IllegalArgumentException("angles must not be equal"))
        }

        // The clockwise reference is always the larger of the two angles, whichever of them it is.
        val clockwiseReferenceAngle = when (direction) {
            2 -> angleLocked
            1 -> angleUnlocked
            else -> return Single.error(IllegalArgumentException("angles must not be equal"))
        }
        LOG.debug("Clockwise reference angle = {}", clockwiseReferenceAngle)

        var clockwiseStallAngle = clockwiseReferenceAngle + stallBuffer
        var clockwiseTargetAngle = clockwiseReferenceAngle - targetBuffer

        // Log values before setting
        LOG.debug("Setting stall CW to {} and target CW to {}", clockwiseStallAngle, clockwiseTargetAngle)

        // The counter-clockwise reference is the smaller angle, which is the opposite end from the
        // clockwise reference.
        val counterClockwiseReferenceAngle = when (direction) {
            2 -> angleUnlocked
            1 -> angleLocked
            else -> clockwiseReferenceAngle
        }
        LOG.debug("CounterClockwise reference angle = {}", counterClockwiseReferenceAngle)

        var counterClockwiseStallAngle = counterClockwiseReferenceAngle - stallBuffer
        var counterClockwiseTargetAngle = counterClockwiseReferenceAngle + targetBuffer

        // Log values before setting
        LOG.debug("Setting stall CCW to {} and target CCW to {}",counterClockwiseStallAngle, counterClockwiseTargetAngle)

        // Set a serial queue of lock sets
        return Single.concatArray(
            setOrientationRx(direction),
            setClockwiseStallPosition(clockwiseStallAngle),
            setClockwiseTargetPosition(clockwiseTargetAngle),
            setCounterClockwiseStallPosition(counterClockwiseStallAngle),
            setCounterClockwiseTargetPosition(counterClockwiseTargetAngle)
        ).toList().flatMap { results ->
            if (results.contains(-1)) {
                // Any -1 means one of the writes failed, including a lock that echoed -1 back. The
                // whole sequence is then reported as one error.
                Single.error<Boolean>(IllegalStateException("Failed to write lock positions"))
            } else {
                Single.just(true)
            }
        }
    }

    // Reset orientation by setting orientation to 0
    suspend fun clearOrientation(): AuResult<JSONObject> {
        val parameterSetSingle = lock.setParameterOverBLE("ORIENTATION", 0)
        val result = persistentLockConnection.ensureBLEConnection(parameterSetSingle)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Clear orientation result: $result")
        }
        return result
    }

    private fun setClockwiseStallPosition(position: Int): Single<Int> {
        LOG.info("Setting clockwise stall position")
        return lock.setParameterOverBLE("STALL_POSITION_CW", position)
            .map { json -> json.getInt("value") }
            .doOnError(BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR)
            .onErrorReturn { -1 }
    }

    private fun setClockwiseTargetPosition(position: Int): Single<Int> {
        LOG.info("Setting clockwise target position")
        return lock.setParameterOverBLE("TARGET_POSITION_CW", position)
            .map { json -> json.getInt("value") }
            .doOnError(BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR)
            .onErrorReturn { -1 }
    }

    private fun setCounterClockwiseStallPosition(position: Int): Single<Int> {
        LOG.info("Setting counter clockwise stall position")
        return lock.setParameterOverBLE("STALL_POSITION_CCW", position)
            .map { json -> json.getInt("value") }
            .doOnError(BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR)
            .onErrorReturn { -1 }
    }

    private fun setCounterClockwiseTargetPosition(position: Int): Single<Int> {
        LOG.info("Setting counter clockwise target position")
        return lock.setParameterOverBLE("TARGET_POSITION_CCW", position)
            .map { json -> json.getInt("value") }
            .doOnError(BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR)
            .onErrorReturn { -1 }
    }

    suspend fun setBLETimeout(): AuResult<Int> {
        // The name says seconds, but the value passed is 90,000, which is 90 seconds in
        // milliseconds.
        val timeoutSeconds = TimeUnit.SECONDS.toMillis(90).toInt()
        // Turns the Rx callback into a suspension. On success the returned integer is wrapped in
        // Success. On error the original throwable is dropped and a Failure with a fixed message
        // is returned.
        return suspendCancellableCoroutine { cont ->
            lock.setBleInactivityTimeout(timeoutSeconds)?.subscribe(
                { aIntegerObject ->
                    cont.resume(AuResult.Success(aIntegerObject)) {
                        cont.resume(AuResult.Failure(Throwable("Failed to set timeout")))
                    }
                },
                { cont.resume(AuResult.Failure(Throwable("Failed to set timeout"))) })
        }
    }

    /**
     * Shared by the opened and closed handle calibration calls, which differ only in the state
     * code they send (0 or 1).
     */
    private suspend fun setHandlePositionCalibrationState(state: Int): AuResult<Boolean> {
        LOG.info("Setting handle position to state=$state")

        // delaySubscription makes the command wait one second after ensureBLEConnection subscribes
        // before it is sent.
        val single = lock.sendCalibrateHPSAndWait(state).delaySubscription(1, TimeUnit.SECONDS)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("HPS calibration state: $state with result: $result")
        }

        return result
    }

    suspend fun setHandlePositionOpened(): AuResult<Boolean> {
        LOG.info("Setting handle position to opened")
        return setHandlePositionCalibrationState(HPS_CALIBRATE_OPENED)
    }
    suspend fun setHandlePositionClosed(): AuResult<Boolean> {
        LOG.info("Setting handle position to closed")
        return setHandlePositionCalibrationState(HPS_CALIBRATE_CLOSED)
    }

    /**
     * A successful read is cached in autoLockSetting for resetAutoLockDuration. A failure leaves
     * the earlier cache as it was.
     */
    suspend fun getAutoLockDuration(): AuResult<Pair<Boolean, Int>> {
        LOG.info("Getting auto lock duration")
        val result = persistentLockConnection.ensureBLEConnection(lock.autoLockDurationRx)
        if (result is AuResult.Success) {
            result.value.let {
                autoLockSetting = it
            }
            LOG.info("Get auto lock duration result: $result")
        } else {
            LOG.error((result as AuResult.Failure).error.localizedMessage)
        }
        return result
    }

    fun removeDoorsenseSteps() {
        // The feature flag and the serial check are evaluated again for each step. If both hold,
        // door-sense steps are dropped except ManualLock and ManualUnlock. Otherwise every
        // door-sense step is dropped, and steps that are not door-sense are always kept.
        steps = steps.filterNot { step ->
            if (AppFeaturesModel.isLockSetupEntireFlowEnabled() && with(SerialNumberCollectorUtil) { lock.serial.isM4Module() }) {
                val shouldModify = step.doorSense

                if (shouldModify) {
                    return@filterNot noUseDoorSensePreserveStepsForM4Module.contains(step).not()
                }

                return@filterNot false
            } else {
                return@filterNot  step.doorSense
            }
        }.toMutableList()
    }

    /**
     * Only reads LATCH_PULL_TIME and returns its value. It returns -1 when the read fails or the
     * reply has no "value" key, so callers must treat -1 as missing.
     */
    suspend fun resetLockLatchTime(): Int {
        LOG.info("Resetting lock latch time")

        val result = persistentLockConnection.ensureBLEConnection(lock.getParameterOverBLE("LATCH_PULL_TIME"))
        return when (result) {
            is AuResult.Failure -> -1
            is AuResult.Success -> {
                val json = result.value
                when {
                    json.has("value") -> json.getInt("value")
                    else -> -1
                }
            }
        }
    }

    /**
     * Reports one closed-door sample with the lock locked. isManual is passed through as given,
     * and the command is sent after a one-second delay like the other magnetometer commands.
     */
    suspend fun setMagCalClosedAndLocked(isManual: Boolean): AuResult<Boolean> {
        LOG.info("Setting magnetometer closed and locked (manual: $isManual)")
        val single =
            lock.sendMagnetometerCalibrationUpdate(
                DoorState.CLOSED,
                LockState.Locked,
                isManual
            ).delaySubscription(1, TimeUnit.SECONDS)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Magnetometer calibration closed and locked (manual: $isManual) result: $result")
        }
        return result
    }
    /**
     * Same as setMagCalClosedAndLocked, but the sample is taken with the lock unlocked.
     */
    suspend fun setMagCalClosedAndUnlocked(isManual: Boolean): AuResult<Boolean> {
        LOG.info("Setting magnetometer closed and unlocked (manual: $isManual)")
        val single =
            lock.sendMagnetometerCalibrationUpdate(
                DoorState.CLOSED,
                LockState.Unlocked,
                isManual
            ).delaySubscription(1, TimeUnit.SECONDS)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Magnetometer calibration closed and unlocked (manual: $isManual) result: $result")
        }
        return result
    }
    /**
     * The ajar sample always sends false for the manual flag.
     */
    suspend fun setMagCalAjarAndUnlocked(): AuResult<Boolean> {
        LOG.info("Setting magnetometer ajar")
        val single =
            lock.sendMagnetometerCalibrationUpdate(
                DoorState.AJAR,
                LockState.Unlocked,
                false
            ).delaySubscription(1, TimeUnit.SECONDS)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Magnetometer calibration ajar result: $result")
        }
        return result
    }
    /**
     * The wide-open sample also always sends false for the manual flag.
     */
    suspend fun setMagCalOpenAndUnlocked(): AuResult<Boolean> {
        LOG.info("Setting magnetometer wide open")
        val single =
            lock.sendMagnetometerCalibrationUpdate(
                DoorState.OPEN,
                LockState.Unlocked,
                false
            ).delaySubscription(1, TimeUnit.SECONDS)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Magnetometer calibration wide open result: $result")
        }
        return result
    }
    /**
     * Tells the lock the magnetometer samples are done, after the usual one-second delay.
     */
    suspend fun completeMagnetometerCalibration(): AuResult<Boolean> {
        LOG.info("Completing magnetometer calibration")
        val single = lock.sendMagnetometerCalibrationComplete().delaySubscription(1, TimeUnit.SECONDS)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Magnetometer calibration result: $result")
        }
        return result
    }
    /**
     * Clears the magnetometer calibration state on the lock, also sent after a one-second delay.
     */
    suspend fun resetMagnetometerCalibration(): AuResult<Boolean> {
        LOG.info("Resetting magnetometer calibration")
        val single = lock.sendMagnetometerCalibrationReset().delaySubscription(1, TimeUnit.SECONDS)
        val calibrationResetResult = persistentLockConnection.ensureBLEConnection(single)
        if (calibrationResetResult is AuResult.Failure) {
            LOG.error(calibrationResetResult.error.localizedMessage)
        } else {
            LOG.info("Reset magnetometer calibration: $calibrationResetResult")
        }


        return calibrationResetResult
    }
    /**
     * Writes duration 0 with the flag false. autoLockSetting is not updated here, so
     * resetAutoLockDuration still restores the value read before this call.
     */
    suspend fun turnOffAutoLock() : AuResult<Pair<Boolean, Int>>  {
        LOG.info("Turning off auto lock")
        val single = lock.setAutoLockDurationRx(0, false)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Turn off auto lock result: $result")
        }
        return result
    }

    suspend fun resetAutoLockDuration(): AuResult<Pair<Boolean, Int>> {
        LOG.info("Resetting auto lock duration to: $autoLockSetting")
        // The !! operators are needed because androidx Pair exposes first and second as platform
        // types. The duration goes first and the flag second, which is the reverse of the Pair
        // order.
        val single = lock.setAutoLockDurationRx(autoLockSetting.second!!, autoLockSetting.first!!)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Reset auto lock duration result: $result")
        }
        return result
    }
    /**
     * sendLockAction, sendUnlockAction and sendUnlatchAction differ only in the LockAction they
     * send.
     */
    suspend fun sendLockAction(): AuResult<LockActionResult> {
        LOG.info("Sending lock action")
        val single = lock.sendLockActionRx(LockAction.LOCK)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Lock action result: $result")
        }
        return result
    }
    suspend fun sendUnlockAction(): AuResult<LockActionResult> {
        LOG.info("Sending unlock action")
        val single = lock.sendLockActionRx(LockAction.UNLOCK)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Unlock action result: $result")
        }
        return result
    }
    suspend fun sendUnlatchAction(): AuResult<LockActionResult> {
        LOG.info("Sending unlatch action")
        val single = lock.sendLockActionRx(LockAction.UNLATCH)
        val result = persistentLockConnection.ensureBLEConnection(single)
        if (result is AuResult.Failure) {
            LOG.error(result.error.localizedMessage)
        } else {
            LOG.info("Unlatch action result: $result")
        }
        return result
    }

    /**
     * Returns true when the angles are invalid. Example: locked 3000 and unlocked 0 differ by
     * 3000, which is less than 5000, so a standalone lock without an encoder fails. A lock without
     * an encoder that is not standalone never fails here.
     */
    private fun checkForInvalidAngles(): Boolean =
        if (lockCapabilities.lockPositionDetection == LockPositionDetection.MECHANICAL_ENCODER) {
            // With a mechanical encoder the angles only need to differ.
            (angleUnlocked == angleLocked)
        } else {
            // Standalone locks need at least MINIMUM_DEGREES between locked and unlocked angles.
            lockCapabilities.standalone && (abs(angleLocked - angleUnlocked) < MINIMUM_DEGREES)
        }

    private suspend fun setTargetAndStallAngles(): AuResult<Boolean> {
        LOG.debug("Lock {} unlocked angle = {}", BrabeFenUtils.idLogHash(lock.id), angleUnlocked)

        // Validation runs before anything is written, so invalid angles never reach the lock.
        return if (checkForInvalidAngles()) {
            reportTargetAndStallError()
        } else {
            // A lock that is not standalone gets Success(true) without any writes. A standalone
            // lock has its positions computed and written through the connection wrapper.
            if (lockCapabilities.standalone) {
                persistentLockConnection.ensureBLEConnection(calculateTargetAndStallAngles())
            } else {
                AuResult.Success(true)
            }
        }
    }

    /**
     * The logged text describes the minimum-difference rule even when the encoder rule, equal
     * angles, is the one that failed.
     */
    private fun reportTargetAndStallError(): AuResult.Failure {
        LOG.error("Error - AngleLocked({}) - AngleUnlocked({}) < {}", angleLocked, angleUnlocked, MINIMUM_DEGREES)
        return AuResult.Failure(LockError.InvalidCalibrationAngleException())
    }

    /**
     * Added beyond each end point to give the stall position. It is 800 unless the lock uses a
     * mechanical encoder.
     */
    private val stallBuffer: Int get() {
        return if (lockCapabilities.lockPositionDetection == LockPositionDetection.MECHANICAL_ENCODER) {
            // No stall buffer for mechanical encoders
            0
        } else {
            800
        }
    }
    /**
     * Moves each target 200 inward from its end point, or 0 with a mechanical encoder.
     */
    private val targetBuffer: Int get() {
        return if (lockCapabilities.lockPositionDetection == LockPositionDetection.MECHANICAL_ENCODER) {
            // No target buffer for mechanical encoders
            0
        } else {
            200
        }
    }

    companion object {
        @Suppress("PrivatePropertyName", "JoinDeclarationAndAssignment")
        private val LOG: Logger = LoggerFactory.getLogger(Calibrator::class.java)

        /**
         * State codes sent by setHandlePositionCalibrationState: 0 for opened and 1 for closed.
         */
        private const val HPS_CALIBRATE_OPENED = 0
        private const val HPS_CALIBRATE_CLOSED = 1

        /**
         * The minimum angle gap for standalone locks without an encoder. It is also the angle
         * getLockAngle returns for locks that are not standalone.
         */
        private const val MINIMUM_DEGREES = 5000
    }
}
