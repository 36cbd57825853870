/*
 * Immutable state for choosing a lock; the defaults mean no locks loaded, none selected, no error
 * and no quit confirmation.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem

data class BridgeSetupChooseLockUiState(
    val availableLocks: List<BridgeSetupChooseLockBaseItem>? = null,
    val selectedLockId: String? = null,
    val error: BridgeSetupChooseLockError? = null,
    val isShowQuitConfirmation: Boolean = false
)
