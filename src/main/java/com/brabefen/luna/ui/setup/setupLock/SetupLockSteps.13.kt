package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import kotlinx.parcelize.Parcelize

abstract class SetupLockSteps: SetupSteps(), Parcelable {

    /**
     * Parcelize writes every primary-constructor property, so each child node type must itself be
     * parcelable; the null defaults let callers omit nodes.
     */
    @Parcelize
    data class SelectWifiTypeStep(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var wifiBridgeSerialNumber: String?,
        var wifiBridgeId: String?,
        var setupStepIntegratedWifiStepChildNode: SetupStepContainerImpl? = null,
        var setupStepNewExternalRemoteDeviceStepChildNode: SetupStepContainerImpl? = null,
        var setupStepExistRemoteDeviceStepChildNode: SetupStepContainerImpl? = null,
        var setupStepExistExternalMultiDeviceBridgeStepChildNode: SetupStepContainerImpl? = null
    ): SetupLockSteps() {

        @Suppress("UNUSED")
        enum class SetupResultType {
            INTEGRATED_WIFI,
            NEW_EXTERNAL_WIFI_BRIDGE,
            EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE_AND_HUB,
            EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE,
            DEFAULT
        }

    }

    @Parcelize
    data class SetupCompletedStep(
        var lockId: String?
    ): SetupLockSteps()

}
