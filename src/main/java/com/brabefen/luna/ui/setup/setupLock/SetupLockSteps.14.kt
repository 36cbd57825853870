package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these steps can cover both without an else branch; Parcelable so steps
 * fit in a Bundle.
 */
sealed class SetupLockSteps(): SetupSteps(), Parcelable {


    @Parcelize
    data class SetupStepWifiStep(
        var setupResultType: SetupResultType? = SetupResultType.DEFAULT,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var setupStepContainerChildNode: SetupStepContainerImpl? = null,
    ): SetupLockSteps() {
        /**
         * Steps start as DEFAULT unless given another value.
         */
        enum class SetupResultType() {
            POSITIVE,
            SKIP,
            DEFAULT
        }
    }

    @Parcelize
    data class SignalStrengthTestStep(
        var capabilitiesInput : CapabilitiesInput?,
        var lockId : String?,
    ): SetupLockSteps()
}
