/*
 * Checks that a device info describes a Wi-Fi device with text-password authentication and device
 * type VENUS. If it passes, builds a discovery result holding a WifiManagerCompat for the context
 * and the bridge public key fetched through the API client. discover runs validation first and
 * returns its error result unchanged, so rejected input causes no Wi-Fi or remote work.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import android.content.Context

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.wifi.WifiManagerCompat
import com.brabefen.luna.wifi.setup.model.AuthenticationMethod
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.intf.getBridgePublicKey
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class Api29APDeviceDiscoveryAgent(
        private val mContext: Context,
        private val mRemoteApiClient: BrabeFenAPIClientWrapper
): DeviceDiscoveryAgent {

    companion object {
        @Deprecated("Deprecated in Java")
        const val NETID_NOT_AVAILABLE = -1

        val logger: Logger = LoggerFactory.getLogger(Api29APDeviceDiscoveryAgent::class.java.simpleName)
    }

    // Returns an error result when the device info is unsupported, null otherwise
    private fun validateDeviceInfo(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable>? = try {
        deviceInfo.infrastuctureConnectionTechnology.assertEnum(
                InfrastructureConnectionTechnology.WIFI,
        )
        deviceInfo.authentication.authenticationMethod.assertEnum(
                AuthenticationMethod.PASSWORD_TEXT,
        )
        deviceInfo.identification.device.type.assertEnum(
                ConnectedDeviceType.VENUS,
        )
        // Null means every check passed; discover relies on this to continue.
        null
    } catch (e: IllegalStateException) {
        // Any IllegalStateException from the three checks becomes an ILLEGAL_ARGUMENT result
        // carrying the exception.
        BasicOperationResult(DiscoveryErrorCode.ILLEGAL_ARGUMENT, e)
    }

    @Throws(InterruptedException::class)
    override fun discover(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable> {
        val previousResult = validateDeviceInfo(deviceInfo)
        if (previousResult != null) {
            return previousResult
        }
        val wifiManagerCompat = WifiManagerCompat.create(mContext)

        // The key is fetched only after validation passes, and it may be null, since
        // Api29APNetworkInfo accepts a nullable key.
        val remotePublicKey = getBridgePublicKey(deviceInfo, mRemoteApiClient)

        // The single-argument BasicOperationResult constructor wraps the network info as the
        // success result.
        return Api29APNetworkInfo(wifiManagerCompat, remotePublicKey)
                .let(::BasicOperationResult)
    }


}
