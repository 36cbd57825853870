package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these steps is exhaustive; every subclass must also be Parcelable to be
 * passed in a Bundle.
 */
sealed class SetupLockSteps(setupStepParentIsLogicNode: Boolean = false) : SetupSteps(setupStepParentIsLogicNode), Parcelable {

    interface HasLockCapabilitiesInput {
        var lockCapabilitiesInput: CapabilitiesInput?
    }
    /**
     * Extends the lock interface, so any step holding door sensor input also exposes lock input.
     */
    interface HasDoorPositionSensorCapabilitiesInput: HasLockCapabilitiesInput {
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }

    @Parcelize
    data class DotOnboardingStep(
        override var lockCapabilitiesInput: CapabilitiesInput?,
        var setupResultType: SetupResultType
    ) :
        SetupLockSteps(), HasLockCapabilitiesInput {
        enum class SetupResultType {
            RESULT_CONTINUE, RESULT_DEFAULT
        }
    }

    /**
     * Not a HasLockCapabilitiesInput, so code reading input through that interface never sees
     * capabilitiesInput here.
     */
    @Parcelize
    data class DoorSenseInstallationSteps(
        val lockCapabilities: LockCapabilities,
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) :
        SetupLockSteps() {
        enum class SetupResultType {
            RESULT_OPEN_LINK, RESULT_DEFAULT, RESULT_BACK, RESULT_OK
        }
    }

    @Parcelize
    data class DoorsenseInstallInstructionsWebView(
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    @Parcelize
    data class DoorPositionSensorSuccessStep(
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ): SetupLockSteps(), HasDoorPositionSensorCapabilitiesInput
}
