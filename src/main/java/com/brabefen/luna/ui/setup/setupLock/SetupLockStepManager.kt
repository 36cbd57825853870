/*
 * Builds each kind of setup flow as nested step containers and works out the next node after a
 * screen's result. The screens write their result type and data into the step objects themselves.
 * getNextStep reads those fields, may copy data such as a lock id, a sensor input or a
 * questionnaire answer into later steps, and then moves forward, opens a side path or stays put.
 * Back handling turns into a quit prompt once the lock is registered. Some entry points edit the
 * list in place after a firmware update or a calibration result, so the step list a container
 * holds is shared, mutable state.
 */
package com.brabefen.luna.ui.setup.setupLock

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.capability.WifiSetupMode
import com.brabefen.luna.ui.setup.reskin.QuitType
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType

/**
 * Builds the lock setup flow as SetupStepContainerImpl lists and moves through it. A step whose
 * result calls for a side path (a web view guide, a remote factory reset, a Wi-Fi option) opens a
 * child container whose parentNode is the container it came from; when the child runs out of
 * steps, the flow carries on after the step that opened it.
 */
object SetupLockStepManager {

    /**
     * Installation guide (unless the device is already installed), connection, registration, then
     * the steps the lock's capabilities call for.
     */
    fun startSetup(
        lockCapabilities: LockCapabilities,
        capabilitiesInput: CapabilitiesInput,
        nfcSupported: Boolean
    ): StepNode = SetupStepContainerImpl(
        (lockInstallationSteps(capabilitiesInput) + registrationSteps(capabilitiesInput) +
            postRegistrationSteps(lockCapabilities, capabilitiesInput, null)).toMutableList()
    )

    /**
     * Sahara locks first ask which host hardware the lock is fitted to; the answer sets the
     * hostHardwareID of the capabilities input before installation.
     */
    fun startSaharaSetup(lockCapabilities: LockCapabilities, capabilitiesInput: CapabilitiesInput): StepNode =
        SetupStepContainerImpl(
            (listOf<SetupSteps>(
                SetupLockSteps.QuestionnaireSteps(
                    SetupLockSteps.QuestionnaireSteps.SetupResultType.RESULT_DEFAULT, null, capabilitiesInput, null
                )
            ) + lockInstallationSteps(capabilitiesInput) + registrationSteps(capabilitiesInput) +
                postRegistrationSteps(lockCapabilities, capabilitiesInput, null)).toMutableList()
        )

    /**
     * Door position sensors: the opening style question, the installation guide, the QR scan when
     * no serial number is known yet, then finding, setting up, updating and calibrating the sensor.
     */
    fun startDoorPositionSensorSetup(capabilitiesInput: CapabilitiesInput): StepNode {
        // Order: the questionnaire, then the installation guide with its web view side path.
        val steps = mutableListOf<SetupSteps>(
            SetupLockSteps.QuestionnaireSteps(
                SetupLockSteps.QuestionnaireSteps.SetupResultType.RESULT_DEFAULT, null, null, capabilitiesInput
            ),
            SetupLockSteps.DoorPositionSensorInstallationSteps(
                SetupLockSteps.DoorPositionSensorInstallationSteps.SetupResultType.RESULT_DEFAULT, null, null, capabilitiesInput,
                SetupStepContainerImpl(mutableListOf(SetupLockSteps.DoorPositionSensorInstallInstructionsWebView(null, null, capabilitiesInput)))
            )
        )
        // A known serial number skips the QR scan step entirely.
        if (capabilitiesInput.serialNumber == null) {
            steps += SetupLockSteps.DoorPositionSensorQRScanStep(lockCapabilitiesInput = null, doorPositionSensorCapabilitiesInput = capabilitiesInput)
        }
        // The remaining sensor steps always follow, ending with the success step.
        steps += SetupLockSteps.DoorPositionSensorDeviceFoundStep(lockCapabilitiesInput = null, doorPositionSensorCapabilitiesInput = capabilitiesInput)
        steps += SetupLockSteps.DoorPositionSensorSetupStep(determinatorSelection = null, lockCapabilitiesInput = null, doorPositionSensorCapabilitiesInput = capabilitiesInput)
        steps += SetupLockSteps.DoorPositionSensorFirmwareUpdateStep(determinatorSelection = null, lockCapabilitiesInput = null, doorPositionSensorCapabilitiesInput = capabilitiesInput)
        steps += SetupLockSteps.DoorPositionSensorCalibrationStep(determinatorSelection = null, lockCapabilitiesInput = null, doorPositionSensorCapabilitiesInput = capabilitiesInput)
        steps += SetupLockSteps.DoorPositionSensorSuccessStep(null, capabilitiesInput)
        return SetupStepContainerImpl(steps)
    }

