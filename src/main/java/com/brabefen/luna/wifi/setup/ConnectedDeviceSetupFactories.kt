/*
 * Builds the DeviceInfo used for setup, always with WIFI infrastructure and password-text
 * authentication, and picks an Encrypter from the device type. The deprecated builder differs from
 * ConnectedDeviceSetupFactory.newDeviceInfo: it takes a Lock instead of an id and can choose a
 * keyed encrypter.
 */
package com.brabefen.luna.wifi.setup

import com.brabefen.luna.model.Lock
import com.brabefen.luna.wifi.setup.model.AuthenticationMethod
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.InfrastructureConnectionTechnology
import com.brabefen.luna.wifi.setup.model.impl.BridgeDataEncrypter
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.impl.ConnectionAuthenticationImpl
import com.brabefen.luna.wifi.setup.model.impl.DeviceIdentificationImpl
import com.brabefen.luna.wifi.setup.model.impl.DeviceInfoImpl
import com.brabefen.luna.wifi.setup.model.impl.NoEncryptionEncrypter
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.model.intf.Encrypter
import okio.ByteString.Companion.decodeHex

/**
 * Creates [com.brabefen.luna.wifi.setup.model.intf.DeviceInfo] instances
 */
object ConnectedDeviceSetupFactories {

    @Deprecated("Used in first iteration of the revamp, please use newWifiLocalConnectedDevice(...) or newBleLocalConnectedDevice(...) along with newDeviceInfo(ConnectedDevice, Lock?)")
    @JvmStatic
    fun newDeviceInfo(device: ConnectedDevice, associatedLock: Lock?, authKey: String? = null): DeviceInfo {
        // The device's associated lock id is replaced with the lock's ID, or set to null when
        // associatedLock is null.
        return DeviceInfoImpl(
            DeviceIdentificationImpl(device.updateAssociatedLockId(associatedLock?.getID())),
            ConnectedDeviceSetupFactory.getDirectCommunicationMethod(device),
            InfrastructureConnectionTechnology.WIFI,
            ConnectionAuthenticationImpl(
                AuthenticationMethod.PASSWORD_TEXT,
                createEncrypter(device.type, authKey ?: "")
            )
        )
    }

    /**
     * The when is exhaustive over ConnectedDeviceType, so adding a type forces a new branch here.
     */
    internal fun createEncrypter(type: ConnectedDeviceType, authKey: String): Encrypter = when(type) {
        // authKey is read as hex, so "0a1b" becomes the bytes 0x0A, 0x1B. An odd length or a
        // non-hex character makes decodeHex throw.
        ConnectedDeviceType.VENUS -> BridgeDataEncrypter(authKey.decodeHex().toByteArray(), "AES/CBC/PKCS5Padding")
        // Locks get no encryption, and authKey is ignored for them.
        ConnectedDeviceType.LOCK -> NoEncryptionEncrypter()
    }
}
