/*
 * Adds and removes a bridge through three injected delegates and folds each step into one
 * BasicOperationResult with this interface's error codes. Adding creates the bridge, then requests
 * its info; removing removes it, then requests info; both stop at the first error. Adding records
 * its progress in a bit mask, so its finally block can remove a bridge that was created but never
 * refreshed. Each step is logged through Int extensions that turn the companion's STATE_ constants
 * into text.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.addition.intf.BridgeInfoRequestDelegate
import com.brabefen.luna.wifi.setup.addition.intf.BridgeRemovalDelegate
import com.brabefen.luna.wifi.setup.addition.intf.DeviceAssociationOrchestrator
import com.brabefen.luna.wifi.setup.addition.intf.DeviceDisassociationOrchestrator
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceDisassociationErrorCode
import org.slf4j.Logger
import org.slf4j.LoggerFactory

public class BridgeAssociationOrchestrator(
    private val bridgeCreationDelegate: BridgeCreationDelegate,
    private val bridgeInfoRequestDelegate: BridgeInfoRequestDelegate,
    private val bridgeRemovalDelegate: BridgeRemovalDelegate
) : DeviceAssociationOrchestrator, DeviceDisassociationOrchestrator {
    /**
     * Logs one state constant under the "Add Bridge: " prefix; for example, STATE_DEVICE_ADDED
     * prints "Push Credentials: Add Bridge: Bridge Added".
     */
    private fun Int.logAddBridgeState() = logPushCredentialsState("Add Bridge: ")

    /**
     * Returns the refreshed info only when both creation and the info request succeed. Any failure
     * after creation also removes the new bridge, and that removal never changes which result is
     * returned.
     */
    override fun addConnectedDevice(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable> {
        logger.info("addConnectedDevice")

        // Bit mask of the steps reached, read only by the finally block; it starts at
        // STATE_STARTED, which sets no bits.
        var finalState = 0
        // Holds what rollback passes to removal: the input until creation succeeds, then the info
        // that creation returned.
        var addedDeviceInfo = deviceInfo
        STATE_STARTED.logAddBridgeState()

        return try {
            val createResult = bridgeCreationDelegate.createBridge(deviceInfo)
            val createError = createResult.errorCode

            // Nothing has been created yet, so the mask is still 0 and the finally block skips
            // rollback.
            if (createError != null) {
                val createThrowable = createResult.error
                STATE_FAILED.logAddBridgeState()
                logger.logErrorCode(createError, createThrowable)
                return BasicOperationResult(
                    errorCode = DeviceAdditionErrorCode.FAILED_TO_ADD_DEVICE,
                    cause = createThrowable
                )
            }

            val deviceInfoWithLockIds = createResult.requireSuccess()
            addedDeviceInfo = deviceInfoWithLockIds
            // From here on, any early return or exception leaves 0x1 set without 0x2, so the
            // finally block removes the bridge.
            finalState = finalState.or(STATE_DEVICE_ADDED)
            STATE_DEVICE_ADDED.logAddBridgeState()
            val updateResult = bridgeInfoRequestDelegate.requestBridgeInfo(
                deviceInfo = deviceInfoWithLockIds
            )

            if (updateResult.isError) {
                // Relies on isError implying a non-null errorCode; otherwise the
                // NullPointerException lands in the catch as UNKNOWN_FAILURE and rollback still
                // runs.
                val updateError = updateResult.errorCode!!
                val updateThrowable = updateResult.error
                STATE_FAILED.logAddBridgeState()
                finalState = finalState.or(STATE_FAILED)
                logger.logErrorCode(updateError, updateThrowable)
                return BasicOperationResult(
                    errorCode = DeviceAdditionErrorCode.FAILED_TO_UPDATE_DEVICE_INFO,
                    cause = updateThrowable
                )
            }

            val updatedDeviceInfo = updateResult.data!!
            STATE_DEVICE_INFO_UPDATED.logAddBridgeState()
            // On success the mask becomes 0x1 | 0x2 = 0x3, so the finally block leaves the bridge
            // in place.
            finalState = finalState.or(STATE_DEVICE_INFO_UPDATED)
            BasicOperationResult(data = updatedDeviceInfo)
        } catch (throwable: Exception) {
            // Only Exception is caught, so an Error skips this branch and reaches the finally
            // block without STATE_FAILED in the mask.
            logger.error("Unexpected exception caught.", throwable)
            STATE_FAILED.logAddBridgeState()
            finalState = finalState.or(STATE_FAILED)
            logger.logErrorCode(DeviceAdditionErrorCode.UNKNOWN_FAILURE, throwable)
            BasicOperationResult(
                errorCode = DeviceAdditionErrorCode.UNKNOWN_FAILURE,
                cause = throwable
            )
        } finally {
            // Roll back a bridge that was added but whose info could not be refreshed
            if ((finalState and STATE_DEVICE_ADDED) != 0 && (finalState and STATE_DEVICE_INFO_UPDATED) == 0) {
                // Example: a failed info request leaves 0x1001; 0x1001 and 0x1 is nonzero while
                // 0x1001 and 0x2 is zero, so removal runs.
                logger.warn("We added the device to the server but then failed to update the device info from the server")
                try {
                    // Rollback errors are only logged; catching them here keeps them from
                    // replacing the result from try or catch.
                    val removeResult = bridgeRemovalDelegate.removeBridge(addedDeviceInfo)
                    val removeError = removeResult.errorCode
                    if (removeError != null) {
                        val removeThrowable = removeResult.error
                        logger.logErrorCode(removeError, removeThrowable)
                        // A failed info request or a caught Exception has already added
                        // STATE_FAILED, so this logs Failed only in the uncaught case.
                        if ((finalState and STATE_FAILED) == 0) {
                            STATE_FAILED.logAddBridgeState()
                        }
                    }
                    logger.info("Precautionary bridge removal succeeded.")
                } catch (throwable: Exception) {
                    logger.warn(
                        "Precautionary bridge removal failed.",
                        throwable
                    )
                }
            }
        }
    }

    private fun Int.logRemoveBridgeState() = logPushCredentialsState("Remove Bridge: ")
    /**
     * Used by both operations: STATE_FAILED is logged at error level with no label, and any other
     * value at info level with its label.
     */
    private fun Int.logPushCredentialsState(operation: String) {
        if (this == STATE_FAILED) {
            logger.error("Push Credentials: ${operation}Failed")
        } else {
            logger.info("Push Credentials: $operation${this.toPushCredentialsOperationLabel()}")
        }
    }

    /**
     * Matches single constants only; a combined mask such as 3 would print "State(3) Unknown".
     */
    private fun Int.toPushCredentialsOperationLabel() = when (this) {
        STATE_STARTED -> "Started"
        STATE_DEVICE_INFO_UPDATED -> "Device Info Updated"
        STATE_DEVICE_ADDED -> "Bridge Added"
        STATE_DEVICE_REMOVED -> "Device Removed"
        else -> "State($this) Unknown"
    }

    /**
     * Follows the same steps as adding but without rollback: it removes the bridge, then requests
     * info for the value removal returned, and maps the first failure to its own error code.
     */
    override fun removeConnectedDevice(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceDisassociationErrorCode, Throwable> {
        logger.info("removeConnectedDevice")

        STATE_STARTED.logRemoveBridgeState()
        return try {
            val removeResult = bridgeRemovalDelegate.removeBridge(deviceInfo)
            val removeError = removeResult.errorCode
            if (removeError != null) {
                val removeThrowable = removeResult.error
                STATE_FAILED.logRemoveBridgeState()
                logger.logErrorCode(removeError, removeThrowable)
                return BasicOperationResult(
                    errorCode = DeviceDisassociationErrorCode.FAILED_TO_REMOVE_DEVICE,
                    cause = removeThrowable
                )
            }

            val informationWithoutLock = removeResult.requireSuccess()
            STATE_DEVICE_REMOVED.logRemoveBridgeState()
            val refreshResult = bridgeInfoRequestDelegate.requestBridgeInfo(
                deviceInfo = informationWithoutLock
            )

            if (refreshResult.isError) {
                val refreshError = refreshResult.errorCode!!
                val refreshThrowable = refreshResult.error
                STATE_FAILED.logRemoveBridgeState()
                logger.logErrorCode(refreshError, refreshThrowable)
                return BasicOperationResult(
                    errorCode = DeviceDisassociationErrorCode.FAILED_TO_UPDATE_DEVICE_INFO,
                    cause = refreshThrowable
                )
            }

            val newDeviceInfo = refreshResult.data!!
            STATE_DEVICE_INFO_UPDATED.logRemoveBridgeState()
            BasicOperationResult(
                data = newDeviceInfo
            )
        } catch (throwable: Exception) {
            logger.error("Unexpected exception caught.", throwable)
            STATE_FAILED.logRemoveBridgeState()
            logger.logErrorCode(DeviceDisassociationErrorCode.UNKNOWN_FAILURE, throwable)
            return BasicOperationResult(
                errorCode = DeviceDisassociationErrorCode.UNKNOWN_FAILURE,
                cause = throwable
            )
        } finally {
            // Logged on every path, including error returns and caught exceptions.
            logger.info("Removal completed")
        }
    }
    private companion object {
        val logger: Logger = LoggerFactory.getLogger(BridgeAssociationOrchestrator::class.java.simpleName)

        /**
         * The step flags are distinct bits, so they can be OR-ed into a mask; STATE_STARTED is 0
         * and serves only to mark the start in logs.
         */
        const val STATE_STARTED = 0
        const val STATE_DEVICE_ADDED = 0x1
        const val STATE_DEVICE_INFO_UPDATED = 0x2
        const val STATE_DEVICE_REMOVED = 0x4
        const val STATE_FAILED = 0x1000
    }
}