    /**
     * deviceInstalled is nullable, so null counts as not installed and keeps the guide.
     */
    private fun lockInstallationSteps(capabilitiesInput: CapabilitiesInput): List<SetupSteps> =
        if (capabilitiesInput.deviceInstalled == true) emptyList() else listOf(
            SetupLockSteps.LockInstallationSteps(
                SetupLockSteps.LockInstallationSteps.SetupResultType.RESULT_DEFAULT, capabilitiesInput,
                SetupStepContainerImpl(mutableListOf(SetupLockSteps.LockInstallInstructionsWebView(capabilitiesInput)))
            )
        )

    /**
     * RegisterLockStep must sit right after SmartLockSetup, because getNextStep copies the
     * connection step's result only into node.next. registeredLockId also finds the registration
     * point through this step.
     */
    private fun registrationSteps(capabilitiesInput: CapabilitiesInput): List<SetupSteps> = listOf(
        SetupLockSteps.SmartLockSetup(
            capabilitiesInput = capabilitiesInput,
            lockId = null,
            scannedLocks = ArrayList(),
            setupStepRemoteFactoryContainerChildNode = null,
            setupStepIncompatiblePhoneContainerChildNode = null
        ),
        SetupLockSteps.RegisterLockStep(capabilitiesInput, null, null, capabilitiesInput.serialNumber, ArrayList(), null, null, null)
    )

    /**
     * The steps after registration, each present only when the capabilities call for it. The
     * firmware update step comes first, because an update can change the capabilities (see
     * updateSetupNodeAfterLockUpdateStep).
     */
    private fun postRegistrationSteps(
        capabilities: LockCapabilities,
        capabilitiesInput: CapabilitiesInput,
        lockId: String?,
        withUpdate: Boolean = true
    ): List<SetupSteps> {
        // Every step is built with the lockId passed in, which is null at flow start until
        // propagateLockId fills it in.
        val steps = mutableListOf<SetupSteps>()
        // updateSetupNodeAfterLockUpdateStep passes false, so a rebuilt tail gets no second update
        // step.
        if (withUpdate) {
            steps += SetupLockSteps.LockUpdateStep(capabilitiesInput, lockId, SetupLockSteps.LockUpdateStep.SetupResultType.RESULT_DEFAULT)
        }
        if (capabilities.doorSense) {
            steps += doorSenseInstallation(capabilities, capabilitiesInput)
        }
        if (capabilities.calibrationType != null) {
            steps += SetupLockSteps.LockCalibrationSteps(capabilitiesInput, lockId)
        }
        if (capabilities.supportsMasterCodeSetup) {
            steps += SetupLockSteps.MasterCodeSetupStep(capabilitiesInput, lockId)
        }
        if (capabilities.supportsEnrollDotInLockSetup) {
            steps += SetupLockSteps.DotOnboardingStep(capabilitiesInput, SetupLockSteps.DotOnboardingStep.SetupResultType.RESULT_DEFAULT)
        }
        when {
            // At most one Wi-Fi path is added, checked in this order. For example, a lock with
            // both integrated Wi-Fi and Bluetooth gets only the integrated path, and a lock with
            // neither gets no Wi-Fi step.
            capabilities.wifiSetupMode == WifiSetupMode.XUNMEI ->
                steps += SetupLockSteps.XMWifiSetupStep(capabilitiesInput, lockId, SetupLockSteps.XMWifiSetupStep.SetupResultType.RESULT_EXIT)
            capabilities.hasIntegratedWiFi ->
                steps += SetupLockSteps.SetupStepWifiStep(
                    capabilitiesInput = capabilitiesInput, lockId = lockId,
                    setupStepContainerChildNode = SetupStepContainerImpl(
                        mutableListOf(
                            SetupLockSteps.IntegratedWifiStep(SetupLockSteps.IntegratedWifiStep.SetupResultType.DEFAULT, capabilitiesInput, lockId),
                            SetupLockSteps.IntegratedWifiWifiTestStep(SetupLockSteps.IntegratedWifiWifiTestStep.SetupResultType.DEFAULT, capabilitiesInput, lockId)
                        )
                    )
                )
            capabilities.bluetooth ->
                steps += SetupLockSteps.SetupStepWifiStep(
                    capabilitiesInput = capabilitiesInput, lockId = lockId,
                    setupStepContainerChildNode = SetupStepContainerImpl(
                        mutableListOf(SetupLockSteps.SelectWifiTypeStep(SetupLockSteps.SelectWifiTypeStep.SetupResultType.DEFAULT, capabilitiesInput, lockId, null, null))
                    )
                )
        }
        // Added only when the lock lists at least one supported partner.
        if (capabilities.supportedPartners.isNotEmpty()) {
            steps += SetupLockSteps.PartnersIntegrationStep(capabilitiesInput, lockId)
        }
        // Adding owners and the completion step always close the list, in that order.
        steps += SetupLockSteps.AddOwnersToLockStep(lockId, capabilitiesInput)
        steps += SetupLockSteps.SetupCompletedStep(lockId)
        return steps
    }

