package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import kotlinx.parcelize.Parcelize

/**
 * Each subclass is parcelized from its primary-constructor properties, so every property type,
 * including CapabilitiesInput and SetupStepContainerImpl, must itself be parcelable.
 */
sealed class SetupLockSteps: SetupSteps(), Parcelable {

    @Parcelize
    data class UnityModuleRegistrationStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?
    ): SetupLockSteps()

    @Parcelize
    data class UnityModuleRegistrationConfirmationInstructions(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) : SetupLockSteps() {
        /**
         * This is a separate type from the identical enum nested in
         * UnityInstallationInstructionsSteps, so values of one cannot be assigned to the other.
         */
        enum class SetupResultType {
            RESULT_OPEN_LINK,
            RESULT_DEFAULT,
            RESULT_BACK,
            RESULT_OK
        }
    }

    @Parcelize
    data class UnityModuleRegistrationConfirmationWebView(
        var capabilitiesInput: CapabilitiesInput?
    ): SetupLockSteps()

    @Parcelize
    data class UnityInstallationInstructionsSteps (
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) : SetupLockSteps() {
        enum class SetupResultType {
            RESULT_OPEN_LINK,
            RESULT_DEFAULT,
            RESULT_BACK,
            RESULT_OK
        }
    }

}
