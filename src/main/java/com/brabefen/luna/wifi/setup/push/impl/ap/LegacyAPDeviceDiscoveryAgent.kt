package com.brabefen.luna.wifi.setup.push.impl.ap

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.wifi.setup.model.AuthenticationMethod
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.model.intf.device.WifiLocal
import com.brabefen.luna.wifi.setup.push.error.DiscoveryErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import com.brabefen.luna.wifi.setup.push.intf.getBridgePublicKey
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The `LegacyAPDeviceDiscoveryAgent` looks up the device's Wifi access point among the configured
 * networks, adding it when it is missing.  It does *not* scan for SSID broadcasts.
 *
 * When its discover process is complete, it returns an instance of [LegacyAPNetworkInfo] to the caller.
 */
class LegacyAPDeviceDiscoveryAgent(
        private val context: Context,
        val apiClient: BrabeFenAPIClientWrapper)
    : DeviceDiscoveryAgent {

    companion object {
        /** Network id that WifiManager returns when a network could not be added. */
        private const val NETID_NOT_AVAILABLE = -1
        val logger: Logger = LoggerFactory.getLogger(LegacyAPDeviceDiscoveryAgent::class.java.simpleName)
    }

    /**
     * Find or add the Wifi network configuration for the access point specified by the [deviceInfo]
     */
    @Throws(InterruptedException::class)
    override fun discover(deviceInfo: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable> {
        validateDeviceInfo(deviceInfo)?.let { return it }

        val applicationContext = context.applicationContext
        val wifiLocal = deviceInfo.identification.device as WifiLocal

        val wifiConfig = WifiConfiguration()
        // WifiConfiguration holds a plain SSID in double quotes; the match below compares against
        // this quoted form.
        wifiConfig.SSID = "\"${wifiLocal.ssid}\""
        wifiConfig.BSSID = wifiLocal.bssid
        // KeyMgmt.NONE describes an open network, so no passphrase is set.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)

        // Stays -1 unless an existing network is matched or addNetwork succeeds.
        var deviceNetworkId = NETID_NOT_AVAILABLE

        val wifiManager = applicationContext.getSystemService(WifiManager::class.java) ?: run {
            val error = IllegalStateException("Wifi may not be available on this device")
            logger.error(error.message, error)
            return BasicOperationResult(DiscoveryErrorCode.ILLEGAL_DEVICE_STATE, error)
        }

        // Grab the list of all configured networks to see if there is a matching SSID in the list.
        wifiManager.configuredNetworks?.let {
            // Matches on SSID only; the BSSID is ignored, and the first matching entry wins.
            val matchedConfig = it.firstOrNull() { config -> config.SSID == wifiConfig.SSID }
            if (matchedConfig == null) {
                // addNetwork returns -1 on failure, which the check below reports.
                deviceNetworkId = wifiManager.addNetwork(wifiConfig)
            } else {
                logger.debug("Phone is already configured for ${matchedConfig.SSID}, disabling network before continuing.")
                deviceNetworkId = matchedConfig.networkId
            }
        } ?: run {
            deviceNetworkId = wifiManager.addNetwork(wifiConfig)
        }

        // Covers a failed addNetwork from either branch.
        if (NETID_NOT_AVAILABLE == deviceNetworkId) {
            val error = IllegalStateException("Could not find the device network after searching or adding it to the known networks.")
            logger.error(error.message, error)
            return BasicOperationResult(DiscoveryErrorCode.COULD_NOT_LOCATE, error)
        }

        // The key is fetched only once a usable network id exists; LegacyAPNetworkInfo also
        // accepts a null key.
        val remotePublicKeyData = getBridgePublicKey(deviceInfo, apiClient)
        return BasicOperationResult(LegacyAPNetworkInfo(deviceNetworkId, remotePublicKeyData))
    }

    private fun validateDeviceInfo(it: DeviceInfo): BasicOperationResult<DiscoveryInfo, DiscoveryErrorCode, Throwable>? {
        // Same pattern as the connection delegate, but failures here are returned without logging.
        return try {
            it.infrastuctureConnectionTechnology exists { it == InfrastructureConnectionTechnology.WIFI }
            it.authentication.authenticationMethod exists { it == AuthenticationMethod.PASSWORD_TEXT }
            it.identification.device.type exists { it == ConnectedDeviceType.VENUS }
            null
        } catch (ex: IllegalStateException) {
            BasicOperationResult(DiscoveryErrorCode.ILLEGAL_ARGUMENT, ex)
        }
    }
}
