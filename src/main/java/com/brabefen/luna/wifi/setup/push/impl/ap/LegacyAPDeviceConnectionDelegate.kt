/*
 * Connects the phone to a device's own Wi-Fi access point and later leaves it. connect checks the
 * device info and requires the LegacyAPNetworkInfo that discovery produced. It then makes sure
 * Wi-Fi is on, builds a network request and passes it, with the saved network id and SSID, to
 * APUtils.connectToWifiNetwork. A usable connection is wrapped, through the injected factory, in a
 * BrabeFenWifiDeviceInterface. disconnect reads the same network id to remove the saved network,
 * then closes the interface.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.wifi.RequestErrorCode
import com.brabefen.luna.wifi.setup.APUtils
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.DirectCommunicationMethod
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.model.intf.device.WifiLocal
import com.brabefen.luna.wifi.setup.push.error.DeviceConnectionErrorCode
import com.brabefen.luna.wifi.setup.push.error.DeviceDisconnectionErrorCode
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import com.brabefen.luna.wifi.setup.push.intf.WifiDeviceConnectionInterfaceFactory
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LegacyAPDeviceConnectionDelegate(val context: Context,
                                       private val connectionInterfaceFactory: WifiDeviceConnectionInterfaceFactory)
    : DeviceConnectionDelegate {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(LegacyAPDeviceConnectionDelegate::class.java.simpleName)
    }

    override fun connect(deviceInfo: DeviceInfo,
                         discoveryInfo: DiscoveryInfo): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable> {
        // Validation runs before anything touches Wi-Fi, so a mismatched device fails with
        // ILLEGAL_ARGUMENT and the radio state is left unchanged.
        validateDeviceInfo(deviceInfo)?.let { return it }

        // The network id used for the connection exists only on this discovery type, so any other
        // DiscoveryInfo is rejected rather than guessed at.
        if (discoveryInfo !is LegacyAPNetworkInfo) {
            val error = IllegalArgumentException("Could not parse discoveryInfo $discoveryInfo")
            logger.error(error.message, error)
            return BasicOperationResult(DeviceConnectionErrorCode.ILLEGAL_ARGUMENT, error)
        }

        val networkID = discoveryInfo.wifiNetworkId
        // The cast assumes the identified device is a WifiLocal; its ssid is passed to APUtils
        // together with the network id.
        val device = deviceInfo.identification.device as WifiLocal

        // The application context is used for both the WifiManager lookup and APUtils, so the
        // Activity context passed in is not held on to.
        val authContext = context.applicationContext
        val wifiManager = authContext.getSystemService(WifiManager::class.java) ?: run {
            val error = IllegalStateException("Wifi may not be available on this device")
            logger.error(error.message, error)
            return BasicOperationResult(DeviceConnectionErrorCode.ILLEGAL_DEVICE_STATE, error)
        }

        if (!wifiManager.isWifiEnabled) {
            logger.warn("Wifi turned off.  Attempting to enable.")
            // If the radio cannot be switched on, connect stops with ILLEGAL_DEVICE_STATE; on
            // success it goes on to the network request.
            val result = wifiManager.setWifiEnabled(true)
            if (!result) {
                return BasicOperationResult(DeviceConnectionErrorCode.ILLEGAL_DEVICE_STATE,
                        IllegalStateException("Wifi is disabled and could not be enabled"))
            }
            logger.info("Successfully enabled the wifi radio")
        }

        logger.info("Wifi enabled")

        // Request a non-VPN Wi-Fi network without requiring it to be trusted
        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()

        logger.debug("Requesting device network with {}", request)

        val result = APUtils.connectToWifiNetwork(authContext, wifiManager, networkID, request, device.ssid)
        // Only CANCELLED, INTERRUPTED, UNKNOWN and NETWORK_NOT_FOUND end the call, with
        // CONNECTION_FAILED. The error is attached only when it is an Exception, otherwise it is
        // null. Any other error code makes this block return null, so the elvis branch below still
        // calls requireSuccess. A null errorCode goes straight to that branch.
        val connectionInterface = result.errorCode?.let {
            when (it) {
                RequestErrorCode.CANCELLED,
                RequestErrorCode.INTERRUPTED,
                RequestErrorCode.UNKNOWN,
                RequestErrorCode.NETWORK_NOT_FOUND -> {
                    val error = result.error as? Exception
                    error?.let { error -> logger.error(error.message, error) }
                    return BasicOperationResult(DeviceConnectionErrorCode.CONNECTION_FAILED, error)
                }
                else -> {
                    // Ignore these errors, will move forward assuming the connection is good.
                    null
                }
            }
        } ?: run {
            // Build a connection interface from the factory that the user provided.
            val connection = result.requireSuccess()
            // The factory builds the protocol interface on the connection returned by APUtils; the
            // wrapper keeps both.
            val connectionInterface = connectionInterfaceFactory.buildConnectionInterface(connection)
            BrabeFenWifiDeviceInterface(connection, connectionInterface)
        }

        return BasicOperationResult(connectionInterface)
    }

    override fun disconnect(deviceInfo: DeviceInfo, discoveryInfo: DiscoveryInfo,
                            connectionInterface: DeviceConnectionInterface)
            : BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable> {
        val authContext = context.applicationContext
        val wifiManager = authContext.getSystemService(WifiManager::class.java)!!
        // The network id comes from discovery, which may have reused an already saved network for
        // this SSID; that entry is removed all the same.
        APUtils.disconnectAndForgetWifiNetwork(wifiManager, (discoveryInfo as LegacyAPNetworkInfo).wifiNetworkId)
        connectionInterface.disconnect()
        return BasicOperationResult(Unit)
    }

    /**
     * An IllegalStateException thrown by any of the three checks becomes ILLEGAL_ARGUMENT.
     * Reaching the end returns null, which connect reads as "valid".
     */
    private fun validateDeviceInfo(it: DeviceInfo): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable>? {
        return try {
            // The checks require, in order, the WIFI_AP direct method, WIFI infrastructure and the
            // VENUS device type.
            it.directCommunicationMethod exists { it == DirectCommunicationMethod.WIFI_AP }
            it.infrastuctureConnectionTechnology exists { it == InfrastructureConnectionTechnology.WIFI }
            it.identification.device.type exists { it == ConnectedDeviceType.VENUS }
            null
        } catch (ex: IllegalStateException) {
            logger.error(ex.message, ex)
            return BasicOperationResult(DeviceConnectionErrorCode.ILLEGAL_ARGUMENT, ex)
        }
    }
}
