package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.setup.reskin.SetupMode
import kotlinx.parcelize.Parcelize

/**
 * Both steps here call the no-argument super constructor, so parentIsLogicNode is always false for
 * them.
 */
sealed class SetupLockSteps(parentIsLogicNode: Boolean = false) :
    SetupSteps(parentIsLogicNode), Parcelable {

    /**
     * Parcelize writes every constructor property to the parcel, so each property type must be one
     * Parcelize can write.
     */
    @Parcelize
    data class RemoteFactoryResetStep(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var scannedLocks: ArrayList<String>
    ) :
        SetupLockSteps() {
        enum class SetupResultType {
            RESULT_TAKE_ME_TO_LOCK,
            RESULT_DEFAULT
        }
    }

    /**
     * Unlike RemoteFactoryResetStep, the result type here is nullable, and it uses its own nested
     * enum.
     */
    @Parcelize
    data class ScanBarcodeStep(
        var setupResultType: SetupResultType?,
        var setupDeviceTypes: AAEDeviceType?,
        var serialNumber: String?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var bridgeSetupV2ContainerNode: SetupStepContainerImpl? = null,
        var hubSetupContainerNode: SetupStepContainerImpl? = null,
        var setupMode: SetupMode? = null,
        var setupResourcesResponse: SetupResourcesResponse? = null
    ) : SetupLockSteps() {
        enum class SetupResultType {
            SUCCESS,
            BACK,
            DEFAULT
        }
    }

}
