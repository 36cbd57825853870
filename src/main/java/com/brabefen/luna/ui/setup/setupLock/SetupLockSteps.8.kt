package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps : SetupSteps(), Parcelable {

    /**
     * Here setupResultType and lockCapabilities are non-null, while every field of the other steps
     * is nullable.
     */
    @Parcelize
    data class InstallationSteps(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        var lockCapabilities: LockCapabilities
        ) : SetupLockSteps() {
        /**
         * Each step nests its own SetupResultType, and these enums are separate types that cannot
         * be swapped between steps.
         */
        enum class SetupResultType {
            RESULT_DEFAULT,
            RESULT_DEVICE_INSTALLED
        }
    }

    @Parcelize
    data class IntegratedWifiStep(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?
        ) : SetupLockSteps() {
        enum class SetupResultType {
            POSITIVE,
            DEFAULT
        }
    }

    @Parcelize
    data class IntegratedWifiV2Step(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var bridgeId: String?
        ) : SetupLockSteps() {
        enum class SetupResultType {
            POSITIVE,
            DEFAULT
        }
    }

    @Parcelize
    data class IntegratedWifiWifiTestStep(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?
        ) : SetupLockSteps() {
        enum class SetupResultType {
            POSITIVE,
            DEFAULT
        }
    }

}
