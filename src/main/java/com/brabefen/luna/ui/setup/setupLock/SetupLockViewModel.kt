/*
 * Drives a device setup wizard. At construction it builds a starting step graph from the device
 * type and posts it through LiveData. Each later activity result then goes through
 * performNextStep. That method either quits, goes back, or records the outcome on the current step
 * and asks SetupLockStepManager for the next node. stepNode is the state shared by all handlers:
 * each one reads its current step, may edit the graph, and then replaces stepNode before posting
 * it. calibrationRetry carries a lock calibration failure forward, so a later door sense result
 * goes back instead of advancing.
 */
package com.brabefen.luna.ui.setup.setupLock

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.model.setup.determinator.ValueParameter
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.firstRun.onboarding.toDeviceType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.reskin.QuitType
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.toAAEDevice
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built through an assisted factory. The caller of SetupLockViewModelFactory supplies
 * lockCapabilities, capabilitiesInput and nfcSupported, while the repository and the dispatcher
 * come from injection.
 */
@HiltViewModel(assistedFactory = SetupLockViewModelFactory::class)
class SetupLockViewModel @AssistedInject constructor(
    val lockRepository: LockRepository,
    @Assisted val lockCapabilities: LockCapabilities?,
    @Assisted val capabilitiesInput: CapabilitiesInput,
    @Assisted val nfcSupported: Boolean,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Set to true only by a LockCalibrationSteps result of 3002 when both stored capabilities and
     * a step capabilitiesInput exist. Cleared by calibration RESULT_OK, or consumed by the next
     * DoorSenseInstallationSteps result that is neither 0 nor 111.
     */
    var calibrationRetry = false

    /**
     * init sets this synchronously. Every later update uses postValue, because those updates can
     * run on the coroutine dispatcher rather than the main thread.
     */
    var nextSetupStep = MutableLiveData<StepNode>()

    /**
     * Current position in the step graph. Every branch of init assigns it, so it is initialized
     * before any other method can read it.
     */
    private lateinit var stepNode: StepNode

    init {
        // The type comes from capabilitiesInput alone, which is why the door position sensor flow
        // can start even when lockCapabilities is null.
        val deviceType = DeviceType.fromCapabilitiesInput(capabilitiesInput)
        stepNode = when (deviceType) {
            DeviceType.DOOR_POSITION_SENSOR -> {
                SetupLockStepManager.startDoorPositionSensorSetup(capabilitiesInput)
            }
            else -> {
                // For every other type, a null lockCapabilities falls through to the run block,
                // and the wizard starts from an empty step container.
                lockCapabilities?.let { capabilities ->
                    when (deviceType) {
                        // Sahara has its own start flow. All remaining types use startSetup, the
                        // only start call that takes nfcSupported.
                        DeviceType.SAHARA ->
                            SetupLockStepManager.startSaharaSetup(capabilities, capabilitiesInput)
                        else ->
                            SetupLockStepManager.startSetup(
                                capabilities, capabilitiesInput, nfcSupported)
                    }
                } ?: run {
                    // A mutable empty list keeps the container editable, in the same way as the
                    // containers the handlers below modify.
                    SetupStepContainerImpl(mutableListOf())
                }
            }
        }
        // setValue delivers the first node immediately, so it is already in place when an observer
        // attaches. Unlike postValue, it must run on the main thread.
        nextSetupStep.value = stepNode
    }

    /**
     * Lets SetupLockStepManager compute the back node from the current graph. It is reached from
     * performNextStep for result 0, from the door sense retry path, or by direct calls.
     */
    fun navigateBack() {
        stepNode = SetupLockStepManager.getBackButtonActionStep(stepNode)
        // postValue because this can run inside the coroutine started by performNextStep on the
        // injected dispatcher.
        nextSetupStep.postValue(stepNode)
    }

    /**
     * Single entry point for activity results. Routing happens inside viewModelScope, so pending
     * work is cancelled when the view model is cleared, and the handlers must post rather than set
     * LiveData.
     */
    fun performNextStep(resultCode: Int, data: Intent?) {
        // Every handler, including the repository lookups in handleActivityResult, runs on the
        // injected dispatcher instead of the caller's thread.
        viewModelScope.launch(dispatcher) {
            when (resultCode) {
                RESULT_QUIT_PRESSED -> {
                    showExitSetup()
                }
                // RESULT_BACK_PRESSED is 0, the same value as Activity.RESULT_CANCELED. A canceled
                // activity result therefore always goes back here and never reaches
                // handleActivityResult through this method.
                RESULT_BACK_PRESSED -> {
                    navigateBack()
                }
                else -> {
                    // All other codes land here, including Activity.RESULT_OK (-1) and the custom
                    // codes such as 111, 2001 or 3002.
                    handleActivityResult(resultCode, data)
                }
            }
        }
    }

    /**
     * Replaces the whole graph with one exit step, so any steps still ahead are dropped. The quit
     * type is Lock only when the current step is one of the four kinds below and has a non-null
     * lockId; otherwise it is Keychain.
     */
    fun showExitSetup() {
        // Passed to the exit step as its first argument.
        val noBack = false
        // The when yields null for any other step, or when the lockId is null, and the elvis then
        // picks Keychain. For example, a ScanBarcodeStep whose lockId is null ends up as
        // QuitType.Keychain.
        val quitType = when (val step = stepNode.current) {
            is SetupLockSteps.ScanBarcodeStep -> {
                step.lockId?.let { id -> QuitType.Lock(id) }
            }
            is SetupLockSteps.SetupStepWifiStep -> {
                step.lockId?.let { id -> QuitType.Lock(id) }
            }
            is SetupLockSteps.SelectWifiTypeStep -> {
                step.lockId?.let { id -> QuitType.Lock(id) }
            }
            is SetupLockSteps.ExistRemoteDeviceStep -> {
                step.lockId?.let { id -> QuitType.Lock(id) }
            }
            else -> null
        } ?: QuitType.Keychain
        // A fresh container whose only entry is the exit step, so getNextStep and navigateBack
        // later work from that single step.
        stepNode = SetupStepContainerImpl(mutableListOf(SetupLockSteps.BackButtonExitSetup(noBack, quitType)))
        nextSetupStep.postValue(stepNode)
    }

    /**
     * Maps a result code and its intent extras onto the current step, sometimes editing the graph,
     * then advances. Steps with no branch still advance. Unmatched codes inside a branch leave the
     * step's previous setupResultType untouched.
     */
    @Suppress("ComplexMethod")
    fun handleActivityResult(resultCode: Int, data: Intent?) {
        when (val current = stepNode.current) {
            is SetupLockSteps.QRSetupSteps -> {
                // Reads the serial from the barcode result extra and stores it on the step's own
                // capabilitiesInput, if that input exists.
                val serialNumber = data?.extras?.get("com.brabefen.luna.ui.setup.barcode::result.serial")
                (stepNode.current as SetupLockSteps.QRSetupSteps).capabilitiesInput?.serialNumber = serialNumber as String
            }

            is SetupLockSteps.InstallationSteps -> {
                // Only 10001 records RESULT_DEVICE_INSTALLED. Any other code keeps the earlier
                // result type and still advances.
                if (resultCode == 10001) {
                    current.setupResultType = SetupLockSteps.InstallationSteps.SetupResultType.RESULT_DEVICE_INSTALLED
                }
            }

            is SetupLockSteps.QuestionnaireSteps -> {
                // On RESULT_OK the parcelable selection is stored and then acted on by subtype.
                // Any other code marks the step RESULT_BACK.
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.QuestionnaireSteps.SetupResultType.RESULT_OK
                    val selection = data?.extras?.getParcelable<DeterminatorSelection>("DeterminatorSelection")
                    current.determinatorSelection = selection
                    when (selection) {
                        is DeterminatorSelection.HostHardwareId -> {
                            // Copies the chosen host hardware id into the step's
                            // lockCapabilitiesInput. Nothing is copied when that input is null.
                            current.lockCapabilitiesInput?.hostHardwareID = selection.hostHardwareId
                        }
                        is DeterminatorSelection.Setting -> {
                            if (selection.value == ValueParameter.MAGNET) {
                                // Runs before getNextStep at the end of this method, so the graph
                                // edit is already in place when the next node is chosen.
                                SetupLockStepManager.removeCalibrationStepForDoorPositionSensor(stepNode)
                            }
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                } else {
                    current.setupResultType = SetupLockSteps.QuestionnaireSteps.SetupResultType.RESULT_BACK
                }
            }
            is SetupLockSteps.XMWifiSetupStep -> {
                // RESULT_OK records success. Any other code removes the first
                // PartnersIntegrationStep from the container's list, which requires stepNode to be
                // a SetupStepContainerImpl for the cast to succeed.
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.XMWifiSetupStep.SetupResultType.RESULT_SUCCESS
                } else {
                    (stepNode as SetupStepContainerImpl).setupStepList
                        .find { it is SetupLockSteps.PartnersIntegrationStep }
                        ?.let { partnersIntegrationStep ->
                            (stepNode as SetupStepContainerImpl).setupStepList.remove(partnersIntegrationStep)
                        }
                }
                // Runs for every result code, so lockId becomes null whenever the extra is absent.
                current.lockId = data?.extras?.getString("com.brabefen.lock_extras_key")
            }
            is SetupLockSteps.LockInstallationSteps -> {
                // The mapping 0 to RESULT_BACK, 111 to RESULT_OPEN_LINK and 112 to RESULT_DEFAULT
                // is repeated for the three installation step types below. Other codes leave
                // setupResultType unchanged.
                when (resultCode) {
                    0 -> {
                        current.setupResultType = SetupLockSteps.LockInstallationSteps.SetupResultType.RESULT_BACK
                    }
                    111 -> {
                        current.setupResultType = SetupLockSteps.LockInstallationSteps.SetupResultType.RESULT_OPEN_LINK
                    }
                    112 -> {
                        current.setupResultType = SetupLockSteps.LockInstallationSteps.SetupResultType.RESULT_DEFAULT
                    }
                }
            }
            is SetupLockSteps.DoorPositionSensorInstallationSteps -> {
                when (resultCode) {
                    0 -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorInstallationSteps.SetupResultType.RESULT_BACK
                    }
                    111 -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorInstallationSteps.SetupResultType.RESULT_OPEN_LINK
                    }
                    112 -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorInstallationSteps.SetupResultType.RESULT_DEFAULT
                    }
                }
            }
            is SetupLockSteps.UnityInstallationInstructionsSteps -> {
                when (resultCode) {
                    0 -> {
                        current.setupResultType = SetupLockSteps.UnityInstallationInstructionsSteps.SetupResultType.RESULT_BACK
                    }
                    111 -> {
                        current.setupResultType = SetupLockSteps.UnityInstallationInstructionsSteps.SetupResultType.RESULT_OPEN_LINK
                    }
                    112 -> {
                        current.setupResultType = SetupLockSteps.UnityInstallationInstructionsSteps.SetupResultType.RESULT_DEFAULT
                    }
                }
            }
            is SetupLockSteps.UnityModuleRegistrationConfirmationInstructions -> {
                when (resultCode) {
                    0 -> {
                        current.setupResultType = SetupLockSteps.UnityModuleRegistrationConfirmationInstructions.SetupResultType.RESULT_BACK
                    }
                    111 -> {
                        current.setupResultType = SetupLockSteps.UnityModuleRegistrationConfirmationInstructions.SetupResultType.RESULT_OPEN_LINK
                    }
                    112 -> {
                        current.setupResultType = SetupLockSteps.UnityModuleRegistrationConfirmationInstructions.SetupResultType.RESULT_DEFAULT
                    }
                }
            }
            is SetupLockSteps.DoorSenseInstallationSteps -> {
                // 0 and 111 map as in the installation steps. Every other code means RESULT_OK,
                // unless a previous 3002 calibration failure set calibrationRetry.
                val result = when (resultCode) {
                    0 -> SetupLockSteps.DoorSenseInstallationSteps.SetupResultType.RESULT_BACK
                    111 -> SetupLockSteps.DoorSenseInstallationSteps.SetupResultType.RESULT_OPEN_LINK
                    else -> {
                        // With the flag set, one result is spent going back: the flag is cleared,
                        // navigateBack posts the back node, and the return skips getNextStep so
                        // the back node is not advanced again. A later -1 then records RESULT_OK.
                        if (calibrationRetry) {
                            calibrationRetry = false
                            navigateBack()
                            return
                        }
                        SetupLockSteps.DoorSenseInstallationSteps.SetupResultType.RESULT_OK
                    }
                }
                current.setupResultType = result
            }
            is SetupLockSteps.SmartLockSetup -> {
                when (resultCode) {
                    // On RESULT_OK every field the step needs is copied from the extras. A missing
                    // scanned lock list becomes an empty ArrayList rather than null, and a present
                    // one is copied into a new ArrayList.
                    Activity.RESULT_OK -> {
                        current.setupResultType = SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_OK
                        data?.extras?.let {
                            (stepNode.current as SetupLockSteps.SmartLockSetup).lockId =
                                it.getString("com.brabefen.lock_extras_key")
                            (stepNode.current as SetupLockSteps.SmartLockSetup).serialNumber =
                                it.getString("lock_sn")
                            (stepNode.current as SetupLockSteps.SmartLockSetup).scannedLocks = it.getStringArrayList(
                                "scanned_lock"
                            )?.let { scannedLocks -> ArrayList(scannedLocks) } ?: ArrayList()
                            (stepNode.current as SetupLockSteps.SmartLockSetup).lockCapabilities = Compatibility.getParcelableCompat(it, "lock_capabilities", LockCapabilities::class.java)
                            (stepNode.current as SetupLockSteps.SmartLockSetup).hostHardwareId = it.getString("host_hardware_id")
                            (stepNode.current as SetupLockSteps.SmartLockSetup).productImageUrl = it.getString("product_image_url")
                            (stepNode.current as SetupLockSteps.SmartLockSetup).failedToRegisterMessage =
                                it.getString("failed_to_register_msg")
                        }
                        (stepNode.current as SetupLockSteps.SmartLockSetup).lockId?.let {
                            // After the extras are read, a lockId found in the local store
                            // overrides the step capabilitiesInput serial with the stored lock's
                            // serial.
                            lockRepository.lockFromDB(it)?.apply {
                                (stepNode.current as SetupLockSteps.SmartLockSetup).capabilitiesInput?.serialNumber = this.serial
                            }
                        }
                    }
                    // Codes 2001 to 2003 only set a result type and copy no extras.
                    2001 -> {
                        current.setupResultType = SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_INCOMPATIBLE_PHONE_ACTIVITY
                    }
                    2002 -> {
                        current.setupResultType = SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_RESTART
                    }
                    2003 -> {
                        current.setupResultType = SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_QUIT
                    }
                    2004 -> {
                        // Code 2004 appends the locks from EXTRAS_SCANNED_LOCK_LIST to the step's
                        // existing list instead of replacing it. It reads a different key from the
                        // one the RESULT_OK branch uses.
                        val unpairedLockSetup = stepNode.current as SetupLockSteps.SmartLockSetup
                        current.setupResultType = SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_REMOTE_FACTORY_RESET
                        data?.extras?.let {
                            val scannedLocks = it.getStringArrayList(EXTRAS_SCANNED_LOCK_LIST)
                            if (scannedLocks != null) {
                                unpairedLockSetup.scannedLocks.addAll(scannedLocks)
                            }
                        }
                    }
                }
            }
            is SetupLockSteps.RegisterLockStep -> {
                // Only RESULT_OK with a lock_id extra changes the step. The id becomes both lockId
                // and capabilitiesInput.deviceID, and the stored lock supplies the serial.
                if (resultCode == Activity.RESULT_OK) {
                    val lockId = data?.extras?.getString("lock_id")
                    lockId?.let {
                        current.lockId = it
                        current.capabilitiesInput?.deviceID = it
                        lockRepository.lockFromDB(it)?.apply {
                            current.capabilitiesInput?.serialNumber = this.serial
                        }
                    }
                }
            }
            is SetupLockSteps.RemoteFactoryResetStep -> {
                // Only code 2 records RESULT_TAKE_ME_TO_LOCK, with the lock id read from
                // EXTRAS_TAKE_ME_TO_LOCK.
                if (2 == resultCode) {
                    current.lockId = data?.extras?.getString(EXTRAS_TAKE_ME_TO_LOCK)
                    current.setupResultType = SetupLockSteps.RemoteFactoryResetStep.SetupResultType.RESULT_TAKE_ME_TO_LOCK
                }
            }
            is SetupLockSteps.SetupStepWifiStep -> {
                // RESULT_OK maps to POSITIVE and -2 to SKIP. Other codes keep the earlier result
                // type.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        current.setupResultType = SetupLockSteps.SetupStepWifiStep.SetupResultType.POSITIVE
                    }
                    -2 -> {
                        current.setupResultType = SetupLockSteps.SetupStepWifiStep.SetupResultType.SKIP
                    }
                }
            }
            is SetupLockSteps.SelectWifiTypeStep -> {
                when (resultCode) {
                    1005 -> {
                        // The as? casts give null when the extra is missing or is not a String, so
                        // both bridge fields may be cleared.
                        current.wifiBridgeSerialNumber =
                            data?.extras?.get("ChooseWifiOptionActivity:bridgeSerialNumber") as? String
                        current.wifiBridgeId =
                            data?.extras?.get("ChooseWifiOptionActivity:bridgeID") as? String
                        current.setupResultType = SetupLockSteps.SelectWifiTypeStep.SetupResultType.EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE
                    }
                    1001, 2001 -> {
                        // 1001 and 2001 take the bridge id from the stored lock for the step's
                        // lockId. The id is null if that lock or its bridge is not stored.
                        current.wifiBridgeId = lockRepository.lockFromDB(current.lockId)?.bridge?.id
                        current.setupResultType = SetupLockSteps.SelectWifiTypeStep.SetupResultType.INTEGRATED_WIFI
                    }
                    1002, 2002 ->
                        current.setupResultType = SetupLockSteps.SelectWifiTypeStep.SetupResultType.NEW_EXTERNAL_WIFI_BRIDGE
                    1003 -> {
                        // Code 1003 overwrites the step's lockId from the extras, which can set it
                        // to null.
                        current.lockId = data?.extras?.get("ChooseWifiOptionActivity:lockID") as? String
                        current.setupResultType = SetupLockSteps.SelectWifiTypeStep.SetupResultType.EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE_AND_HUB
                    }
                    1004 -> current.setupResultType = SetupLockSteps.SelectWifiTypeStep.SetupResultType.DEFAULT
                    2003 -> current.setupResultType = SetupLockSteps.SelectWifiTypeStep.SetupResultType.EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE_AND_HUB
                }
            }
            is SetupLockSteps.IntegratedWifiStep -> {
                // Unlike the branches above, these binary steps always overwrite the result: only
                // RESULT_OK is POSITIVE, and every other code becomes DEFAULT.
                current.setupResultType = when (resultCode) {
                    Activity.RESULT_OK -> SetupLockSteps.IntegratedWifiStep.SetupResultType.POSITIVE
                    else -> SetupLockSteps.IntegratedWifiStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.IntegratedWifiWifiTestStep -> {
                current.setupResultType = when (resultCode) {
                    Activity.RESULT_OK -> SetupLockSteps.IntegratedWifiWifiTestStep.SetupResultType.POSITIVE
                    else -> SetupLockSteps.IntegratedWifiWifiTestStep.SetupResultType.DEFAULT

                }
            }

            is SetupLockSteps.IntegratedWifiV2Step -> {
                current.setupResultType = when (resultCode) {
                    Activity.RESULT_OK -> SetupLockSteps.IntegratedWifiV2Step.SetupResultType.POSITIVE
                    else -> SetupLockSteps.IntegratedWifiV2Step.SetupResultType.DEFAULT

                }
            }

            is SetupLockSteps.NewRemoteDeviceStep -> {
                // Result codes are read differently for each remote device type, so the same code
                // can mean different outcomes for a bridge and for a hub.
                when (current.setupDeviceType) {
                    AAEDeviceType.BRIDGE -> {
                        when (resultCode) {
                            1000 -> {
                                // Code 1000 takes the lock id from the intent extra. The lock id
                                // is stored even when it is null.
                                val lockId = data?.getStringExtra("com.brabefen.lock_extras_key")
                                current.lockId = lockId
                                current.setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.OPTIMIZED_BRIDGE_SETUP_SUCCESS
                            }
                            1001 -> {
                                current.setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.OPTIMIZED_BRIDGE_SETUP_CANCEL
                            }
                            else -> {
                                val bridgeSerialNumber =
                                    data?.extras?.get("ChooseWifiOptionActivity:bridgeSerialNumber") as? String
                                val bridgeSetup =
                                    data?.getParcelableExtra<BridgeSetupType.SetupNewBridge>("bridgeSetup:result")
                                // A bridge setup counts only when serialNumber, ssid, bssid and
                                // lockId are all non-null. A missing parcel or any null field
                                // gives DEFAULT.
                                if (bridgeSetup?.serialNumber != null && bridgeSetup.ssid != null && bridgeSetup.bssid != null && bridgeSetup.lockId != null) {
                                    current.setupNewBridge = bridgeSetup
                                    current.setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.BRIDGE_SETUP_SUCCESS
                                } else {
                                    current.setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.DEFAULT
                                }
                            }
                        }
                    }
                    AAEDeviceType.WINDOW_ACTUATOR_HUB -> {
                        // For a hub, only code 2 is success. Everything else becomes DEFAULT.
                        if (resultCode == 2) {
                            current.setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.HUB_SETUP_SUCCESS
                        } else {
                            current.setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.DEFAULT
                        }
                    }
                    else -> {
                        // Other device types only log a warning. The step keeps its previous
                        // result type, yet the flow still advances below.
                        LOG.warn("haven't handled this device type ${current.setupDeviceType} when setting up a new bridge step")
                    }
                }
            }
            is SetupLockSteps.ScanBarcodeStep -> {
                when (resultCode) {
                    // A validated serial is always stored. SUCCESS additionally needs the setup
                    // resources parcel to carry a non-null deviceType, which is converted with
                    // toAAEDevice and stored together with the whole response.
                    SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_VALIDATED.code -> {
                        val serialNumber = data?.extras?.getString("serialNumber")
                        current.serialNumber = serialNumber
                        val setupResourceIdentifier = data?.extras?.let {
                            Compatibility.getParcelableCompat(it, "SetupResourceIdentifier", SetupResourcesResponse::class.java)
                        }

                        setupResourceIdentifier?.deviceType?.let {
                            current.setupDeviceTypes = it.toAAEDevice()
                            current.setupResourcesResponse = setupResourceIdentifier
                            current.setupResultType =
                                SetupLockSteps.ScanBarcodeStep.SetupResultType.SUCCESS
                        } ?: run {
                            // Without a device type, the stored device types are cleared, so a
                            // value left from an earlier scan does not survive.
                            current.setupDeviceTypes = null
                            current.setupResultType =
                                SetupLockSteps.ScanBarcodeStep.SetupResultType.DEFAULT
                        }
                    }
                    9 -> {
                        // Missing extras give -1. Extras without the key give the Bundle.getInt
                        // default of 0. Only a positive value, for example 3, is passed to
                        // toDeviceType; 0 and -1 both end in DEFAULT.
                        val onboardingType = data?.extras?.getInt("ONBOARDINGTYPE")
                            ?: -1
                        if (onboardingType > 0) {
                            // Identified successfully
                            current.setupDeviceTypes = onboardingType.toDeviceType()
                            current.setupResultType =
                                SetupLockSteps.ScanBarcodeStep.SetupResultType.SUCCESS
                        } else {
                            current.setupDeviceTypes = null
                            current.setupResultType =
                                SetupLockSteps.ScanBarcodeStep.SetupResultType.DEFAULT
                        }
                    }
                    // The collector's canceled code maps to BACK. Any code matched by none of the
                    // branches above maps to DEFAULT.
                    SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_COLLECTION_CANCELED.code -> {
                        current.setupResultType = SetupLockSteps.ScanBarcodeStep.SetupResultType.BACK
                    }
                    else -> {
                        current.setupResultType = SetupLockSteps.ScanBarcodeStep.SetupResultType.DEFAULT
                    }
                }
            }
            is SetupLockSteps.ExistingMultiDeviceBridgeStep -> {

                // The result code is ignored here. The outcome depends only on the bridge parcel
                // being present with all four fields non-null.
                val bridgeSetup =
                    data?.getParcelableExtra<BridgeSetupType.SetupNewBridge>("bridgeSetup:result")
                if (bridgeSetup?.serialNumber != null && bridgeSetup.ssid != null && bridgeSetup.bssid != null && bridgeSetup.lockId != null) {
                    current.setupNewBridge = bridgeSetup
                    current.setupResultType = SetupLockSteps.ExistingMultiDeviceBridgeStep.SetupResultType.BRIDGE_SETUP_SUCCESS
                } else {
                    current.setupResultType = SetupLockSteps.ExistingMultiDeviceBridgeStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.ExistRemoteDeviceStep -> {
                // The door position sensor steps that follow are decided mostly by RESULT_OK
                // alone. Only the QR scan and setup steps give RESULT_CANCELED its own BACK
                // result.
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.ExistRemoteDeviceStep.SetupResultType.REMOTE_DEVICE_SETUP_SUCCESS
                } else {
                    current.setupResultType = SetupLockSteps.ExistRemoteDeviceStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.DoorPositionSensorQREntryStep -> {
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorQREntryStep.SetupResultType.SUCCESS
                } else {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorQREntryStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.DoorPositionSensorQRScanStep -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Builds a fresh CapabilitiesInput carrying only the scanned serial,
                        // replacing any earlier sensor input on the step.
                        current.doorPositionSensorCapabilitiesInput =
                            CapabilitiesInput(serialNumber = data?.extras?.getString("serialNumber"))
                        current.setupResultType = SetupLockSteps.DoorPositionSensorQRScanStep.SetupResultType.SUCCESS
                    }
                    Activity.RESULT_CANCELED -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorQRScanStep.SetupResultType.BACK
                    }
                    else -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorQRScanStep.SetupResultType.DEFAULT
                    }
                }
            }
            is SetupLockSteps.DoorPositionSensorDeviceFoundStep -> {
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorDeviceFoundStep.SetupResultType.SUCCESS
                } else {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorDeviceFoundStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.DoorPositionSensorSetupStep -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorSetupStep.SetupResultType.SUCCESS
                        // The id and serial are written only if the step already holds a sensor
                        // capabilities input. With a null input, the safe calls skip both writes
                        // while SUCCESS is still recorded.
                        current.doorPositionSensorCapabilitiesInput?.deviceID =
                            data?.extras?.getString("com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorid")
                        current.doorPositionSensorCapabilitiesInput?.serialNumber =
                            data?.extras?.getString("com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorserialnumber")
                    }
                    Activity.RESULT_CANCELED -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorSetupStep.SetupResultType.BACK
                    }
                    else -> {
                        current.setupResultType = SetupLockSteps.DoorPositionSensorSetupStep.SetupResultType.DEFAULT
                    }
                }
            }
            is SetupLockSteps.DoorPositionSensorFirmwareUpdateStep -> {
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorFirmwareUpdateStep.SetupResultType.SUCCESS
                } else {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorFirmwareUpdateStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.DoorPositionSensorCalibrationStep -> {
                if (resultCode == Activity.RESULT_OK) {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorCalibrationStep.SetupResultType.SUCCESS
                } else {
                    current.setupResultType = SetupLockSteps.DoorPositionSensorCalibrationStep.SetupResultType.DEFAULT
                }
            }
            is SetupLockSteps.LockUpdateStep -> {
                when (resultCode) {
                    // After a successful update, the graph is adjusted using the view model's
                    // constructor capabilitiesInput and the stored lock's capabilities. No
                    // adjustment happens when the lock or its capabilities are not stored.
                    Activity.RESULT_OK -> {
                        current.setupResultType = SetupLockSteps.LockUpdateStep.SetupResultType.RESULT_DEFAULT
                        lockRepository.lockFromDB(current.lockId)?.capabilities?.let { capabilities ->
                            SetupLockStepManager.updateSetupNodeAfterLockUpdateStep(capabilitiesInput, capabilities, stepNode)
                        }
                    }
                    // Code 5003 records RESULT_RESTART. Other codes keep the earlier result type.
                    5003 -> {
                        current.setupResultType = SetupLockSteps.LockUpdateStep.SetupResultType.RESULT_RESTART
                    }
                }
            }
            is SetupLockSteps.LockCalibrationSteps -> {
                when (resultCode) {
                    // Success clears the retry flag before the manager edits the graph, so a later
                    // door sense result advances normally.
                    Activity.RESULT_OK -> {
                        calibrationRetry = false
                        SetupLockStepManager.updateSetupNodeAfterCalibrationSuccess(stepNode)
                    }
                    // The flag is set and the failure edit applied only when the stored lock has
                    // capabilities and the step has a capabilitiesInput. Otherwise nothing
                    // changes, but the flow still advances.
                    3002 -> {
                        lockRepository.lockFromDB(current.lockId)?.capabilities?.let { lockCapabilities ->
                            current.capabilitiesInput?.let { currentLockCapabilities ->
                                calibrationRetry = true
                                SetupLockStepManager.updateSetupNodeAfterCalibrationFailure(lockCapabilities, currentLockCapabilities, stepNode)
                            }
                        }
                    }
                }
            }
            is SetupLockSteps.DotOnboardingStep -> {
                // Only RESULT_OK continues. Every other code becomes RESULT_DEFAULT.
                current.setupResultType = when (resultCode) {
                    Activity.RESULT_OK -> SetupLockSteps.DotOnboardingStep.SetupResultType.RESULT_CONTINUE
                    else -> SetupLockSteps.DotOnboardingStep.SetupResultType.RESULT_DEFAULT
                }
            }
            is SetupLockSteps.InsideDoorPinStep -> {
                // Same binary rule as above: RESULT_OK is success, and anything else is
                // RESULT_DEFAULT.
                current.setupResultType = when (resultCode) {
                    Activity.RESULT_OK -> SetupLockSteps.InsideDoorPinStep.SetupResultType.RESULT_SUCCESS
                    else -> SetupLockSteps.InsideDoorPinStep.SetupResultType.RESULT_DEFAULT
                }
            }
        }

        // Reached after every branch except the door sense retry return. The manager picks the
        // next node from the graph as the branch left it, including any removals or updates made
        // above.
        stepNode = SetupLockStepManager.getNextStep(stepNode)
        // postValue because this method normally runs on the dispatcher coroutine started by
        // performNextStep.
        nextSetupStep.postValue(stepNode)
    }

    /**
     * The result code constants drive performNextStep's routing. The extra keys are read by the
     * SmartLockSetup 2004 branch and the RemoteFactoryResetStep branch.
     */
    companion object {
        /**
         * Tagged with the class's simple name. It is used only for the unhandled remote device
         * type warning.
         */
        val LOG: Logger = LoggerFactory.getLogger(SetupLockViewModel::class.java.simpleName)
        const val RESULT_QUIT_PRESSED = -10
        const val RESULT_BACK_PRESSED = 0
        const val EXTRAS_SCANNED_LOCK_LIST = "lock_list"
        const val EXTRAS_TAKE_ME_TO_LOCK = "take_me_to_lock"
    }
}