    private fun doorSenseInstallation(capabilities: LockCapabilities, capabilitiesInput: CapabilitiesInput?) =
        SetupLockSteps.DoorSenseInstallationSteps(
            capabilities, SetupLockSteps.DoorSenseInstallationSteps.SetupResultType.RESULT_DEFAULT, capabilitiesInput,
            SetupStepContainerImpl(mutableListOf(SetupLockSteps.DoorsenseInstallInstructionsWebView(capabilitiesInput)))
        )

    /**
     * Picks the node to show after the current step's result was written into it.
     */
    @Suppress("ComplexMethod")
    fun getNextStep(stepNode: StepNode): StepNode {
        // Anything that is not a SetupStepContainerImpl is returned unchanged.
        val node = stepNode as? SetupStepContainerImpl ?: return stepNode
        // Each branch either returns a chosen node or falls through to advance at the end.
        when (val current = node.current) {
            is SetupLockSteps.LockInstallationSteps -> when (current.setupResultType) {
                // RESULT_OPEN_LINK enters the web view side path and RESULT_BACK steps back. Any
                // other result falls through and advances. The same pattern repeats for the
                // sensor, Unity and DoorSense guides.
                SetupLockSteps.LockInstallationSteps.SetupResultType.RESULT_OPEN_LINK -> return child(node, current.setupStepContainerChildNode)
                SetupLockSteps.LockInstallationSteps.SetupResultType.RESULT_BACK -> return getBackButtonActionStep(node)
                else -> Unit
            }
            is SetupLockSteps.DoorPositionSensorInstallationSteps -> when (current.setupResultType) {
                SetupLockSteps.DoorPositionSensorInstallationSteps.SetupResultType.RESULT_OPEN_LINK -> return child(node, current.setupStepContainerChildNode)
                SetupLockSteps.DoorPositionSensorInstallationSteps.SetupResultType.RESULT_BACK -> return getBackButtonActionStep(node)
                else -> Unit
            }
            is SetupLockSteps.UnityInstallationInstructionsSteps -> when (current.setupResultType) {
                SetupLockSteps.UnityInstallationInstructionsSteps.SetupResultType.RESULT_OPEN_LINK -> return child(node, current.setupStepContainerChildNode)
                SetupLockSteps.UnityInstallationInstructionsSteps.SetupResultType.RESULT_BACK -> return getBackButtonActionStep(node)
                else -> Unit
            }
            is SetupLockSteps.UnityModuleRegistrationConfirmationInstructions -> when (current.setupResultType) {
                SetupLockSteps.UnityModuleRegistrationConfirmationInstructions.SetupResultType.RESULT_OPEN_LINK -> return child(node, current.setupStepContainerChildNode)
                SetupLockSteps.UnityModuleRegistrationConfirmationInstructions.SetupResultType.RESULT_BACK -> return getBackButtonActionStep(node)
                else -> Unit
            }
            is SetupLockSteps.DoorSenseInstallationSteps -> when (current.setupResultType) {
                SetupLockSteps.DoorSenseInstallationSteps.SetupResultType.RESULT_OPEN_LINK -> return child(node, current.setupStepContainerChildNode)
                SetupLockSteps.DoorSenseInstallationSteps.SetupResultType.RESULT_BACK -> return getBackButtonActionStep(node)
                else -> Unit
            }
            is SetupLockSteps.QuestionnaireSteps -> when (current.setupResultType) {
                // Any non-back answer is copied to every step in the root list that takes a
                // determinator selection, such as DoorPositionSensorSetupStep. Child lists are not
                // touched. The flow then advances.
                SetupLockSteps.QuestionnaireSteps.SetupResultType.RESULT_BACK -> return getBackButtonActionStep(node)
                else -> root(node).setupStepList.filterIsInstance<SetupLockSteps.HasDeterminatorSelection>()
                    .forEach { it.determinatorSelection = current.determinatorSelection }
            }
            is SetupLockSteps.SmartLockSetup -> when (current.setupResultType) {
                // Only on RESULT_OK is what the connection step found copied into the following
                // register step. If the next step is not a RegisterLockStep, nothing is copied.
                SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_OK -> {
                    // The register step takes what the connection step found.
                    (node.next as? SetupLockSteps.RegisterLockStep)?.apply {
                        lockCapabilities = current.lockCapabilities
                        lockId = current.lockId
                        // Keeps the serial number the register step already had when the
                        // connection step found none.
                        serialNumber = current.serialNumber ?: serialNumber
                        scannedLocks = current.scannedLocks
                        hostHardwareId = current.hostHardwareId
                        productImageUrl = current.productImageUrl
                        failedToRegisterMessage = current.failedToRegisterMessage
                    }
                }
                // A new child list is built on each reset request and stored on the step, then
                // entered.
                SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_REMOTE_FACTORY_RESET -> {
                    current.setupStepRemoteFactoryContainerChildNode = SetupStepContainerImpl(
                        mutableListOf(
                            SetupLockSteps.RemoteFactoryResetStep(
                                SetupLockSteps.RemoteFactoryResetStep.SetupResultType.RESULT_DEFAULT,
                                current.capabilitiesInput, current.lockId, current.scannedLocks
                            )
                        )
                    )
                    return child(node, current.setupStepRemoteFactoryContainerChildNode)
                }
                // Same pattern as the reset, but leading to the incompatible phone screen.
                SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_INCOMPATIBLE_PHONE_ACTIVITY -> {
                    current.setupStepIncompatiblePhoneContainerChildNode = SetupStepContainerImpl(
                        mutableListOf(SetupLockSteps.IncompatiblePhoneStep(current.capabilitiesInput, current.lockId))
                    )
                    return child(node, current.setupStepIncompatiblePhoneContainerChildNode)
                }
                SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_RESTART -> {
                    // The result is reset so that the same step shown again does not repeat the
                    // restart. The same node is returned, so that step runs again.
                    current.setupResultType = SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_DEFAULT
                    return node
                }
                // Quitting here exits without confirmation, toward the lock's screen when a lock
                // id is known and to the keychain otherwise.
                SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_QUIT ->
                    return exitSetup(node, false, current.lockId)
                // DEFAULT means no decision yet, so the connection step stays current.
                SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_DEFAULT -> return node
            }
            is SetupLockSteps.RemoteFactoryResetStep -> {
                // Leaves setup straight for the lock without asking.
                if (current.setupResultType == SetupLockSteps.RemoteFactoryResetStep.SetupResultType.RESULT_TAKE_ME_TO_LOCK) {
                    return exitSetup(node, false, current.lockId)
                }
                // After the reset the connection step runs again.
                val parent = node.parentNode ?: return node
                (parent.current as? SetupLockSteps.SmartLockSetup)?.setupResultType =
                    SetupLockSteps.SmartLockSetup.SetupResultType.RESULT_DEFAULT
                // The parent is returned as is, not advanced, so its current step, the connection
                // step, is shown again.
                return parent
            }
            is SetupLockSteps.IncompatiblePhoneStep -> return exitSetup(node, false, current.lockId)
            is SetupLockSteps.RegisterLockStep -> {
                // Without a lock id the register step stays current.
                val lockId = current.lockId ?: return node
                // Once a lock id exists it is pushed into later steps, and then the flow advances.
                propagateLockId(node, lockId)
            }
            is SetupLockSteps.LockUpdateStep -> if (current.setupResultType == SetupLockSteps.LockUpdateStep.SetupResultType.RESULT_RESTART) {
                // Reset for the same reason as SmartLockSetup's restart, and the update step runs
                // again.
                current.setupResultType = SetupLockSteps.LockUpdateStep.SetupResultType.RESULT_DEFAULT
                return node
            }
            is SetupLockSteps.ScanBarcodeStep -> when (current.setupResultType) {
                // BACK steps back and SUCCESS advances. Any other result keeps the scanner
                // current.
                SetupLockSteps.ScanBarcodeStep.SetupResultType.BACK -> return getBackButtonActionStep(node)
                SetupLockSteps.ScanBarcodeStep.SetupResultType.SUCCESS -> Unit
                else -> return node
            }
            is SetupLockSteps.DoorPositionSensorQRScanStep -> when (current.setupResultType) {
                // A scanned sensor input replaces the input on every root-list step that carries
                // one. DEFAULT stays on the scan step.
                SetupLockSteps.DoorPositionSensorQRScanStep.SetupResultType.SUCCESS -> propagateSensorInput(node, current.doorPositionSensorCapabilitiesInput)
                SetupLockSteps.DoorPositionSensorQRScanStep.SetupResultType.BACK -> return getBackButtonActionStep(node)
                SetupLockSteps.DoorPositionSensorQRScanStep.SetupResultType.DEFAULT -> return node
            }
            is SetupLockSteps.DoorPositionSensorSetupStep -> when (current.setupResultType) {
                // Same as the QR scan: success spreads the input and advances, back steps back,
                // and DEFAULT stays.
                SetupLockSteps.DoorPositionSensorSetupStep.SetupResultType.SUCCESS -> propagateSensorInput(node, current.doorPositionSensorCapabilitiesInput)
                SetupLockSteps.DoorPositionSensorSetupStep.SetupResultType.BACK -> return getBackButtonActionStep(node)
                SetupLockSteps.DoorPositionSensorSetupStep.SetupResultType.DEFAULT -> return node
            }
            is SetupLockSteps.SetupStepWifiStep ->
                if (current.setupResultType == SetupLockSteps.SetupStepWifiStep.SetupResultType.POSITIVE) {
                    // Only POSITIVE enters the Wi-Fi side path. Any other result skips it by
                    // advancing.
                    return child(node, current.setupStepContainerChildNode)
                }
            is SetupLockSteps.SelectWifiTypeStep -> selectWifiTypeChild(current)?.let { return child(node, it) }
            is SetupLockSteps.NewRemoteDeviceStep ->
                if (current.setupResultType == SetupLockSteps.NewRemoteDeviceStep.SetupResultType.BRIDGE_SETUP_SUCCESS) {
                    // With no bridge data the flow just advances. Missing values are passed to the
                    // provisioning step as empty strings.
                    current.setupNewBridge?.let { bridge ->
                        return child(node, SetupStepContainerImpl(mutableListOf(
                            SetupLockSteps.WifiProvisionStep(
                                capabilitiesInput = current.capabilitiesInput,
                                serialNumber = bridge.serialNumber.orEmpty(),
                                deviceId = bridge.bridgeId,
                                device = ConnectedDeviceType.VENUS,
                                ssid = bridge.ssid.orEmpty(),
                                bssid = bridge.bssid.orEmpty(),
                                bridgeId = bridge.bridgeId,
                                associatedLockId = bridge.lockId.orEmpty()
                            )
                        )))
                    }
                }
            is SetupLockSteps.ExistingMultiDeviceBridgeStep ->
                if (current.setupResultType == SetupLockSteps.ExistingMultiDeviceBridgeStep.SetupResultType.BRIDGE_SETUP_SUCCESS) {
                    // Prefers the bridge id the step was created with over the one reported by the
                    // bridge setup.
                    current.setupNewBridge?.let { bridge ->
                        return child(node, SetupStepContainerImpl(mutableListOf(
                            SetupLockSteps.ExistMultiDeviceBridgeWifiProvisionStep(
                                capabilitiesInput = current.capabilitiesInput,
                                serialNumber = bridge.serialNumber.orEmpty(),
                                deviceId = bridge.bridgeId,
                                device = ConnectedDeviceType.VENUS,
                                ssid = bridge.ssid.orEmpty(),
                                bssid = bridge.bssid.orEmpty(),
                                bridgeId = current.bridgeId ?: bridge.bridgeId,
                                associatedLockId = bridge.lockId.orEmpty()
                            )
                        )))
                    }
                }
            else -> Unit
        }
        // Results not handled above move to the next step, climbing out of finished side paths.
        return advance(node)
    }

