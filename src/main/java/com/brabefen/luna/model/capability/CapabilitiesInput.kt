package com.brabefen.luna.model.capability

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Describes input needed for resolving capabilities from a device.
 *
 * All parameters are nullable due to the differing
 * levels of information available due to Retro-fit etc.
 *
 * @property deviceType The device type, i.e Mortise
 * @property deviceID The device ID
 * @property universalDeviceID The UDID
 * @property serialNumber The serial number of the device
 * @property hostID The host ID of the lock if it is installed
 * @property hostHardwareID The Hardware ID of the host
 * @property productID The Product ID of the device
 * @property productTypeID The ProductTypeID of the device if the device is NOT installed to a hub.
 * @property deviceInstalled If the device is installed in a hub.
 * @property moduleSerialNumber The serial number of the scanned module a lock is set up from.
 */
@Parcelize
data class CapabilitiesInput @JvmOverloads constructor(
    var deviceType: String? = null,
    var deviceID: String? = null,
    var serialNumber: String? = null,
    var universalDeviceID: String? = null,
    var hostID: String? = null,
    var hostHardwareID: String? = null,
    var productID: Int? = null,
    var productTypeID: Int? = null,
    var deviceInstalled: Boolean? = null,
    var moduleSerialNumber: String? = null
) : Parcelable {

    /**
     * Key strings are matched exactly as written and do not follow the property names. "udID",
     * "hID" and "hhID" differ from universalDeviceID, hostID and hostHardwareID, so renaming a
     * property must not change its key. TOP_LEVEL_HOST_KEY has no matching property in this class.
     */
    companion object {
        /**
         * Key for setting the [serialNumber]
         */
        const val SERIAL_NUMBER_KEY = "serialNumber"

        /**
         * Key for settting the [deviceType]
         */
        const val DEVICE_TYPE_KEY = "deviceType"

        /**
         * Key for setting the [deviceID]
         */
        const val DEVICE_ID_KEY = "deviceID"

        /**
         * Key for the UDID.
         */
        const val UDID_KEY = "udID"

        /**
         * Key for the hID.
         */
        const val HOST_ID_KEY = "hID"

        /**
         * Key for the hhID
         */
        const val HHID_KEY = "hhID"

        /**
         * Key for the Product ID.
         */
        const val PRODUCT_ID_KEY = "productID"

        /**
         * Key for the topLevelHost.
         */
        const val TOP_LEVEL_HOST_KEY = "topLevelHost"

        /**
         * Key for the Product Type ID
         */
        const val PRODUCT_TYPE_ID_KEY = "productTypeID"
    }
}
