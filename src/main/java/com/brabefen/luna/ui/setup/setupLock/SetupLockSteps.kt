/*
 * Describes the lock setup flow as a closed set of step values, each saved and restored through
 * Android's Parcelable via @Parcelize. Each step is a data class holding what its screen needs,
 * such as capability inputs, lock or bridge ids, serial numbers and sometimes a child
 * SetupStepContainerImpl. Most steps also carry their own nested SetupResultType enum, which
 * records how the step ended. Because the properties are mostly var, a step is usually updated in
 * place rather than copied. The three interfaces at the end let door position sensor steps be read
 * and updated without knowing their concrete class.
 */
package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.reskin.QuitType
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import kotlinx.parcelize.Parcelize

/**
 * Because the hierarchy is sealed, a when over SetupLockSteps can be exhaustive, and adding a step
 * breaks such whens until they handle it. Every subclass here calls SetupLockSteps() with no
 * argument, so SetupSteps always gets parentIsLogicNode = false. NewRemoteDeviceStep and
 * WifiProvisionStep instead override the parentIsLogicNode property, so reads of it on those two
 * return their own constructor value. Equality and hashCode come from the data-class properties,
 * and most of those are var, so changing a property changes the hash of an instance already placed
 * in a hashed collection.
 */
sealed class SetupLockSteps(parentIsLogicNode: Boolean = false): SetupSteps(parentIsLogicNode), Parcelable {


    //region steps

