/*
 * The screen's states: loading, a BLE result that gates arrive-at-home, an error that closes the
 * screen, and two proximity navigation targets.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection

sealed class AutoUnlockTypeSelectionUIState {
    object Initialization : AutoUnlockTypeSelectionUIState()
    data class LockStateObtained(val bleConnected: Boolean) : AutoUnlockTypeSelectionUIState()
    object ErrorInitializingLock : AutoUnlockTypeSelectionUIState()
    object NavigateToProximityAutoUnlockSettings : AutoUnlockTypeSelectionUIState()
    object NavigateToAutoUnlockProximitySetUpWizard : AutoUnlockTypeSelectionUIState()
}
