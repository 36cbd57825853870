/*
 * Lists the keypad setup steps as a sealed hierarchy under SetupSteps, so a when over
 * KeypadSetupSteps can be exhaustive. The objects carry no data, while each data class holds a
 * KeypadSetupDataProvider through IProvidesKeypadSetupData, so code can read setup data from any
 * such step.
 */
package com.brabefen.luna.keypads.setupFlows

import com.brabefen.luna.ui.setup.setupLock.SetupSteps

sealed class KeypadSetupSteps: SetupSteps() {
    object InitialStepBackButtonAction : KeypadSetupSteps()

    object LocationPermissionsStep: KeypadSetupSteps()

    /**
     * dataProvider is a var and counts in data class equality, so two steps of one type with equal
     * providers compare equal.
     */
    data class EntryCodeSetupStep(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    data class FingerPrintScannerStep(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    data class KeypadScanningStep(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    data class KeypadOTAStep(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    data class InstallInstructionsStep(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    data class ConnectToLockStep(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    data class KeypadSetupCompleted(
        override var dataProvider: KeypadSetupDataProvider
    ): KeypadSetupSteps(), IProvidesKeypadSetupData

    object RestartSetup : KeypadSetupSteps()
}
