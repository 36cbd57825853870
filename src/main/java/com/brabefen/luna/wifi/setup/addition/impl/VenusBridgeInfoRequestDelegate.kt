/*
 * Brings the repository's bridge record for a device's lock in line with the device's bridge id,
 * blocking the calling thread on the API call. With a bridge id, it fetches the bridge info and
 * stores it against the lock. With no bridge id, it passes null for the lock's entry and returns a
 * copy of the device info. An API failure returns FAILED_TO_RETRIEVE and leaves the repository
 * untouched.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.addition.error.BridgeInfoRequestErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeInfoRequestDelegate
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * An implementation of [BridgeInfoRequestDelegate] which uses the API in order to refresh the bridge
 * info. When the device has no bridge id, the stored bridge of the lock is removed.
 */
internal class VenusBridgeInfoRequestDelegate(
    private val api: BrabeFenAPIClientWrapper,
    private val bridgeRepository: BridgeRepository
) : BridgeInfoRequestDelegate {

    @Throws(InterruptedException::class)
    override fun requestBridgeInfo(deviceInfo: DeviceInfo) = runBlocking {
        logger.info("Updating bridge info")
        // A null bridge id skips the API and falls through to the run block below, which clears
        // the stored bridge.
        deviceInfo.identification.device.bridgeId?.let { id ->
            when (val info = api.getBridgeInfo(bridgeId = id)) {
                is AuResult.Success -> {
                    // Stored data is keyed by the lock, not the bridge, so each lock holds at most
                    // one bridge record.
                    bridgeRepository.update(deviceInfo.identification.lock, info.value)
                    logger.info("Updated bridge info")
                    // On success the input is returned as is, because only the repository changed.
                    BasicOperationResult<DeviceInfo, BridgeInfoRequestErrorCode, Throwable>(deviceInfo)
                }
                is AuResult.Failure -> {
                    // The repository is not written on failure, so any earlier stored info stays
                    // in place.
                    logger.error("Failed to acquire the latest bridge info: $info", info.error)
                    BasicOperationResult<DeviceInfo, BridgeInfoRequestErrorCode, Throwable>(
                        BridgeInfoRequestErrorCode.FAILED_TO_RETRIEVE, info.error
                    )
                }
            }
        } ?: run {
            // Null is written for this lock's entry, which the log records as a deletion.
            bridgeRepository.update(deviceInfo.identification.lock, null)
            logger.info("Deleted bridge")
            // The cast is needed to reach copy and throws for any other DeviceInfo implementation.
            // The returned copy goes through updateBridgeId(null).
            BasicOperationResult<DeviceInfo, BridgeInfoRequestErrorCode, Throwable>(
                (deviceInfo as DeviceInfoImpl).copy(
                    identification = deviceInfo.identification.copy(
                        device = deviceInfo.identification.device.updateBridgeId(null)
                    )
                )
            )
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(VenusBridgeInfoRequestDelegate::class.java.simpleName)
    }
}
