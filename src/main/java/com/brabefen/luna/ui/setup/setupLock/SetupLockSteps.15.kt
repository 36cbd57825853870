package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps: SetupSteps(), Parcelable {

    // This is the master wrapping step for the setup process
    @Parcelize
    data class SmartLockSetup(
        var setupResultType: SetupResultType = SetupResultType.RESULT_DEFAULT,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var scannedLocks: ArrayList<String>,
        var setupStepRemoteFactoryContainerChildNode: SetupStepContainerImpl?,
        var setupStepIncompatiblePhoneContainerChildNode: SetupStepContainerImpl?,
        var lockCapabilities: LockCapabilities? = null,
        var serialNumber: String? = null,
        var hostHardwareId: String? = null,
        var productImageUrl: String? = null,
        var failedToRegisterMessage: String? = null,
    ): SetupLockSteps() {
        enum class SetupResultType {
            /**
             * RESULT_DEFAULT is the constructor default, so it marks a setup whose outcome has not
             * been set yet.
             */
            RESULT_OK, RESULT_REMOTE_FACTORY_RESET, RESULT_INCOMPATIBLE_PHONE_ACTIVITY, RESULT_RESTART, RESULT_QUIT, RESULT_DEFAULT
        }
    }


    // Uses WebView, only for Unity.
    @Parcelize
    data class UnityInstallationInstallationWebViewSteps(
        var capabilitiesInput: CapabilitiesInput?,
    ): SetupLockSteps()
}
