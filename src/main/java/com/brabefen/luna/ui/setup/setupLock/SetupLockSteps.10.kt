package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType

import kotlinx.parcelize.Parcelize

/**
 * Only NewRemoteDeviceStep overrides parentIsLogicNode, so the other steps always report false.
 */
abstract class SetupLockSteps(
    open val parentIsLogicNode: Boolean = false,
) : SetupSteps(), Parcelable {

    @Parcelize
    data class MasterCodeSetupStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps()

    @Parcelize
    data class NewRemoteDeviceStep(
        override val parentIsLogicNode: Boolean = false,
        var setupResultType: SetupResultType?,
        var setupNewBridge: BridgeSetupType.SetupNewBridge?,
        var capabilitiesInput: CapabilitiesInput?,
        var serialNumber: String?,
        var lockId: String?,
        var universalDeviceID: String?,
        var setupDeviceType: AAEDeviceType?,
        var setupResourcesResponse: SetupResourcesResponse? = null,
    ) : SetupLockSteps() {
        enum class SetupResultType {
            BRIDGE_SETUP_SUCCESS,
            OPTIMIZED_BRIDGE_SETUP_SUCCESS,
            OPTIMIZED_BRIDGE_SETUP_CANCEL,
            HUB_SETUP_SUCCESS,
            DEFAULT
        }
    }

    @Parcelize
    data class PartnersIntegrationStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps()
}