    @Parcelize
    data class AddOwnersToLockStep(
        var lockId: String?,
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    /**
     * Both fields are val and have defaults, so BackButtonExitSetup() asks for a confirmation and
     * carries no quitType.
     */
    @Parcelize
    data class BackButtonExitSetup (
        val shouldShowConfirm: Boolean = true,
        val quitType: QuitType? = null
    ) : SetupLockSteps()

    /**
     * Implements both interfaces, so generic code can replace determinatorSelection and both
     * capability inputs on this step through those interfaces.
     */
    @Parcelize
    data class DoorPositionSensorCalibrationStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput
    {
        // The constructor defaults setupResultType to DEFAULT, and it stays DEFAULT until
        // something writes SUCCESS.
        enum class SetupResultType {SUCCESS, DEFAULT}
    }

   /**
    * Does not implement HasDeterminatorSelection, so code that matches on that interface skips
    * this step. setupResourcesResponse defaults to null.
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

    /**
     * Same carried state as the calibration step, with its own result enum.
     */
    @Parcelize
    data class DoorPositionSensorFirmwareUpdateStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?,
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput {

        /**
         * Each nested SetupResultType is a separate type, so this SUCCESS is not equal to the
         * calibration step's SUCCESS, and a comparison must name the enclosing class.
         */
        enum class SetupResultType {
            SUCCESS, DEFAULT;
        }
    }

    /**
     * Carries the same three inputs as the other sensor steps but has no result field, so no
     * outcome can be recorded on it.
     */
    @Parcelize
    data class DoorPositionSensorInstallInstructionsWebView(
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(),
        HasDeterminatorSelection,
        HasDoorPositionSensorCapabilitiesInput

    @Parcelize
    data class DoorPositionSensorInstallationSteps(
        var setupResultType: SetupResultType,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) : SetupLockSteps(),
        HasDeterminatorSelection,
        HasDoorPositionSensorCapabilitiesInput {

        /**
         * RESULT_OPEN_LINK, RESULT_DEFAULT and RESULT_BACK are the only outcomes; this enum has no
         * OK or SUCCESS value.
         */
        enum class SetupResultType {
            RESULT_OPEN_LINK,
            RESULT_DEFAULT,
            RESULT_BACK
        }
    }

    @Parcelize
    data class DoorPositionSensorSetupStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var determinatorSelection: DeterminatorSelection?,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDeterminatorSelection, HasDoorPositionSensorCapabilitiesInput {

        /**
         * Adds BACK beside SUCCESS and DEFAULT, unlike the calibration and firmware enums.
         */
        enum class SetupResultType {
            SUCCESS,
            BACK,
            DEFAULT
        }
    }

    /**
     * Holds only the two capability inputs, without a determinator selection.
     */
    @Parcelize
    data class DoorPositionSensorQRScanStep(
        var setupResultType: SetupResultType = SetupResultType.DEFAULT,
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps(), HasDoorPositionSensorCapabilitiesInput {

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
         * There is no BACK here, unlike the scan step's enum.
         */
        enum class SetupResultType {
            SUCCESS,
            DEFAULT
        }
    }

    /**
     * Implements only HasLockCapabilitiesInput, so code typed on
     * HasDoorPositionSensorCapabilitiesInput does not match it. setupResultType has no default.
     */
    @Parcelize
    data class DotOnboardingStep(
        override var lockCapabilitiesInput: CapabilitiesInput?,
        var setupResultType: SetupResultType
    ) :
        SetupLockSteps(), HasLockCapabilitiesInput {
        enum class SetupResultType {
            RESULT_CONTINUE, RESULT_DEFAULT
        }
    }

    /**
     * lockCapabilities is a non-null val, so it must be known when the step is built and cannot be
     * replaced later. The capability input here is the plain capabilitiesInput, not the interface
     * property.
     */
    @Parcelize
    data class DoorSenseInstallationSteps(
        val lockCapabilities: LockCapabilities,
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) :
        SetupLockSteps() {
        enum class SetupResultType {
            /**
             * RESULT_OK is an extra value compared with LockInstallationSteps' enum.
             */
            RESULT_OPEN_LINK, RESULT_DEFAULT, RESULT_BACK, RESULT_OK
        }
    }

    @Parcelize
    data class DoorsenseInstallInstructionsWebView(
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    /**
     * Has neither a result field nor a determinator selection.
     */
    @Parcelize
    data class DoorPositionSensorSuccessStep(
        override var lockCapabilitiesInput: CapabilitiesInput?,
        override var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    ): SetupLockSteps(), HasDoorPositionSensorCapabilitiesInput

    /**
     * setupResultType is nullable and has no default, so callers must pass DEFAULT or null
     * explicitly.
     */
    @Parcelize
    data class ExistRemoteDeviceStep(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps() {

        enum class SetupResultType {
            REMOTE_DEVICE_SETUP_SUCCESS,
            DEFAULT;
        }

    }
    /**
     * Has the same fields as WifiProvisionStep except parentIsLogicNode. serialNumber, ssid, bssid
     * and associatedLockId are non-null, so they must be resolved before the step is built.
     */
    @Parcelize
    data class ExistMultiDeviceBridgeWifiProvisionStep(
        var capabilitiesInput: CapabilitiesInput?,
        var serialNumber: String,
        var deviceId: String?,
        var device:ConnectedDeviceType,
        var ssid: String,
        var bssid: String,
        var bridgeId: String?,
        var associatedLockId: String,
    ) : SetupLockSteps()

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
         * BRIDGE_SETUP_SUCCESS is the only non-default outcome.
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
         * One success value and one default value.
         */
        enum class SetupResultType { RESULT_SUCCESS, RESULT_DEFAULT }
    }

    /**
     * lockCapabilities is non-null but var, so it must be given at construction and can be swapped
     * later.
     */
    @Parcelize
    data class InstallationSteps(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        var lockCapabilities: LockCapabilities
        ) : SetupLockSteps() {
        enum class SetupResultType {
            RESULT_DEFAULT,
            /**
             * RESULT_DEVICE_INSTALLED is the only non-default value.
             */
            RESULT_DEVICE_INSTALLED
        }
    }

    /**
     * setupResultType is nullable with no default, so null and DEFAULT are two separate states
     * that callers may need to handle.
     */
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

    /**
     * Same as IntegratedWifiStep plus a nullable bridgeId.
     */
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

    /**
     * Same shape and enum values as IntegratedWifiStep, but as a separate type.
     */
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

    @Parcelize
    data class LockInstallInstructionsWebView(
        var capabilitiesInput: CapabilitiesInput?
    ) : SetupLockSteps()

    /**
     * Carries only the capability input and lock id.
     */
    @Parcelize
    data class LockCalibrationSteps(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?
    ) : SetupLockSteps()

    /**
     * Like DoorSenseInstallationSteps without lockCapabilities and without RESULT_OK.
     */
    @Parcelize
    data class LockInstallationSteps(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        val setupStepContainerChildNode: SetupStepContainerImpl? = null
    ) : SetupLockSteps() {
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
            /**
             * RESULT_RESTART is the only non-default outcome recorded here.
             */
            RESULT_DEFAULT, RESULT_RESTART
        }
    }

    @Parcelize
    data class MasterCodeSetupStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps()

    /**
     * parentIsLogicNode is listed first with a default, so callers that skip it must pass the
     * later arguments by name.
     */
    @Parcelize
    data class NewRemoteDeviceStep(
        override val parentIsLogicNode: Boolean = false,
        var setupResultType: SetupResultType?,
        var setupNewBridge: BridgeSetupType.SetupNewBridge?,
        var capabilitiesInput: CapabilitiesInput?,
        var serialNumber: String?,
        var lockId: String?,
        var universalDeviceID: String?,
        var setupDeviceType: AAEDeviceType?,
        var setupResourcesResponse: SetupResourcesResponse? = null,
    ) : SetupLockSteps() {
        /**
         * Splits bridge success into regular and optimized variants, has a cancel for the
         * optimized variant, and a separate hub success. Matching on this enum must cover all five
         * values.
         */
        enum class SetupResultType {
            BRIDGE_SETUP_SUCCESS,
            OPTIMIZED_BRIDGE_SETUP_SUCCESS,
            OPTIMIZED_BRIDGE_SETUP_CANCEL,
            HUB_SETUP_SUCCESS,
            DEFAULT
        }
    }

    /**
     * Carries only the capability input and lock id.
     */
    @Parcelize
    data class PartnersIntegrationStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
    ) : SetupLockSteps()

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
        /**
         * Uses RESULT_OK for success, unlike the sensor steps, which use SUCCESS.
         */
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

    /**
     * setupResultType is required, and scannedLocks is non-null, so an empty list must be passed
     * when there are no scans.
     */
    @Parcelize
    data class RemoteFactoryResetStep(
        var setupResultType: SetupResultType,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var scannedLocks: ArrayList<String>
    ) :
        SetupLockSteps() {
        /**
         * RESULT_TAKE_ME_TO_LOCK is the only non-default result.
         */
        enum class SetupResultType {
            RESULT_TAKE_ME_TO_LOCK,
            RESULT_DEFAULT
        }
    }

    /**
     * Every property except the required ones is nullable. The bridge and hub container nodes,
     * setupMode and setupResourcesResponse default to null.
     */
    @Parcelize
    data class ScanBarcodeStep(
        var setupResultType: SetupResultType?,
        var setupDeviceTypes: AAEDeviceType?,
        var serialNumber: String?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var bridgeSetupV2ContainerNode: SetupStepContainerImpl? = null,
        var hubSetupContainerNode: SetupStepContainerImpl? = null,
        var setupMode: SetupMode? = null,
        var setupResourcesResponse: SetupResourcesResponse? = null
    ) : SetupLockSteps() {
        enum class SetupResultType {
            SUCCESS,
            BACK,
            DEFAULT
        }
    }

    /**
     * Has four optional child container slots, one for each kind of wifi path in its enum except
     * DEFAULT.
     */
    @Parcelize
    data class SelectWifiTypeStep(
        var setupResultType: SetupResultType?,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var wifiBridgeSerialNumber: String?,
        var wifiBridgeId: String?,
        var setupStepIntegratedWifiStepChildNode: SetupStepContainerImpl? = null,
        var setupStepNewExternalRemoteDeviceStepChildNode: SetupStepContainerImpl? = null,
        var setupStepExistRemoteDeviceStepChildNode: SetupStepContainerImpl? = null,
        var setupStepExistExternalMultiDeviceBridgeStepChildNode: SetupStepContainerImpl? = null
    ): SetupLockSteps() {

        @Suppress("UNUSED")
        enum class SetupResultType {
            /**
             * Integrated wifi on the lock itself; the other non-default values distinguish a new
             * external bridge from an existing multi-device bridge, with or without a hub.
             */
            INTEGRATED_WIFI,
            NEW_EXTERNAL_WIFI_BRIDGE,
            EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE_AND_HUB,
            EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE,
            DEFAULT
        }

    }

    /**
     * Holds only the lock id.
     */
    @Parcelize
    data class SetupCompletedStep(
        var lockId: String?
    ): SetupLockSteps()

    /**
     * setupResultType defaults to DEFAULT but is nullable, so null is still allowed.
     */
    @Parcelize
    data class SetupStepWifiStep(
        var setupResultType: SetupResultType? = SetupResultType.DEFAULT,
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var setupStepContainerChildNode: SetupStepContainerImpl? = null,
    ): SetupLockSteps() {
        enum class SetupResultType() {
            /**
             * SKIP is an extra value here that the IntegratedWifi enums do not have.
             */
            POSITIVE,
            SKIP,
            DEFAULT
        }
    }

    /**
     * Carries only the capability input and lock id.
     */
    @Parcelize
    data class SignalStrengthTestStep(
        var capabilitiesInput : CapabilitiesInput?,
        var lockId : String?,
    ): SetupLockSteps()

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
             * Has six outcomes, including remote factory reset, incompatible phone, restart and
             * quit, which line up with the two child container slots above.
             */
            RESULT_OK, RESULT_REMOTE_FACTORY_RESET, RESULT_INCOMPATIBLE_PHONE_ACTIVITY, RESULT_RESTART, RESULT_QUIT, RESULT_DEFAULT
        }
    }