    /**
     * Each Wi-Fi choice builds a one-step child list and stores it on the step. Any other result
     * gives null, which makes getNextStep advance.
     */
    private fun selectWifiTypeChild(step: SetupLockSteps.SelectWifiTypeStep): SetupStepContainerImpl? {
        val input = step.capabilitiesInput
        return when (step.setupResultType) {
            SetupLockSteps.SelectWifiTypeStep.SetupResultType.INTEGRATED_WIFI -> SetupStepContainerImpl(
                mutableListOf(SetupLockSteps.IntegratedWifiV2Step(SetupLockSteps.IntegratedWifiV2Step.SetupResultType.DEFAULT, input, step.lockId, step.wifiBridgeId))
            ).also { step.setupStepIntegratedWifiStepChildNode = it }
            // A new external bridge starts the remote device step with device type BRIDGE and no
            // serial number yet.
            SetupLockSteps.SelectWifiTypeStep.SetupResultType.NEW_EXTERNAL_WIFI_BRIDGE -> SetupStepContainerImpl(
                mutableListOf(
                    SetupLockSteps.NewRemoteDeviceStep(
                        setupResultType = SetupLockSteps.NewRemoteDeviceStep.SetupResultType.DEFAULT, setupNewBridge = null,
                        capabilitiesInput = input, serialNumber = null, lockId = step.lockId,
                        universalDeviceID = input?.universalDeviceID, setupDeviceType = AAEDeviceType.BRIDGE
                    )
                )
            ).also { step.setupStepNewExternalRemoteDeviceStepChildNode = it }
            SetupLockSteps.SelectWifiTypeStep.SetupResultType.EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE_AND_HUB -> SetupStepContainerImpl(
                mutableListOf(SetupLockSteps.ExistRemoteDeviceStep(SetupLockSteps.ExistRemoteDeviceStep.SetupResultType.DEFAULT, input, step.lockId))
            ).also { step.setupStepExistRemoteDeviceStepChildNode = it }
            SetupLockSteps.SelectWifiTypeStep.SetupResultType.EXIST_EXTERNAL_MULTI_DEVICE_BRIDGE -> SetupStepContainerImpl(
                mutableListOf(
                    SetupLockSteps.ExistingMultiDeviceBridgeStep(
                        SetupLockSteps.ExistingMultiDeviceBridgeStep.SetupResultType.DEFAULT, null, input,
                        step.wifiBridgeSerialNumber, step.lockId, step.wifiBridgeId
                    )
                )
            ).also { step.setupStepExistExternalMultiDeviceBridgeStepChildNode = it }
            else -> null
        }
    }

