package com.brabefen.luna.wifi.setup

import android.content.Context
import android.os.Build
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.wifi.setup.addition.impl.BridgeAssociationOrchestrator
import com.brabefen.luna.wifi.setup.addition.impl.DummyBridgeCreationDelegate
import com.brabefen.luna.wifi.setup.addition.impl.DummyBridgeRemovalDelegate
import com.brabefen.luna.wifi.setup.addition.impl.TitanBridgeCreationDelegate
import com.brabefen.luna.wifi.setup.addition.impl.VenusBridgeCreationDelegate
import com.brabefen.luna.wifi.setup.addition.impl.VenusBridgeInfoRequestDelegate
import com.brabefen.luna.wifi.setup.addition.impl.VenusBridgeRemovalDelegate
import com.brabefen.luna.wifi.setup.model.AuthenticationMethod
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.DirectCommunicationMethod
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.impl.ConnectionAuthenticationImpl
import com.brabefen.luna.wifi.setup.model.impl.DeviceIdentificationImpl
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.impl.DummyDeviceStateArchiver
import com.brabefen.luna.wifi.setup.model.impl.NoEncryptionEncrypter
import com.brabefen.luna.wifi.setup.model.intf.ConnectedDeviceIntf
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.BaseDeviceConnectionSetupOrchestrator
import com.brabefen.luna.wifi.setup.push.impl.ap.Api29APDeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.impl.ap.Api29APDeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.impl.ap.LegacyAPDeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.impl.ap.LegacyAPDeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.impl.ap.LegacyWifiStateArchiver
import com.brabefen.luna.wifi.setup.push.impl.ap.VenusBridgeConnectionInterfaceFactory
import com.brabefen.luna.wifi.setup.push.impl.ble.NonSdkBleDeviceConnectionDelegate
import com.brabefen.luna.wifi.setup.push.impl.ble.NonSdkBleDeviceDiscoveryAgent
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionSetupOrchestrator
import com.brabefen.luna.wifi.setup.push.intf.WifiDeviceConnectionInterfaceFactory
import com.brabefen.luna.wifi.setup.status.monitor.BridgeConnectionMonitor
import com.brabefen.luna.wifi.setup.status.monitor.IConnectionMonitor
import com.brabefen.luna.wifi.setup.status.signal.ISignalStrengthCollector
import com.brabefen.luna.wifi.setup.status.signal.SignalStrengthCollectors
import javax.inject.Inject

/**
 * Creates [ConnectedDeviceIntf], [DeviceConnectionSetupOrchestrator] and related setup instances
 */
