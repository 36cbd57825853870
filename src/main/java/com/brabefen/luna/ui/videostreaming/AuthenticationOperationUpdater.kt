/*
 * Stores a non-null authentication operation in the view model's UI state, or only logs a warning
 * when it is null.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.luna.system.authentication.AuthenticationOperation
import kotlinx.coroutines.flow.update

class AuthenticationOperationUpdater(val operation: AuthenticationOperation?, val model: VideoStreamViewModel) {

    fun update() {
        if (operation != null) {
            model._uiState.update {
                it.copy(authenticationOperation = operation)
            }
        } else {
            VideoStreamViewModel.logger.warn("Authentication operation is null")
        }
        // Runs in both branches, so the lock circle becomes clickable again even when no operation
        // was given.
        model._uiState.update {
            it.copy(
                lockCircleClickable = true
            )
        }
    }

}
