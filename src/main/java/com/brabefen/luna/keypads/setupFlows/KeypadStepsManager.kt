package com.brabefen.luna.keypads.setupFlows

import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.ui.setup.setupLock.SetupStepContainerImpl
import com.brabefen.luna.ui.setup.setupLock.SetupSteps
import com.brabefen.luna.ui.setup.setupLock.StepNode

/**
 * Controller that contains the setup steps
 */
object KeypadStepsManager {

    /**
     * Adds the location permission step in the step list.
     */
    fun addLocationPermissionsStep(stepList: MutableList<SetupSteps>) {
        stepList.add(KeypadSetupSteps.LocationPermissionsStep)
    }

    /**
     * Adds the keypad scanning step in the step list.
     */
    fun addKeypadScanningStep(stepList: MutableList<SetupSteps>, setupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.KeypadScanningStep(setupDataProvider))
    }

    /**
     * Adds connect to lock step in the step list.
     */
    fun addConnectToLockStep(stepList: MutableList<SetupSteps>, keypadSetupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.ConnectToLockStep(keypadSetupDataProvider))
    }

    /**
     * Adds Keypad OTA step in the step list.
     */
    fun addKeypadOTAStep(stepList: MutableList<SetupSteps>, setupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.KeypadOTAStep(setupDataProvider))
    }

    /**
     * Adds fingerprint scanner step in the step list.
     */
    fun addFingerPrintScannerStep(stepList: MutableList<SetupSteps>, setupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.FingerPrintScannerStep(setupDataProvider))
    }

    /**
     * Adds entry code step in the step list.
     */
    fun addEntryCodeSetupStep(stepList: MutableList<SetupSteps>, setupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.EntryCodeSetupStep(setupDataProvider))
    }

    /**
     * Adds install instruction step in the step list.
     */
    fun addInstallInstructionsStep(stepList: MutableList<SetupSteps>, setupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.InstallInstructionsStep(setupDataProvider))
    }

    /**
     * Adds keypad completion step in the step list.
     */
    fun addKeypadSetupCompletedStep(stepList: MutableList<SetupSteps>, setupDataProvider: KeypadSetupDataProvider) {
        stepList.add(KeypadSetupSteps.KeypadSetupCompleted(setupDataProvider))
    }

    /**
     * On the first step of a root node (index 0, no parent), this returns a new container holding
     * only InitialStepBackButtonAction. Otherwise it steps the given node back in place and
     * returns that same node. The cast throws for any other StepNode type.
     */
    fun getPreviousStep(stepNode: StepNode): StepNode {
        var previousNode = stepNode
        with(previousNode as SetupStepContainerImpl) {
            if (index == 0 && parentNode == null) {
                previousNode = SetupStepContainerImpl(
                    mutableListOf(KeypadSetupSteps.InitialStepBackButtonAction),
                    parentNode = null)
            } else {
                decrementStepIndex()
            }
        }
        return previousNode
    }

    /**
     * Advances the given node in place and returns it, so callers keep the same instance.
     */
    fun getNextStep(stepNode: StepNode): StepNode {
        // Both steps are read before the index moves, so they are the current step and the one it
        // leads to.
        val currentStep = stepNode.current
        val nextStep = stepNode.next

        // pass data between steps
        if (currentStep is IProvidesKeypadSetupData && nextStep is IProvidesKeypadSetupData) {
            nextStep.dataProvider = currentStep.dataProvider
        }

        (stepNode as SetupStepContainerImpl).incrementStepIndex()
        return stepNode
    }

    /**
     * Add and return the list of steps for the keypad flow
     * @param keypadSetupDataProvider KeypadSetupDataProvider: Holds the setup data
     * @return StepNode: StepNode implementation that contains the step list according to the keypad flow
     * */
    fun startSetup(keypadSetupDataProvider: KeypadSetupDataProvider): StepNode {
        // The order of the add calls below is the order in which the steps run.
        val stepList: MutableList<SetupSteps> = mutableListOf()
        val stepNode: StepNode = SetupStepContainerImpl(stepList)

        addLocationPermissionsStep(stepList)
        addKeypadScanningStep(stepList, keypadSetupDataProvider)
        addConnectToLockStep(stepList, keypadSetupDataProvider)
        addKeypadOTAStep(stepList, keypadSetupDataProvider)
        addFingerPrintScannerStep(stepList, keypadSetupDataProvider)
        addEntryCodeSetupStep(stepList, keypadSetupDataProvider)
        // Install instructions are only shown for known, non-Mercury keypads
        val serialNumber = keypadSetupDataProvider.capabilitiesInput?.serialNumber
        if (serialNumber != null && !with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }) {
            addInstallInstructionsStep(stepList, keypadSetupDataProvider)
        }
        // Completion is always added last, whether or not install instructions were included.
        addKeypadSetupCompletedStep(stepList, keypadSetupDataProvider)

        return stepNode
    }

}
