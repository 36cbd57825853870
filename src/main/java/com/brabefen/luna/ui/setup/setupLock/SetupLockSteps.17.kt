package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps(override val parentIsLogicNode: Boolean = false) : SetupSteps(), Parcelable {
    /**
     * All fields are constructor properties, so each is written to the Parcel and used by equals
     * and hashCode.
     */
    @Parcelize
    data class WifiProvisionStep(
        override val parentIsLogicNode: Boolean = false,
        var capabilitiesInput: CapabilitiesInput?,
        var serialNumber: String,
        var deviceId: String?,
        var device: ConnectedDeviceType,
        var ssid: String,
        var bssid: String,
        var bridgeId: String?,
        var associatedLockId: String
    ) : SetupLockSteps()

    /**
     * parentIsLogicNode isn't overridden here, so this step always reports false.
     */
    @Parcelize
    data class XMWifiSetupStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var setupResultType: SetupResultType
    ) : SetupLockSteps() {
        enum class SetupResultType {
            RESULT_SUCCESS,
            RESULT_EXIT
        }
    }
}
