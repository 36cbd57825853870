/*
 * Models the two ways a bridge setup can start as immutable parcelable variants: a new bridge,
 * which also carries Wi-Fi and universal device identifiers, or an existing one. Each update
 * method returns a copy of the same variant with the changed fields, so callers must keep the
 * returned value. The bridge type is worked out on each read from the serial number, and a new
 * bridge falls back to its universal device ID.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

import com.brabefen.luna.constants.BridgeType

import kotlinx.android.parcel.Parcelize

sealed class BridgeSetupType : BridgeSetupIntf {

    @Parcelize
    data class SetupNewBridge(
        override val serialNumber: String?,
        override val lockId: String?,
        override val bridgeId: String?,
        override val ssid: String?,
        override val bssid: String?,
        override val universalDeviceID: String?
    ) : BridgeSetupType(), NewBridge

    @Parcelize
    data class SetupExistBridge(
        override val serialNumber: String?,
        override val lockId: String?,
        override val bridgeId: String?
    ) : BridgeSetupType(), ExistBridge

    fun updateBridgeId(bridgeId: String?): BridgeSetupType {
        return when(this) {
            is SetupNewBridge -> this.copy(bridgeId = bridgeId)
            is SetupExistBridge -> this.copy(bridgeId = bridgeId)
        }
    }

    fun updateLockId(lockId: String?): BridgeSetupType {
        return when(this) {
            is SetupNewBridge -> this.copy(lockId = lockId)
            is SetupExistBridge -> this.copy(lockId = lockId)
        }
    }

    /**
     * On an existing bridge only the serial number changes, and the ssid and bssid arguments are
     * dropped because that variant has no such fields.
     */
    fun updateSerialNumber(serialNumber: String?, ssid: String?, bssid: String?): BridgeSetupType {
        return when(this) {
            is SetupNewBridge -> this.copy(serialNumber = serialNumber, ssid = ssid, bssid = bssid)
            is SetupExistBridge -> this.copy(serialNumber = serialNumber)
        }
    }

    val bridgeType: BridgeType?
        get() = when(this) {
            is SetupNewBridge -> {
                // A null or blank serial number is skipped in favour of the universal device ID,
                // and if both are missing the type is null.
                if(!serialNumber.isNullOrBlank()) {
                    BridgeType.fromSerialNumber(serialNumber)
                } else if(!universalDeviceID.isNullOrBlank()) {
                    BridgeType.fromUniversalDeviceId(universalDeviceID)
                } else
                    null
            }
            is SetupExistBridge -> {
                if(!serialNumber.isNullOrBlank()) {
                    BridgeType.fromSerialNumber(serialNumber)
                } else
                    null
            }
        }
}
