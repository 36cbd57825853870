/*
 * Maps the error held in the given UI state to one of two callbacks; the instance is itself a
 * no-argument function, so it fits wherever a () -> Unit is expected.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockError
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockUiState
import com.brabefen.luna.utils.doNothing0

internal class ChooseLockErrorAction(
    private val state: BridgeSetupChooseLockUiState,
    private val onLockUnavailable: () -> Unit,
    private val onUnknownError: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        when (state.error) {
            null -> doNothing0
            // Both lock-availability errors share the onLockUnavailable path.
            BridgeSetupChooseLockError.NO_AVAILABLE_LOCK_ERROR,
            BridgeSetupChooseLockError.ALL_LOCKS_CONNECTED_ERROR -> onLockUnavailable()
            BridgeSetupChooseLockError.UNKNOWN_ERROR -> onUnknownError()
            else -> {}
        }
    }
}
