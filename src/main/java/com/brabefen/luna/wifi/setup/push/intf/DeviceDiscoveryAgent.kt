package com.brabefen.luna.wifi.setup.push.intf

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.wifi.setup.push.impl.ap.PublicKeyData
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * The discovery agent reviews discoverable devices to specifically lock onto the device
 * identifiable with given [DeviceInfo]
 */
interface DeviceDiscoveryAgent {

    /**
     * Discover the device with criteria provided by [DeviceInfo]. In certain cases the criteria
     * may be just for searching for a [ConnectedDeviceType] with given attributes.
     *
     * @param deviceInfo the device to look for
     * @return [BasicOperationResult.success==true] with a [DiscoveryInfo] object if the device could be discovered otherwise, [BasicOperationResult.success==false] with [BasicOperationResult.errorCode]
     */
    @Throws(InterruptedException::class)
    fun discover(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable>
}

/**
 * Suspending lookup of the bridge key by the device serial number. Failures never throw: an empty
 * or error response is logged and returns null, so callers must treat null as "no key".
 */
suspend fun DeviceDiscoveryAgent.coGetBridgePublicKey(deviceInfo: DeviceInfo, api: BrabeFenAPIClientWrapper): PublicKeyData? {
    val logger = LoggerFactory.getLogger(this.javaClass.simpleName)

    with(deviceInfo.identification.device) {
        with (api.getBridgePublicKey(this.serialNumber)) {
            return when (this) {
                is ApiSuccessResponse -> {
                    logger.info("Public key found")
                    body
                }
                is ApiEmptyResponse -> {
                    logger.error("Empty body($code)")
                    null
                }
                is ApiErrorResponse -> {
                    // The error body is read off the calling thread
                    logger.warn("Could not get device key(errorBody=${withContext(Dispatchers.IO) { this@with.errorBody?.string() }})", error)
                    null
                }
            }
        }
    }
}

@Throws(InterruptedException::class)
fun DeviceDiscoveryAgent.getBridgePublicKey(deviceInfo: DeviceInfo, api: BrabeFenAPIClientWrapper) = runBlocking {
    coGetBridgePublicKey(deviceInfo, api)
}
