/*
 * Registers a doorbell bridge in two stages. The first stage passes the device through
 * DummyDoorbellBridgeCreationDelegate, which puts an AES/CBC encrypter on it. The second stage
 * calls mApi.createBridge with the device's serial number and associated lock id, then stores the
 * returned bridge id on the device. A missing lock id stops everything before either stage runs,
 * and a first-stage error is returned as is. So the server call happens only after the encrypter
 * swap has succeeded.
 */
package com.brabefen.luna.wifi.setup.addition.impl

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.wifi.setup.addition.error.DeviceAdditionErrorCode
import com.brabefen.luna.wifi.setup.addition.intf.BridgeCreationDelegate
import com.brabefen.luna.wifi.setup.model.BridgeModel
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import kotlin.jvm.Throws
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The second parameter defaults to a delegate built from the same mApi, so a caller may supply its
 * own first stage.
 */
class DoorbellBridgeCreationDelegate(private val mApi: BrabeFenAPIClientWrapper, private val mDummyDoorbellBridgeCreationDelegate: DummyDoorbellBridgeCreationDelegate = DummyDoorbellBridgeCreationDelegate(mApi)) : BridgeCreationDelegate {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DoorbellBridgeCreationDelegate::class.java.simpleName)
    }

    @Throws(InterruptedException::class)
    override fun createBridge(deviceInfo: DeviceInfo): BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable> {
        logger.info("Modifying encryption")
        // Checking the lock id first means the later associatedLockId!! cannot throw; a null id
        // returns MISSING_ASSOCIATED_LOCK_ID with a NullPointerException as the cause.
        if (deviceInfo.identification.device.associatedLockId == null) {
            logger.error("Lock id is null")
            return BasicOperationResult(DeviceAdditionErrorCode.MISSING_ASSOCIATED_LOCK_ID, NullPointerException("The lock id is null"))
        }

        val dummyResult = mDummyDoorbellBridgeCreationDelegate.createBridge(deviceInfo)
        val dummyErrorCode = dummyResult.errorCode
        if (dummyErrorCode != null) {
            val dummyError = dummyResult.error
            logger.logErrorCode(dummyErrorCode, dummyError)
            return BasicOperationResult(dummyErrorCode, dummyError)
        }
        // Reached only when errorCode is null, so this is the device info that carries the new
        // encrypter.
        val dummyDeviceInfo = dummyResult.requireSuccess()

        // The serial number and lock id come from the original deviceInfo, but the result is built
        // from dummyDeviceInfo, so the returned value keeps both the encrypter change and the new
        // bridge id.
        val connectedDevice = deviceInfo.identification.device
        // runBlocking holds the calling thread until the suspending API call returns, which is why
        // the method declares InterruptedException.
        return runBlocking {
            val lockID = connectedDevice.associatedLockId!!
            // Failure maps to FAILED_TO_ADD with the API error as the cause. Success copies
            // dummyDeviceInfo and changes only the device's bridge id, which requires the first
            // stage to return a DeviceInfoImpl.
            when (val result = mApi.createBridge(bridgeSN = connectedDevice.serialNumber, lockId = lockID, model = BridgeModel.DOORBELL)) {
                is AuResult.Failure -> BasicOperationResult<DeviceInfo, DeviceAdditionErrorCode, Throwable>(DeviceAdditionErrorCode.FAILED_TO_ADD, result.error).also {
                    logger.error("Failed to create doorbell bridge. error ${result.error}")
                }

                is AuResult.Success -> BasicOperationResult(
                    (dummyDeviceInfo as DeviceInfoImpl).copy(
                        identification = dummyDeviceInfo.identification.copy(
                            device = dummyDeviceInfo.identification.device.updateBridgeId(
                                result.value.bridgeID
                            )
                        )
                    )
                )
            }
        }
    }
}