class ConnectedDeviceSetupFactory @Inject constructor(
    private val apiClient: BrabeFenAPIClientWrapper,
    private val bridgeRepository: BridgeRepository,
    private val lockRepository: LockRepository
) {

    companion object {

        /**
         * VENUS is reached over its own Wi-Fi access point and LOCK over BLE; the deprecated
         * factory also uses this mapping.
         */
        internal fun getDirectCommunicationMethod(device: ConnectedDeviceIntf) = when(device.type) {
            ConnectedDeviceType.VENUS -> DirectCommunicationMethod.WIFI_AP
            ConnectedDeviceType.LOCK -> DirectCommunicationMethod.BLE
        }
    }

    /**
     * API 29 and later: Wi-Fi state is not archived, and the API 29 discovery and connection
     * classes are used.
     */
    fun newApSetupOrchestrator(context: Context, wifiDeviceConnectionInterfaceFactory: WifiDeviceConnectionInterfaceFactory): DeviceConnectionSetupOrchestrator {
        return BaseDeviceConnectionSetupOrchestrator(
            DummyDeviceStateArchiver(),
            Api29APDeviceDiscoveryAgent(context, apiClient),
            Api29APDeviceConnectionDelegate(context, wifiDeviceConnectionInterfaceFactory)
        )
    }

    /**
     * Before API 29: Wi-Fi state is archived through LegacyWifiStateArchiver around the setup.
     */
    fun newLegacyApSetupOrchestrator(context: Context, wifiDeviceConnectionInterfaceFactory: WifiDeviceConnectionInterfaceFactory): DeviceConnectionSetupOrchestrator {
        return BaseDeviceConnectionSetupOrchestrator(
            LegacyWifiStateArchiver(context),
            LegacyAPDeviceDiscoveryAgent(context, apiClient),
            LegacyAPDeviceConnectionDelegate(context, wifiDeviceConnectionInterfaceFactory)
        )
    }

    fun newApSetupOrchestratorForSdk(context: Context, wifiDeviceConnectionInterfaceFactory: WifiDeviceConnectionInterfaceFactory): DeviceConnectionSetupOrchestrator {
        // Build.VERSION_CODES.Q is API 29, the boundary between the legacy and newer AP flows.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            newLegacyApSetupOrchestrator(context, wifiDeviceConnectionInterfaceFactory)
        } else {
            newApSetupOrchestrator(context, wifiDeviceConnectionInterfaceFactory)
        }
    }


    /**
     * Creates a bridge association orchestrator.
     * @param [deviceInfo] info about the device that will be associated with a bridge server.
     */
    fun newBridgeAssociationOrchestrator(deviceInfo: DeviceInfo): BridgeAssociationOrchestrator {
        // A VENUS always gets the Venus creation and removal delegates. A LOCK's delegates depend
        // on whether it already has a bridgeId.
        return when(deviceInfo.identification.device.type) {
            ConnectedDeviceType.VENUS -> BridgeAssociationOrchestrator(
                VenusBridgeCreationDelegate(apiClient),
                VenusBridgeInfoRequestDelegate(apiClient, bridgeRepository),
                VenusBridgeRemovalDelegate(apiClient)
            )
            ConnectedDeviceType.LOCK -> {
                // Both LOCK branches share one info request delegate; only creation and removal
                // differ.
                val requestDelegate = VenusBridgeInfoRequestDelegate(apiClient, bridgeRepository)
                when(deviceInfo.identification.device.bridgeId) {
                    // With no bridgeId, a bridge is created through the Titan delegate and removed
                    // through the Venus delegate.
                    null -> BridgeAssociationOrchestrator(
                        TitanBridgeCreationDelegate(apiClient),
                        requestDelegate,
                        VenusBridgeRemovalDelegate(apiClient)
                    )
                    else -> BridgeAssociationOrchestrator(
                        DummyBridgeCreationDelegate(),
                        requestDelegate,
                        DummyBridgeRemovalDelegate()
                    )
                }
            }
        }
    }

    /**
     * Creates a connection monitor.
     * @param [deviceInfo] info about the device whose associated lock and bridge will be monitored.
     */
    fun newConnectionMonitor(deviceInfo: DeviceInfo): IConnectionMonitor {
        // Both types need the associated lock and that lock's bridge. If either is null, this
        // throws IllegalStateException before the monitor is built.
        return when (deviceInfo.identification.device.type) {
            ConnectedDeviceType.LOCK, ConnectedDeviceType.VENUS -> {
                BridgeConnectionMonitor(
                    lockRepository,
                    bridgeRepository,
                    deviceInfo.identification.lock ?: throw IllegalStateException("The associated lock cannot be null"),
                    deviceInfo.identification.lock!!.bridge ?: throw IllegalStateException("The associated bridge cannot be null")
                )
            }
        }
    }

    /**
     * Creates a new device info using [ConnectedDevice.updateAssociatedLockId] to update the lock associated with the
     * device.
     * @param [device] the device to be associated with
     * @param [associatedLockId] the id of the lock to associate, if any.
     */
    fun newDeviceInfo(device: ConnectedDevice, associatedLockId: String?): DeviceInfo {
        // This always uses NoEncryptionEncrypter whatever the device type, so no auth key is
        // involved.
        return DeviceInfoImpl(
            DeviceIdentificationImpl(device.updateAssociatedLockId(associatedLockId)),
            getDirectCommunicationMethod(device),
            InfrastructureConnectionTechnology.WIFI,
            ConnectionAuthenticationImpl(
                AuthenticationMethod.PASSWORD_TEXT,
                NoEncryptionEncrypter()
            )
        )
    }

    /**
     * Creates a new instance of [ConnectedDevice.WifiLocalWifiRemote].
     * @param [serialNumber] the serial number of the device.
     * @param [deviceType] the type of device to add
     * @param [ssid] the SSID of the device.
     * @param [bssid] the BSSID of the device.
     *
     * @see newBleLocalConnectedDevice
     */
    fun newWifiLocalConnectedDevice(
        serialNumber: String,
        deviceType: ConnectedDeviceType,
        ssid: String,
        bssid: String
    ): ConnectedDevice {
        // Only the serial number, type, SSID and BSSID are set here; the three other fields start
        // as null.
        return ConnectedDevice.WifiLocalWifiRemote(
            serialNumber,
            null,
            null,
            null,
            deviceType,
            ssid,
            bssid
        )
    }

    /**
     * Creates a new instance of [ConnectedDevice.BleLocalWifiRemote].
     * @param [serialNumber] the serial number of the device.
     * @param [deviceType] the type of device to add
     * @param [associatedLockId] the id of the associated lock, if any.
     *
     * @see newWifiLocalConnectedDevice
     */
    fun newBleLocalConnectedDevice(
        serialNumber: String,
        deviceType: ConnectedDeviceType,
        associatedLockId: String? = null
    ): ConnectedDevice {
        // Only the serial number, type and optional lock id are set; the other two fields start as
        // null.
        return ConnectedDevice.BleLocalWifiRemote(
            serialNumber,
            null,
            null,
            associatedLockId,
            deviceType
        )
    }

    /**
     * Creates the [DeviceConnectionSetupOrchestrator] used to set up the connection of a device.
     * @param [deviceInfo] information about the device, used to choose the discovery and connection implementations.
     */
    fun newWifiSetupOrchestrator(
        context: Context,
        deviceInfo: DeviceInfo
    ): DeviceConnectionSetupOrchestrator {
        // VENUS goes through the AP flow chosen by SDK level with the Venus connection interface
        // factory. LOCK goes through BLE with no state archiving.
        return when(deviceInfo.identification.device.type) {
            ConnectedDeviceType.VENUS -> newApSetupOrchestratorForSdk(
                context, VenusBridgeConnectionInterfaceFactory()
            )
            ConnectedDeviceType.LOCK -> BaseDeviceConnectionSetupOrchestrator(
                DummyDeviceStateArchiver(),
                NonSdkBleDeviceDiscoveryAgent(),
                NonSdkBleDeviceConnectionDelegate()
            )
        }
    }

    /**
     * Creates a signal strength collector.
     * @param [deviceInfo] info about the device whose signal strength will be reported when the collector is started.
     */
    fun newSignalStrengthCollector(deviceInfo: DeviceInfo): ISignalStrengthCollector {
        // Both types need the associated lock; a null lock throws NullPointerException here.
        return when (deviceInfo.identification.device.type) {
            ConnectedDeviceType.VENUS -> SignalStrengthCollectors.VenusSignalStrengthCollector(
                apiClient,
                deviceInfo.identification.lock!!
            )
            ConnectedDeviceType.LOCK -> SignalStrengthCollectors.TitanSignalStrengthCollector(
                apiClient,
                deviceInfo.identification.lock!!
            )
        }
    }
}
