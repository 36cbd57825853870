/*
 * Declares a parcelable connected device whose type and serial number are non-null; other
 * identifiers are nullable.
 */
package com.brabefen.luna.wifi.setup.model.intf

import android.os.Parcelable
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType

interface ConnectedDeviceIntf : Parcelable {
    val type: ConnectedDeviceType
    val id: String?
    val bridgeId: String?
    val serialNumber: String
    val associatedLockId: String?
}