    // Uses WebView, only for Unity.
    @Parcelize
    data class UnityInstallationInstallationWebViewSteps(
        var capabilitiesInput: CapabilitiesInput?,
    ): SetupLockSteps()

    /**
     * Carries only the capability input and lock id.
     */
    @Parcelize
    data class UnityModuleRegistrationStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?
    ): SetupLockSteps()

    /**
     * Same fields and enum values as UnityInstallationInstructionsSteps, but as a separate type.
     */
    @Parcelize
    data class UnityModuleRegistrationConfirmationInstructions(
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

    /**
     * Holds only the capability input.
     */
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

    /**
     * Like ExistMultiDeviceBridgeWifiProvisionStep, but also overrides parentIsLogicNode with a
     * default of false.
     */
    @Parcelize
    data class WifiProvisionStep(
        override val parentIsLogicNode: Boolean = false,
        var capabilitiesInput: CapabilitiesInput?,
        var serialNumber: String,
        var deviceId: String?,
        var device: ConnectedDeviceType,
        var ssid: String,
        var bssid: String,
        var bridgeId: String?,
        var associatedLockId: String
    ) : SetupLockSteps()

    /**
     * setupResultType is non-null with no default, so one of the two values below must be chosen
     * at construction.
     */
    @Parcelize
    data class XMWifiSetupStep(
        var capabilitiesInput: CapabilitiesInput?,
        var lockId: String?,
        var setupResultType: SetupResultType
    ) : SetupLockSteps() {
        enum class SetupResultType {
            RESULT_SUCCESS,
            /**
             * RESULT_EXIT sits beside RESULT_SUCCESS; this enum has no default value.
             */
            RESULT_EXIT
        }
    }

    //endregion

    //region interfaces
    interface HasDeterminatorSelection {
        /**
         * Lets a selection be read or replaced on any implementing step without a cast to its
         * class.
         */
        var determinatorSelection: DeterminatorSelection?
    }

    /**
     * Interface for setup navigation events that involve lockCapabilitiesInput.
     */
    interface HasLockCapabilitiesInput {
        var lockCapabilitiesInput: CapabilitiesInput?
    }

    /**
     * Extends HasLockCapabilitiesInput, so every sensor step that implements this must also expose
     * lockCapabilitiesInput and matches checks for either interface.
     */
    interface HasDoorPositionSensorCapabilitiesInput : HasLockCapabilitiesInput {
        var doorPositionSensorCapabilitiesInput: CapabilitiesInput?
    }

    //endregion
}
