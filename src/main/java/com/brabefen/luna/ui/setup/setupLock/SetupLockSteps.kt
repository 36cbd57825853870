package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.ui.setup.reskin.QuitType
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps(override val parentIsLogicNode: Boolean = false): SetupSteps(parentIsLogicNode), Parcelable {

    //region steps

    @Parcelize
    data class AddOwnersToLockStep(
        var lockId: String?,
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    /**
     * A confirmation is shown unless the caller passes false. quitType stays null when none is
     * given.
     */
    @Parcelize
    data class BackButtonExitSetup (
        val shouldShowConfirm: Boolean = true,
        val quitType: QuitType? = null
    ) : SetupLockSteps()

    /**
     * setupResultType is DEFAULT until a caller sets SUCCESS.
     */
    @Parcelize
    data class DoorPositionSensorCalibrationStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput
    {
        enum class SetupResultType {SUCCESS, DEFAULT}
    }

    //endregion

    //region interfaces
    interface HasDeterminatorSelection {
        var determinatorSelection: DeterminatorSelection?
    }

    /**
     * Because this extends HasLockCapabilitiesInput, implementers must also override
     * lockCapabilitiesInput.
     */
    interface HasDoorPositionSensorCapabilitiesInput : HasLockCapabilitiesInput {
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }

    //endregion
}
