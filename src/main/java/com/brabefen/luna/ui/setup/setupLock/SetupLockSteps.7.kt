package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import kotlinx.parcelize.Parcelize

/**
 * Sealed class representing the steps of the lock setup flow.
 * Each step is parcelable and carries the data needed for its stage.
 */
sealed class SetupLockSteps : SetupSteps(), Parcelable {

    /**
     * Represents the existing multi-device bridge step, carrying the bridge, lock and capability data.
     */
    @Parcelize
    @StabilityInferred(parameters = 0)
    data class ExistingMultiDeviceBridgeStep(
        var setupResultType: SetupResultType?,
        var setupNewBridge: BridgeSetupType.SetupNewBridge?,
        var capabilitiesInput: CapabilitiesInput?,
        var bridgeSerialNumber: String?,
        var lockId: String?,
        var bridgeId: String?,
    ): SetupLockSteps() {

        /**
         * Scoped to this step, so it is a different type from the InsideDoorPinStep enum of the
         * same name. The property using it is nullable, so null is a third state besides the two
         * constants. Parcelize stores enum constants by name, so renaming one breaks restoring a
         * saved step.
         */
        enum class SetupResultType { BRIDGE_SETUP_SUCCESS, DEFAULT }
    }

    /**
     * Represents the incompatible phone step in the setup process.
     */
    @Parcelize
    @StabilityInferred(parameters = 0)
    data class IncompatiblePhoneStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps()

    /**
     * Represents the back action from the initial step of the setup process.
     */
    @Parcelize
    @StabilityInferred(parameters = 1)
    object InitialStepBackAction : SetupLockSteps()

    /**
     * Represents the inside door PIN step.
     */
    @Parcelize
    @StabilityInferred(parameters = 0)
    data class InsideDoorPinStep(
        var lockCapabilitiesInput: CapabilitiesInput?,
        var setupResultType: SetupResultType
    ) : SetupLockSteps() {

        /**
         * The property using this enum is non-null, so every InsideDoorPinStep must be given an
         * explicit result.
         */
        enum class SetupResultType { RESULT_SUCCESS, RESULT_DEFAULT }
    }

    /**
     * Interface for setup navigation events that involve a determinator selection.
     * Implementers carry an optional DeterminatorSelection value.
     */
    interface HasDeterminatorSelection {
        var determinatorSelection: DeterminatorSelection?
    }

    /**
     * Interface for setup navigation events that involve lockCapabilitiesInput.
     */
    interface HasLockCapabilitiesInput {
        var lockCapabilitiesInput: CapabilitiesInput?
    }

    /**
     * Interface for setup navigation events that involve doorPositionSensorCapabilitiesInput.
     */
    interface HasDoorPositionSensorCapabilitiesInput: HasLockCapabilitiesInput {
        /**
         * Extends HasLockCapabilitiesInput, so implementers must also carry lockCapabilitiesInput.
         */
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }
}
