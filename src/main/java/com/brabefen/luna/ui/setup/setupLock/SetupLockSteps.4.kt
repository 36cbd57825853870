package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps : SetupSteps(), Parcelable {

    interface HasDeterminatorSelection {
        var determinatorSelection: DeterminatorSelection?
    }

    interface HasLockCapabilitiesInput {
        var lockCapabilitiesInput: CapabilitiesInput?
    }

    /**
     * Every step carrying the sensor input also carries lockCapabilitiesInput.
     */
    interface HasDoorPositionSensorCapabilitiesInput : HasLockCapabilitiesInput {
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }

    /**
     * Parcelize writes only primary-constructor properties, so state to keep must stay in this
     * list.
     */
    @Parcelize
    data class DoorPositionSensorSetupStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput {

        enum class SetupResultType {
            SUCCESS,
            BACK,
            DEFAULT
        }
    }

    @Parcelize
    data class DoorPositionSensorQRScanStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDoorPositionSensorCapabilitiesInput {

        /**
         * Each step nests its own SetupResultType, so values with the same name are not
         * interchangeable between steps.
         */
        enum class SetupResultType {
            SUCCESS,
            BACK,
            DEFAULT
        }
    }

    @Parcelize
    data class DoorPositionSensorQREntryStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDoorPositionSensorCapabilitiesInput {

        /**
         * Unlike the other two steps, this result has no BACK value, so a when over it covers only
         * SUCCESS and DEFAULT.
         */
        enum class SetupResultType {
            SUCCESS,
            DEFAULT
        }
    }
}
