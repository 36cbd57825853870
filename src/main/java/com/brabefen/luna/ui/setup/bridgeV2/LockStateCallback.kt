/*
 * Acts as a predicate that reports whether a lock id equals the state's selectedLockId.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockUiState

internal class LockStateCallback(
    private val state: BridgeSetupChooseLockUiState,
) : (String) -> Boolean {

    override fun invoke(lockId: String): Boolean {
        return lockId == state.selectedLockId
    }

}