    /**
     * One step back. Once the lock is registered there is no going back through the flow: back
     * asks whether to quit, and declining returns to the step it was asked from. Back from the
     * first step of the flow ends it.
     */
    fun getBackButtonActionStep(stepNode: StepNode): StepNode {
        val node = stepNode as? SetupStepContainerImpl ?: return stepNode
        // Computed from the root list, so a back press inside a side path also sees the
        // registration state.
        val registered = registeredLockId(node)
        // Once the lock is registered, back becomes a confirmed quit prompt. The exception is the
        // prompt itself, whose back falls through and returns to its parent, the step it was asked
        // from.
        if (registered != null && node.current !is SetupLockSteps.BackButtonExitSetup) {
            return exitSetup(node, true, registered)
        }
        // If the index could move back, the same container now shows the earlier step.
        if (node.decrementStepIndex()) return node
        // At the start of a side path, back returns the parent container, still showing the step
        // that opened the side path.
        node.parentNode?.let { return it }
        // At the start of the root list, a lone InitialStepBackAction is returned, which the
        // activity answers by finishing.
        return SetupStepContainerImpl(mutableListOf(SetupLockSteps.InitialStepBackAction))
    }

    fun removeCalibrationStepForDoorPositionSensor(stepNode: StepNode) {
        val root = root(stepNode as? SetupStepContainerImpl ?: return)
        // Only the root list is searched. Child lists never hold this step.
        root.setupStepList.removeAll { it is SetupLockSteps.DoorPositionSensorCalibrationStep }
    }

