/*
 * Click handler for one credential row. When the user is owner and the credential is editable, it
 * stores that credential as selected and toggles the bottom sheet; otherwise it only logs.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.isEditable

import kotlinx.coroutines.CoroutineScope

internal data class CredentialClickAction(
    val isOwner: Boolean,
    val credential: CredentialResponse,
    val selectedCredential: MutableState<CredentialResponse?>,
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // Both conditions must hold, so a non-owner or a non-editable credential never changes the
        // selection or the sheet.
        if (isOwner && credential.isEditable()) {
            selectedCredential.setSelectedCredential(credential)
            toggleBottomSheet(scope, sheetState)
        } else {
            // Rejected clicks leave all state untouched and only record the owner flag and the
            // credential state.
            logger.info("Credential not clickable by isOwner:$isOwner, state:${credential.state}")
        }
    }
}
