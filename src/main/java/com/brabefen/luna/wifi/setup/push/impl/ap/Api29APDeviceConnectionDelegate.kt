/*
 * Joins a device's own Wi-Fi access point and wraps the joined network in a device interface.
 * connect checks the device info first, then the discovery info, then asks its wifiManagerCompat
 * to join the device's SSID/BSSID. Validation and network failures are logged and returned as
 * BasicOperationResult error codes. disconnect hands off to the interface that connect returned.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import android.content.Context

import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.logErrorCode
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.utils.wifi.RequestErrorCode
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

/**
 * mConnectionInterfaceFactory builds the communication channel over each network that connect
 * joins.
 */
public class Api29APDeviceConnectionDelegate(
    private val mContext: Context,
    private val mConnectionInterfaceFactory: WifiDeviceConnectionInterfaceFactory
) :
    DeviceConnectionDelegate {

    /**
     * Returns this value if it is one of [bounds], otherwise throws an [IllegalStateException].
     */
    private inline fun <reified T : Any> T?.require(vararg bounds: T): T =
        bounds.firstOrNull { it == this }
            ?: throw IllegalStateException(
                "$this(${T::class.simpleName}) $this does not exist within bounds ${bounds.contentToString()}"
            )

    /**
     * Returns null when all three checks pass, which connect takes as leave to proceed. Otherwise
     * it returns an ILLEGAL_DEVICE_STATE result carrying the IllegalStateException from the first
     * failing require.
     */
    private fun validateDeviceInfo(
        deviceInfo: DeviceInfo,
    ): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable>? {
        return try {
            // Checks run in order and stop at the first mismatch; for example, a method other than
            // WIFI_AP skips the later two checks.
            deviceInfo.directCommunicationMethod.require(DirectCommunicationMethod.WIFI_AP)
            deviceInfo.infrastuctureConnectionTechnology.require(InfrastructureConnectionTechnology.WIFI)
            deviceInfo.identification.device.type.require(ConnectedDeviceType.VENUS)
            null
        } catch (e: IllegalStateException) {
            LOGGER.error(e.message, e)
            BasicOperationResult(
                errorCode = DeviceConnectionErrorCode.ILLEGAL_DEVICE_STATE,
                cause = e,
            )
        }
    }

    override fun connect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo,
    ): BasicOperationResult<DeviceConnectionInterface, DeviceConnectionErrorCode, Throwable> {
        val validationResult = validateDeviceInfo(deviceInfo)
        if (validationResult != null) {
            return validationResult
        }
        // Only Api29APNetworkInfo carries the wifiManagerCompat used below; any other
        // DiscoveryInfo yields ILLEGAL_DEVICE_STATE with an IllegalArgumentException cause.
        if (discoveryInfo !is Api29APNetworkInfo) {
            val e = IllegalArgumentException("Could not parse discoveryInfo $discoveryInfo")
            LOGGER.error(e.message, e)
            return BasicOperationResult(
                errorCode = DeviceConnectionErrorCode.ILLEGAL_DEVICE_STATE,
                cause = e,
            )
        }
        val identification = deviceInfo.identification
        // Precondition: the identified device must be a WifiLocal, since its ssid and bssid pick
        // the network to join.
        val local = identification.device as WifiLocal
        val networkResult = discoveryInfo.wifiManagerCompat.connectToDeviceNetwork(
            ssid = local.ssid,
            bssid = local.bssid,
        )
        // A non-null errorCode means the join failed; it is logged as a RequestErrorCode and
        // returned as CONNECTION_FAILED with the original error as cause.
        if (networkResult.errorCode != null) {
            LOGGER.logErrorCode(
                networkResult.errorCode as RequestErrorCode,
                networkResult.error,
            )
            return BasicOperationResult(
                errorCode = DeviceConnectionErrorCode.CONNECTION_FAILED,
                cause = networkResult.error,
            )
        }
        // Reached only when errorCode is null, so the result is taken to hold the joined network
        // connection.
        val connection = networkResult.requireSuccess() as NetworkConnectionWrapper
        // The same connection goes to both the wrapper and the factory, so the returned interface
        // and its channel share one network.
        return BasicOperationResult(
            data = BrabeFenWifiDeviceInterface(
                connection,
                mConnectionInterfaceFactory.buildConnectionInterface(connection),
            ),
        )
    }

    /**
     * Always reports success once connectionInterface.disconnect() returns; an exception from that
     * call reaches the caller.
     */
    override fun disconnect(
        deviceInfo: DeviceInfo,
        discoveryInfo: DiscoveryInfo,
        connectionInterface: DeviceConnectionInterface,
    ): BasicOperationResult<Unit, DeviceDisconnectionErrorCode, Throwable> {
        LOGGER.info("Disconnecting")
        connectionInterface.disconnect()
        return BasicOperationResult(data = Unit)
    }

    private companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(Api29APDeviceConnectionDelegate::class.java.simpleName)
    }
}