    /**
     * The update may have changed what the lock can do, so every step after the update step is
     * built again from the updated capabilities.
     */
    fun updateSetupNodeAfterLockUpdateStep(
        capabilitiesInput: CapabilitiesInput,
        lockCapabilities: LockCapabilities,
        stepNode: StepNode
    ) {
        val node = stepNode as? SetupStepContainerImpl ?: return
        val list = node.setupStepList
        // The lock id comes from the current update step. If the current step is something else,
        // the rebuilt steps start with a null lock id.
        val lockId = (node.current as? SetupLockSteps.LockUpdateStep)?.lockId
        // Drops every step after the current one. For example, with the update step at index 3 of
        // a 9-step list, 4 steps remain and the rebuilt tail is appended after them.
        while (list.size > node.index + 1) list.removeAt(list.size - 1)
        list.addAll(postRegistrationSteps(lockCapabilities, capabilitiesInput, lockId, withUpdate = false))
    }

    /**
     * A failed calibration puts a DoorSense installation step right after the calibration step;
     * once the user has seen it, the flow goes back to the calibration (see the view model's
     * calibrationRetry).
     */
    fun updateSetupNodeAfterCalibrationFailure(
        lockCapabilities: LockCapabilities,
        capabilitiesInput: CapabilitiesInput,
        stepNode: StepNode
    ) {
        val node = stepNode as? SetupStepContainerImpl ?: return
        // When the next step is already a DoorSense installation step, no second one is inserted,
        // so repeated failures do not stack them.
        if (node.next !is SetupLockSteps.DoorSenseInstallationSteps || node.next === node.current) {
            node.setupStepList.add(node.index + 1, doorSenseInstallation(lockCapabilities, capabilitiesInput))
        }
    }

