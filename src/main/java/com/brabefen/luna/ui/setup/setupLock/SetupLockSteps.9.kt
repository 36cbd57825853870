package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these steps must cover every subclass.
 */
sealed class SetupLockSteps : SetupSteps(), Parcelable {
    @Parcelize
    data class LockInstallInstructionsWebView(
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    @Parcelize
    data class LockCalibrationSteps(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?
    ) : SetupLockSteps()

    @Parcelize
    data class LockInstallationSteps(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) : SetupLockSteps() {
        /**
         * This is a separate enum from LockUpdateStep.SetupResultType despite the shared name.
         */
        enum class SetupResultType {
            RESULT_OPEN_LINK, RESULT_DEFAULT, RESULT_BACK
        }
    }

    @Parcelize
    data class LockUpdateStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var setupResultType: SetupResultType?
    ) : SetupLockSteps() {
        enum class SetupResultType {
            RESULT_DEFAULT, RESULT_RESTART
        }
    }
}
