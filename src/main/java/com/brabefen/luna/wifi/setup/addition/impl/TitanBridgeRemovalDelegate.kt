/*
 * Removes a bridge in two ordered steps: remote removal through the supplied
 * VenusBridgeRemovalDelegate, then a Wi-Fi reset on the lock itself. The reset runs only if the
 * remote step reports no error code. A remote failure returns FAILED_TO_REMOVE_REMOTE and a failed
 * reset returns FAILED_TO_REMOVE_LOCAL. The original deviceInfo comes back only when both steps
 * succeed.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.wifi.setup.addition.error.DeviceRemovalErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeRemovalDelegate
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TitanBridgeRemovalDelegate(private val mApi: BrabeFenAPIClientWrapper, private val mVenusBridgeRemovalDelegate: VenusBridgeRemovalDelegate) : BridgeRemovalDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(VenusBridgeRemovalDelegate::class.java.simpleName)
    }

    override fun removeBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceRemovalErrorCode, Throwable> {
        // Read before any work is done, so a deviceInfo without a lock throws NullPointerException
        // before the remote call is made.
        val lock = deviceInfo.identification.lock!!

        logger.info("Removing device from account")
        val result = mVenusBridgeRemovalDelegate.removeBridge(deviceInfo)
        val remoteRemovalError = result.errorCode
        when (remoteRemovalError) {
            null -> {
                logger.info("Removed remote successful")
                logger.info("Resetting lock")
                // blockingGet waits on the calling thread for the reset result; a false value at
                // this point means remote removal has already succeeded while the local reset has
                // not.
                if (lock.resetWifi().blockingGet()) {
                    logger.info("Device reset complete")
                } else {
                    logger.warn("Failed to reset lock.  Device will more-than-likely need a manual reset.")
                    return BasicOperationResult(
                        DeviceRemovalErrorCode.FAILED_TO_REMOVE_LOCAL,
                        IllegalStateException("Could not reset lock locally")
                    )
                }

            }
            else -> {
                // The remote error code is only logged; the returned code is always
                // FAILED_TO_REMOVE_REMOTE, so callers do not receive the original code.
                logger.logErrorCode(remoteRemovalError, result.error)
                return BasicOperationResult(
                    DeviceRemovalErrorCode.FAILED_TO_REMOVE_REMOTE,
                    IllegalStateException("Could not reset lock locally")
                )
            }
        }

        return BasicOperationResult(deviceInfo)
    }
}