    /**
     * Drops the DoorSense step a failed calibration put after the calibration step.
     */
    fun updateSetupNodeAfterCalibrationSuccess(stepNode: StepNode) {
        val node = stepNode as? SetupStepContainerImpl ?: return
        val list = node.setupStepList
        // Expects the calibration step to be current, with the regular DoorSense step before it
        // and the one added after a failure after it. For example, in [DoorSense, Calibration,
        // DoorSense, MasterCode] at index 1, the DoorSense at index 2 is removed. With no
        // DoorSense step before the current one, nothing is removed.
        if (node.index > 0 && list[node.index - 1] is SetupLockSteps.DoorSenseInstallationSteps &&
            list.getOrNull(node.index + 1) is SetupLockSteps.DoorSenseInstallationSteps
        ) {
            list.removeAt(node.index + 1)
        }
    }

    /**
     * The child's step list is wrapped in a fresh container whose parent is the calling node. A
     * null child means there is no side path, so the parent advances instead.
     */
    private fun child(parent: SetupStepContainerImpl, child: SetupStepContainerImpl?): StepNode =
        child?.let { SetupStepContainerImpl(it.setupStepList, parent) } ?: advance(parent)

    private fun advance(node: SetupStepContainerImpl): StepNode {
        // If incrementStepIndex returns true, the same container is shown at its new index.
        if (node.incrementStepIndex()) return node
        // A finished side path goes on after the step that opened it.
        return node.parentNode?.let { advance(it) } ?: node
    }

