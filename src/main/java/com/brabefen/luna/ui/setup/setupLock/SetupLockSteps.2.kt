package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import kotlinx.parcelize.Parcelize

sealed class SetupLockSteps(
    parentIsLogicNode: Boolean = false
) : SetupSteps(parentIsLogicNode), Parcelable {

    interface HasDeterminatorSelection {
        var determinatorSelection: DeterminatorSelection?
    }

    // Steps that also carry the door position sensor's capabilities
    interface HasDoorPositionSensorCapabilitiesInput : HasLockCapabilitiesInput {
        /**
         * Extends HasLockCapabilitiesInput, so every implementer must also override
         * lockCapabilitiesInput; both inputs travel in the same step.
         */
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }


   /**
    * Parcelize writes and restores only the primary-constructor properties, so any state a step
    * must keep belongs there.
    */
   @Parcelize
   data class DoorPositionSensorDeviceFoundStep(
       var setupResultType: SetupResultType = SetupResultType.DEFAULT,
       override var lockCapabilitiesInput: CapabilitiesInput?,
       override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?,
       var setupResourcesResponse: SetupResourcesResponse? = null,
   ) : SetupLockSteps(), HasDoorPositionSensorCapabilitiesInput {

       enum class SetupResultType {
           SUCCESS, DEFAULT;
       }
   }

    @Parcelize
    data class DoorPositionSensorFirmwareUpdateStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?,
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput {

        /**
         * Distinct from the found step's enum of the same name; the two cannot be assigned to each
         * other.
         */
        enum class SetupResultType {
            SUCCESS, DEFAULT;
        }
    }

}
