package com.brabefen.luna.wifi.setup.push

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceConnectionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceDisconnectionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceStateArchiverErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceStateUnarchiverErrorCode
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode
import com.brabefen.luna.wifi.setup.push.error.PushCredentialErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionSetupOrchestrator
import com.brabefen.luna.wifi.setup.push.intf.DeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.intf.DeviceStateArchiver
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import org.slf4j.LoggerFactory

/**
 * Implements the logic and flow of establishing the connection with a device: state archiving->discovery->connecting->credential push->disconnection->state restoration
 * using [mDeviceStateArchiver], [mDeviceDiscoveryAgent], and [mDeviceConnectionDelegate].
 *
 *
 * @property mDeviceStateArchiver [DeviceStateArchiver]
 * @property mDeviceDiscoveryAgent [DeviceDiscoveryAgent]
 * @property mDeviceConnectionDelegate [DeviceConnectionDelegate]
 */
internal open class BaseDeviceConnectionSetupOrchestrator(
    val mDeviceStateArchiver: DeviceStateArchiver,
    val mDeviceDiscoveryAgent: DeviceDiscoveryAgent,
    val mDeviceConnectionDelegate: DeviceConnectionDelegate
) : DeviceConnectionSetupOrchestrator {
    /**
     * Maps a single step constant to a log message, so callers pass one flag such as
     * STATE_CONNECTED, never the accumulated state; a combined value like 0x5 matches no branch
     * and is logged as "State(5) Unknown".
     */
    private fun logState(state: Int) {
        // STATE_FAILED is checked first and logged at error level; every other value, including
        // STATE_STARTED (0), is logged at info level.
        if (state == STATE_FAILED) {
            logger.error("Push Credentials: Failed")
        } else {
            logger.info(
                "Push Credentials: ${when (state) {
                    STATE_STARTED -> "Started"
                    STATE_ARCHIVED -> "Archived"
                    STATE_DISCOVERED -> "Discovered"
                    STATE_CONNECTED -> "Connected"
                    STATE_CREDENTIAL_PUSHED -> "Credentials Pushed"
                    STATE_DISCONNECTED -> "Disconnected"
                    STATE_UNARCHIVED -> "Unarchived"

                    else -> {
                        "State($state) Unknown"
                    }
                }}"
            )
        }
    }

    /**
     * This method goes through the entire process of discovering, connecting, pushing credentials, and disconnection from an unprovisioned device
     * @param [deviceInfo] [DeviceInfo]
     * @param [connectionCredentials] [ConnectionCredentials]
     * @return [BasicOperationResult]
     */
    override fun pushConnectionCredentials(
        deviceInfo: DeviceInfo,
        connectionCredentials: ConnectionCredentials
    ): BasicOperationResult<Unit, ConnectionProvisioningErrorCode, Throwable> {
        logger.info("pushConnection")

        // Passed by reference to saveState and later to restoreState, both in the normal step 6
        // and in the precautionary restoration in finally, so it is the only channel between
        // saving and restoring.
        val deviceState = mutableMapOf<String, Any>()
        //keeps track of progression through the entire process as a set of step bits
        var state = STATE_STARTED
        // state starts at 0, so no step bit is set until the archive succeeds; an exception thrown
        // by saveState therefore skips both precautionary actions in finally.
        logState(STATE_STARTED)

        // Both lateinit values are read in finally only behind the STATE_CONNECTED check, and that
        // bit is set only after discovery and connection have produced these values.
        lateinit var deviceDiscoveryInfo: DiscoveryInfo
        lateinit var connectionInterface: DeviceConnectionInterface

        try {
            //step 1 - save relevant current state of the phone
            val archiveResult = mDeviceStateArchiver.saveState(deviceState)

            if (archiveResult.isError) {
                // requireNotNull and the cast throw IllegalArgumentException or ClassCastException
                // if the result has no error code or a different code type; those exceptions reach
                // the catch below and come back as UNKNOWN_FAILURE.
                val errorCode = requireNotNull(archiveResult.errorCode) as DeviceStateArchiverErrorCode
                val error = archiveResult.error

                // The FAILED bit sits at 0x1000, clear of all step bits, so OR-ing it in leaves
                // the completed steps visible to the cleanup checks in finally.
                state = state or STATE_FAILED
                logState(STATE_FAILED)
                logErrorCode(logger, errorCode, error)

                // Returning from inside try still runs finally; because STATE_ARCHIVED is not set
                // yet, no precautionary restore happens for a failed save.
                return BasicOperationResult(ConnectionProvisioningErrorCode.STATE_SAVE_FAILED, error)
            } else {
                state = state or STATE_ARCHIVED
                logState(STATE_ARCHIVED)

                //step 2- discover relevant devices
                val discoveryResult = mDeviceDiscoveryAgent.discover(deviceInfo)

                if (discoveryResult.isError) {
                    val errorCode = requireNotNull(discoveryResult.errorCode) as DiscoveryErrorCode
                    val error = discoveryResult.error

                    state = state or STATE_FAILED
                    logState(STATE_FAILED)
                    logErrorCode(logger, errorCode, error)

                    return BasicOperationResult(ConnectionProvisioningErrorCode.DISCOVERY_FAILED, error)
                } else {
                    // deviceDiscoveryInfo is assigned before STATE_DISCOVERED is set, and is then
                    // passed unchanged to connect, pushCredentials and both disconnect calls.
                    deviceDiscoveryInfo = discoveryResult.requireSuccess()
                    state = state or STATE_DISCOVERED
                    logState(STATE_DISCOVERED)

                    //step 3 - connect to relevant devices
                    connectionInterface = run {
                        // run is inline, so each return inside this block exits
                        // pushConnectionCredentials itself rather than just the block; only the
                        // success branch yields the value stored in connectionInterface.
                        val connection = mDeviceConnectionDelegate.connect(deviceInfo, deviceDiscoveryInfo)

                        if (connection.isError) {
                            val errorCode = requireNotNull(connection.errorCode) as DeviceConnectionErrorCode
                            val error = connection.error

                            // STATE_CONNECTED is still clear here, so a failed connect triggers no
                            // precautionary disconnect, while the archived bit still triggers a
                            // precautionary restore in finally.
                            state = state or STATE_FAILED
                            logState(STATE_FAILED)
                            logErrorCode(logger, errorCode, error)

                            when (errorCode) {
                                // ILLEGAL_ARGUMENT only adds a log line and then falls through to
                                // COMMUNICATION_CONNECTION_FAILED below, as does every other code
                                // except ILLEGAL_DEVICE_STATE.
                                DeviceConnectionErrorCode.ILLEGAL_ARGUMENT -> {
                                    logger.error("Something happened.  Please check that the different adapters are compatible with each other")
                                }
                                DeviceConnectionErrorCode.ILLEGAL_DEVICE_STATE -> {
                                    // ILLEGAL_DEVICE_STATE is the only connection error mapped to
                                    // COMMUNICATION_CONNECTION_UNAVAILABLE.
                                    return BasicOperationResult(ConnectionProvisioningErrorCode.COMMUNICATION_CONNECTION_UNAVAILABLE, error)
                                }

                                else -> { /* Do nothing */
                                }
                            }

                            return BasicOperationResult(ConnectionProvisioningErrorCode.COMMUNICATION_CONNECTION_FAILED, error)
                        } else {
                            // STATE_CONNECTED is set here, inside run, before c becomes the
                            // block's result and is stored in connectionInterface.
                            val c = connection.requireSuccess()
                            state = state or STATE_CONNECTED
                            logState(STATE_CONNECTED)

                            c
                        }
                    }

                    //step 4 - push connection credentials to device
                    val pushPostConnecting = connectionInterface.pushCredentials(deviceInfo, deviceDiscoveryInfo, connectionCredentials)
                    if (pushPostConnecting.isError) {
                        val errorCode = requireNotNull(pushPostConnecting.errorCode) as PushCredentialErrorCode
                        val error = pushPostConnecting.error

                        // Example: a push failure leaves state = 0x1|0x2|0x4|0x1000 = 0x1007;
                        // CONNECTED is set and CREDENTIAL_PUSHED is clear, so finally calls
                        // disconnect, and ARCHIVED is set and DISCONNECTED is clear, so finally
                        // also calls restoreState.
                        state = state or STATE_FAILED
                        logState(STATE_FAILED)
                        logErrorCode(logger, errorCode, error)

                        // Only INCORRECT_CREDENTIALS keeps its own meaning; every other push error
                        // code is reported as COMMUNICATIONS_BROKE_DOWN.
                        val operationResultErrorCode = when (errorCode) {
                            PushCredentialErrorCode.INCORRECT_CREDENTIALS -> {
                                ConnectionProvisioningErrorCode.INCORRECT_CREDENTIALS
                            }

                            else -> {
                                ConnectionProvisioningErrorCode.COMMUNICATIONS_BROKE_DOWN
                            }
                        }

                        return BasicOperationResult(operationResultErrorCode, error)
                    } else {
                        state = state or STATE_CREDENTIAL_PUSHED
                        logState(STATE_CREDENTIAL_PUSHED)
                    }

                    //step 5 - disconnect from all channels from relevant devices
                    val disconnectionPostPushing =
                        mDeviceConnectionDelegate.disconnect(deviceInfo, deviceDiscoveryInfo, connectionInterface)

                    // At this point CREDENTIAL_PUSHED is already set, so a failed disconnect here
                    // is not repeated in finally, but the still-clear DISCONNECTED bit makes
                    // finally attempt a state restoration.
                    if (disconnectionPostPushing.isError) {
                        val errorCode = requireNotNull(disconnectionPostPushing.errorCode) as DeviceDisconnectionErrorCode
                        val error = disconnectionPostPushing.error

                        state = state or STATE_FAILED
                        logState(STATE_FAILED)
                        logErrorCode(logger, errorCode, error)

                        return BasicOperationResult(ConnectionProvisioningErrorCode.COMMUNICATION_DISCONNECTION_FAILED, error)
                    } else {
                        state = state or STATE_DISCONNECTED
                        logState(STATE_DISCONNECTED)
                    }

                    //step 6 - reapply all previous device connections
                    val unarchiveResult = mDeviceStateArchiver.restoreState(deviceState)

                    // DISCONNECTED is already set once this step runs, so a failed restoreState
                    // here is reported as STATE_RESTORATION_FAILED and not attempted again in
                    // finally.
                    if (unarchiveResult.isError) {
                        val errorCode = requireNotNull(unarchiveResult.errorCode) as DeviceStateUnarchiverErrorCode
                        val error = unarchiveResult.error

                        state = state or STATE_FAILED
                        logState(STATE_FAILED)
                        logErrorCode(logger, errorCode, error)

                        return BasicOperationResult(ConnectionProvisioningErrorCode.STATE_RESTORATION_FAILED, error)
                    } else {
                        state = state or STATE_UNARCHIVED
                        logState(STATE_UNARCHIVED)
                        logger.info("Push Credentials: Completed successfully")

                        //success
                        return BasicOperationResult(Unit)
                    }
                }
            }
        } catch (throwable: Exception) {
            // Only Exception subclasses are caught here, including the ones thrown by
            // requireNotNull and by the error-code casts; the step bits already set still steer
            // the cleanup in finally.
            state = state or STATE_FAILED
            logger.error("Unexpected exception caught.", throwable)
            logState(STATE_FAILED)

            val errorCode = ConnectionProvisioningErrorCode.UNKNOWN_FAILURE

            logErrorCode(logger, errorCode, throwable)

            return BasicOperationResult(errorCode, throwable)
        } finally {
            // a disconnect is only retried when the flow stopped before reaching the disconnect step
            if (state and STATE_CONNECTED > 0 && state and STATE_CREDENTIAL_PUSHED == 0) {
                // In Kotlin the infix and binds tighter than > and ==, so the guard reads (state
                // and STATE_CONNECTED) > 0, which holds when connected but not yet pushed.
                logger.warn("Could not complete disconnection from the connected device normally.  Calling disconnect as a precautionary step.")

                try {
                    // Uses the same three arguments as the normal step 5; an error result is only
                    // logged, and any exception is caught so that the cleanup cannot replace the
                    // result already chosen in try or catch.
                    val disconnection = mDeviceConnectionDelegate.disconnect(deviceInfo, deviceDiscoveryInfo, connectionInterface)
                    if (disconnection.isError) {
                        val errorCode = requireNotNull(disconnection.errorCode) as DeviceDisconnectionErrorCode
                        logErrorCode(logger, errorCode, disconnection.error)
                    }

                    logger.info("Precautionary disconnect complete")
                } catch (e: Exception) {
                    logger.warn("Precautionary disconnect failed", e)
                }
            }

            // a restoration is only retried when the flow stopped before reaching the restoration step
            if (state and STATE_ARCHIVED > 0 && state and STATE_DISCONNECTED == 0) {
                // Runs when the archive succeeded but DISCONNECTED was never set, which covers
                // failures or exceptions in discovery, connection, push or the normal disconnect.
                logger.warn("Could not complete original state restoration normally.  Calling state restoration as a precautionary step.")

                try {
                    // The returned result is ignored, and only an exception is logged, so this
                    // cleanup never changes the error code already returned to the caller.
                    mDeviceStateArchiver.restoreState(deviceState)

                    logger.info("Precautionary state restoration complete")
                } catch (e: Exception) {
                    logger.warn("Precautionary state restoration failed", e)
                }
            }

        }
    }

    companion object {
        /**
         * Value 0 leaves state empty at the start and is used only as the initial value and for
         * the first log line.
         */
        const val STATE_STARTED = 0

        /**
         * Each step has its own bit: ARCHIVED 0x1, DISCOVERED 0x2, CONNECTED 0x4,
         * CREDENTIAL_PUSHED 0x8, DISCONNECTED 0x10, UNARCHIVED 0x20, so state can record any mix
         * of completed steps.
         */
        const val STATE_ARCHIVED = 0x1

        const val STATE_DISCOVERED = 0x1 shl 1

        const val STATE_CONNECTED = 0x1 shl 2

        const val STATE_CREDENTIAL_PUSHED = 0x1 shl 3

        const val STATE_DISCONNECTED = 0x1 shl 4

        const val STATE_UNARCHIVED = 0x1 shl 5

        /**
         * 0x1 shl 12 = 0x1000 stays clear of the step bits, so marking a failure never hides which
         * steps finished.
         */
        const val STATE_FAILED = 0x1 shl 12

        /**
         * Shared by every instance; it is named with the class's simple name rather than its fully
         * qualified name.
         */
        private val logger = LoggerFactory.getLogger(BaseDeviceConnectionSetupOrchestrator::class.java.simpleName)
    }
}
