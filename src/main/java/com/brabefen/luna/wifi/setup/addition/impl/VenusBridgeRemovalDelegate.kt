/*
 * Removes a device's bridge on the remote server and returns a copy of the device info with its
 * bridge id cleared. The API call runs inside runBlocking, so the caller's thread waits for it. A
 * success or an empty response both count as removed. An error response yields
 * FAILED_TO_REMOVE_REMOTE with the API's throwable. A missing bridge id yields DEVICE_ID_IS_NULL
 * without any request being made.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.wifi.setup.addition.error.DeviceRemovalErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeRemovalDelegate
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class VenusBridgeRemovalDelegate(
    private val mApi : BrabeFenAPIClientWrapper
) : BridgeRemovalDelegate {

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(VenusBridgeRemovalDelegate::class.java.simpleName)
    }

    /**
     * The whole body runs in runBlocking, so the result comes back as a plain value once the
     * disconnect request finishes.
     */
    override fun removeBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable> = runBlocking {
        logger.info("removing bridge")
        // A null bridge id skips the request entirely and goes to the run branch at the end.
        deviceInfo.identification.device.bridgeId?.let { bridgeId ->
            val response = mApi.disconnectBridge(bridgeId)
            when (response) {
                is ApiSuccessResponse -> {
                    response.body
                }
                is ApiEmptyResponse -> {
                    // nothing to do here, continue
                }
                is ApiErrorResponse -> {
                    val errorMessage =
                        "Failure when adding bridge to lock.  code=${response.rawResponse.code}, errorBody=${response.errorBody}"
                    logger.error(errorMessage, response.error)
                    // Returning early from runBlocking leaves the device info untouched, and the
                    // caller receives only the error code and the API's throwable.
                    return@runBlocking BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable>(
                        DeviceRemovalErrorCode.FAILED_TO_REMOVE_REMOTE,
                        response.error
                    )
                }
            }

            logger.info("bridge removed")
            // The cast needs a DeviceInfoImpl. Any other DeviceInfo implementation throws
            // ClassCastException here, after the remote disconnect has already gone through.
            val currentDeviceInfo = deviceInfo as DeviceInfoImpl

            // Only the bridge id changes; the nested copy calls carry every other field of the
            // identification and device over.
            BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable>(currentDeviceInfo.copy(
                identification = currentDeviceInfo.identification.copy(
                    device = currentDeviceInfo.identification.device.updateBridgeId(
                        null
                    )
                )
            ))
        } ?: run {
            // The exception is created only to serve as the error payload and is never thrown.
            val error = NullPointerException("The bridge id is null")
            val result = BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable>(DeviceRemovalErrorCode.DEVICE_ID_IS_NULL, error)
            // The non-null assertion holds because the result was just built with an error code.
            logErrorCode(logger, result.errorCode!!, result.error)
            result
        }
    }
}
