package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a when over these steps can be exhaustive without an else branch.
 */
sealed class SetupLockSteps : SetupSteps(),
    Parcelable {

    interface HasDeterminatorSelection {
        var determinatorSelection: DeterminatorSelection?
    }

    /**
     * Extending HasLockCapabilitiesInput means every implementer carries both the lock and the
     * door position sensor capabilities input.
     */
    interface HasDoorPositionSensorCapabilitiesInput : HasLockCapabilitiesInput {
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }

    @Parcelize
    data class DoorPositionSensorInstallInstructionsWebView(
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(),
        HasDeterminatorSelection,
        HasDoorPositionSensorCapabilitiesInput

    @Parcelize
    data class DoorPositionSensorInstallationSteps(
        var setupResultType: SetupResultType,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) : SetupLockSteps(),
        HasDeterminatorSelection,
        HasDoorPositionSensorCapabilitiesInput {

        enum class SetupResultType {
            RESULT_OPEN_LINK,
            RESULT_DEFAULT,
            RESULT_BACK
        }
    }
}
