package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import kotlinx.parcelize.Parcelize

// Parcelable lock setup steps, including the steps that carry Wi-Fi provisioning and
// remote device setup data, and the setup result enum.
sealed class SetupLockSteps : SetupSteps(), Parcelable {

    /**
     * Parcelize writes these constructor properties, so each type must be parcelable.
     */
    @Parcelize
    data class ExistRemoteDeviceStep(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps() {

        /**
         * Parcelize stores enums by name, so renaming a constant breaks restoring saved steps.
         */
        enum class SetupResultType {
            REMOTE_DEVICE_SETUP_SUCCESS,
            DEFAULT;
        }

    }
    /**
     * Only capabilitiesInput, deviceId and bridgeId may be null.
     */
    @Parcelize
    data class ExistMultiDeviceBridgeWifiProvisionStep(
        var capabilitiesInput: CapabilitiesInput?,
        var serialNumber: String,
        var deviceId: String?,
        var device:ConnectedDeviceType,
        var ssid: String,
        var bssid: String,
        var bridgeId: String?,
        var associatedLockId: String,
    ) : SetupLockSteps()

}
