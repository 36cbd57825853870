/*
 * Turns a device serial number and device type into an ActivityRedirectController, wrapped in an
 * AuResult, that tells the caller which screen to open for that device. For lock-related types
 * (lock, keypad, door position sensor and bridge) it looks up the device and then its associated
 * lock from the injected repositories. Doorbells and window actuator systems need one lookup each.
 * Alarm device types need no lookup, and any other type falls back to a default controller after
 * logging an error. A record that cannot be found becomes a Failure carrying a
 * NullPointerException instead of a thrown exception.
 */
package com.brabefen.luna.ui.setup.reskin

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.utils.ActivityRedirectController
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import javax.inject.Inject
import org.slf4j.LoggerFactory

/**
 * Most repositories serve a single branch of invoke; only lockRepository is shared, by all four
 * lock-related branches.
 */
class FindRedirectControllerUseCase @Inject constructor(
    private val lockRepository: LockRepository,
    private val keypadRepository: KeypadRepository,
    private val keypadCapabilitiesRepository: KeypadCapabilitiesRepository,
    private val bridgeRepository: BridgeRepository,
    private val doorbellRepository: DoorbellRepository,
    private val waSystemRepository: WindowActuatorSystemRepository,
    private val doorPositionSensorRepository: DoorPositionSensorRepository
) {
    companion object {
        /**
         * Only the fallback branch for unmatched device types writes to this logger.
         */
        private val logger = LoggerFactory.getLogger(FindRedirectControllerUseCase::class.simpleName)
    }

    /**
     * Every branch returns directly, so each call yields exactly one controller or one Failure
     * from the first branch that matches deviceType.
     */
    suspend operator fun invoke(
        serialNumber: String,
        deviceType: AAEDeviceType
    ): AuResult<ActivityRedirectController> {
        when (deviceType) {
            AAEDeviceType.LOCK -> {
                // For a lock the serial number alone is enough, and a lookup miss ends the call at
                // once with a Failure.
                val lock = lockRepository.getLockBySerialNumber(serialNumber) ?: return AuResult.Failure(
                    NullPointerException("Could not find lock $serialNumber for current user.")
                )

                return AuResult.Success(ActivityRedirectController.AbsLockRedirectController.LockRedirectController(deviceType, lock))
            }
            AAEDeviceType.KEYPAD -> {
                // All three lookups run before any null check, so the lock and capabilities calls
                // are made even when no keypad is found.
                val keypad = keypadRepository.getUserKeypadBySerialNumber(serialNumber)
                // The lock is found through the keypad's lockID, not the serial number; a missing
                // keypad and a keypad without a lockID both leave lock null.
                val lock = if (keypad?.lockID != null) lockRepository.lockFromDB(keypad.lockID) else null
                // Any capabilities result that valueOrNull maps to null ends in the capabilities
                // Failure below.
                val keypadCapabilities = keypadCapabilitiesRepository.getKeypadCapabilities(serialNumber).valueOrNull()

                // The checks run in a fixed order (keypad, then lock, then capabilities), so when
                // several lookups miss, only the first miss is reported.
                if (keypad == null) {
                    return AuResult.Failure(NullPointerException("Could not find keypad matching the serial number $serialNumber under the current user's account."))
                }
                if (lock == null) {
                    return AuResult.Failure(NullPointerException("Could not find the lock that is currently associated with the keypad's (sn=$serialNumber, id=REDACTED associated lock matching the serial number $serialNumber under the current user's account."))
                }
                if (keypadCapabilities == null) {
                    return AuResult.Failure(NullPointerException("Could not find the keypad capabilities for the keypad (sn=$serialNumber, id=REDACTED"))
                }

                // A null settingsVersion does not fail the call; an empty string is passed in its
                // place.
                return AuResult.Success(
                    ActivityRedirectController.AbsLockRedirectController.KeypadRedirectController(
                        deviceType,
                        lock,
                        keypad,
                        keypadCapabilities.settingsVersion ?: ""
                    )
                )
            }
            AAEDeviceType.DOOR_POSITION_SENSOR -> {
                // The sensor follows the keypad pattern: it is found by serial number and its lock
                // by lockID, and both lookups run before either null check.
                val dps = doorPositionSensorRepository.doorPositionSensorBySerialNumber(serialNumber)
                val lock = if (dps?.lockID != null) lockRepository.lockFromDB(dps.lockID) else null

                // A sensor that exists but has no lockID passes this check and fails at the lock
                // check instead.
                if (dps == null) {
                    return AuResult.Failure(NullPointerException("Could not find door position sensor matching the serial number $serialNumber under the current user's account."))
                }

                if (lock == null) {
                    return AuResult.Failure(NullPointerException("Could not find the lock that is currently associated with the door position sensor with sn=$serialNumber of current user's account."))
                }

                return AuResult.Success(ActivityRedirectController.AbsLockRedirectController.DoorPositionSensorRedirectController(deviceType, lock))
            }
            AAEDeviceType.BRIDGE -> {
                val bridge = bridgeRepository.getBridgeBySerialNumber(serialNumber)
                // lockId is a collection and only its first entry is used, so a bridge with ids
                // [a, b] is redirected with lock a; an empty collection leaves lock null and ends
                // in the lock Failure below.
                val lock = if (bridge?.lockId?.firstOrNull() != null) lockRepository.lockFromDB(bridge.lockId.first()) else null

                if (bridge == null) {
                    return AuResult.Failure(NullPointerException("Could not find bridge matching the serial number $serialNumber under the current user's account."))
                }

                if (lock == null) {
                    return AuResult.Failure(NullPointerException("Could not find the lock that is currently associated with the bridge's (sn=$serialNumber, id=REDACTEDcurrent user's account."))
                }

                return AuResult.Success(ActivityRedirectController.AbsLockRedirectController.BridgeRedirectController(deviceType, lock, bridge))
            }
            AAEDeviceType.DOORBELL -> {
                // Doorbells get a dashboard controller and need no associated lock, so only the
                // doorbell itself has to be found.
                val doorbell = doorbellRepository.doorbellFromDbBySerialNumber(serialNumber)
                if (doorbell == null) {
                    return AuResult.Failure(NullPointerException("Could not find doorbell matching the serial number $serialNumber under the current user's account."))
                }

                return AuResult.Success(ActivityRedirectController.AbsDashboardRedirectController.DoorbellRedirectController(deviceType, doorbell))
            }
            // All four window actuator types share one lookup, which receives the device type
            // together with the serial number.
            AAEDeviceType.WINDOW_ACTUATOR_WA,
            AAEDeviceType.WINDOW_ACTUATOR_HUB,
            AAEDeviceType.WINDOW_ACTUATOR_REMOTE,
            AAEDeviceType.WINDOW_ACTUATOR_SYSTEM -> {
                val system = waSystemRepository.getSystemFromDbByDeviceSerialNumber(serialNumber, deviceType)

                if (system == null) {
                    return AuResult.Failure(NullPointerException("Could not find window actuator system matching the serial number $serialNumber under the current user's account."))
                }

                return AuResult.Success(ActivityRedirectController.AbsDashboardRedirectController.WASystemRedirectorController(deviceType, system))
            }
            // Alarm device types skip every repository and always succeed, with null as the
            // controller's second argument.
            AAEDeviceType.ALARM_HUB,
            AAEDeviceType.INDOOR_CONTACT,
            AAEDeviceType.OUTDOOR_CONTACT,
            AAEDeviceType.ALARM_PIR_INDOOR,
            AAEDeviceType.ALARM_PIR_OUTDOOR,
            AAEDeviceType.ALARM_KEYPAD,
            AAEDeviceType.EXTERNAL_SIREN,
            AAEDeviceType.INTERNAL_SIREN,
            AAEDeviceType.SMOKE_SENSOR,
            AAEDeviceType.BREAK_IN_SENSOR,
            AAEDeviceType.BUTTON,
            AAEDeviceType.KEYFOB -> {
                return AuResult.Success(ActivityRedirectController.AbsDashboardRedirectController.AlarmRedirectController(deviceType, null))
            }
            else -> {
                // Unlisted types still return Success, so the caller always gets a controller;
                // this log entry is the only sign that the type went unmatched.
                logger.error("Device type ${deviceType.name} not handled/implemented. Use default one.")

                return AuResult.Success(ActivityRedirectController.AbsDashboardRedirectController.DefaultRedirectorController(deviceType))
            }
        }
    }
}