    /**
     * Follows parentNode up to the top-level list, which holds the main flow.
     */
    private fun root(node: SetupStepContainerImpl): SetupStepContainerImpl =
        node.parentNode?.let { root(it) } ?: node

    /**
     * The prompt sits in its own container with the node as its parent, so declining, handled as
     * back, returns to the node it was raised from.
     */
    private fun exitSetup(node: SetupStepContainerImpl, confirm: Boolean, lockId: String?): StepNode =
        SetupStepContainerImpl(
            mutableListOf(SetupLockSteps.BackButtonExitSetup(confirm, lockId?.let { QuitType.Lock(it) } ?: QuitType.Keychain)),
            node
        )

    private fun registeredLockId(node: SetupStepContainerImpl): String? {
        val root = root(node)
        val register = root.setupStepList.indexOfFirst { it is SetupLockSteps.RegisterLockStep }
        // Counts as registered only once the root list has moved past the register step. Even
        // then, the result is null if that step never got a lock id.
        if (register < 0 || root.index <= register) return null
        return (root.setupStepList[register] as SetupLockSteps.RegisterLockStep).lockId
    }

    private fun propagateSensorInput(node: SetupStepContainerImpl, input: CapabilitiesInput?) {
        // A null input leaves the existing inputs as they are.
        input ?: return
        root(node).setupStepList.filterIsInstance<SetupLockSteps.HasDoorPositionSensorCapabilitiesInput>()
            .forEach { it.doorPositionSensorCapabilitiesInput = input }
    }

    /**
     * Hands the registered lock's id to every later step that works on the lock.
     */
    private fun propagateLockId(node: SetupStepContainerImpl, lockId: String) {
        // Only steps after the current one in this same list are updated. The Wi-Fi step's
        // prebuilt child list is updated as well. Children that SelectWifiTypeStep builds later
        // take the id from that step when they are created.
        node.setupStepList.drop(node.index + 1).forEach { step ->
            when (step) {
                is SetupLockSteps.AddOwnersToLockStep -> step.lockId = lockId
                is SetupLockSteps.LockUpdateStep -> step.lockId = lockId
                is SetupLockSteps.LockCalibrationSteps -> step.lockId = lockId
                is SetupLockSteps.MasterCodeSetupStep -> step.lockId = lockId
                is SetupLockSteps.XMWifiSetupStep -> step.lockId = lockId
                is SetupLockSteps.SetupStepWifiStep -> {
                    step.lockId = lockId
                    step.setupStepContainerChildNode?.setupStepList?.forEach { child ->
                        when (child) {
                            is SetupLockSteps.IntegratedWifiStep -> child.lockId = lockId
                            is SetupLockSteps.IntegratedWifiWifiTestStep -> child.lockId = lockId
                            is SetupLockSteps.SelectWifiTypeStep -> child.lockId = lockId
                            else -> Unit
                        }
                    }
                }
                is SetupLockSteps.PartnersIntegrationStep -> step.lockId = lockId
                is SetupLockSteps.UnityModuleRegistrationStep -> step.lockId = lockId
                is SetupLockSteps.SetupCompletedStep -> step.lockId = lockId
                else -> Unit
            }
        }
    }
}
