/*
 * Serves as the result of a DisposableEffect for the credential list screen: when the screen
 * leaves composition, dispose logs a warning and resets the view model.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.CredentialListViewModel

class AccessCredentialListScreenDispose(
    private val viewModel: CredentialListViewModel
) : DisposableEffectResult {
    override fun dispose() {
        logger.warn("AccessCredentialListScreen leave composition")
        viewModel.reset()
    }
}
