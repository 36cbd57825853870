package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps : SetupSteps(), Parcelable {

    interface HasDeterminatorSelection {
        var determinatorSelection: DeterminatorSelection?
    }

    /**
     * Extends HasLockCapabilitiesInput, so any step holding door position sensor input must also
     * expose lockCapabilitiesInput, as QuestionnaireSteps does.
     */
    interface HasDoorPositionSensorCapabilitiesInput : HasLockCapabilitiesInput {
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }

    /**
     * Questionnaire path
     */
    @Parcelize
    data class QuestionnaireSteps(
        var setupResultType: SetupResultType,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?,
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput {
        enum class SetupResultType {
            RESULT_OK, RESULT_DEFAULT, RESULT_BACK
        }
    }

    /**
     * QR Code path
     */
    @Parcelize
    data class QRSetupSteps(
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    /**
     * Common steps
     */

    @Parcelize
    data class RegisterLockStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockCapabilities: LockCapabilities?,
        var lockId: String?,
        var serialNumber: String?,
        var scannedLocks: ArrayList<String>,
        var hostHardwareId: String?,
        var productImageUrl: String?,
        var failedToRegisterMessage: String?,
    ) : SetupLockSteps()

}
