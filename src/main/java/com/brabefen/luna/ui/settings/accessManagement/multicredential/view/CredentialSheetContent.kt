/*
 * Renders the body of the credential actions bottom sheet for whichever credential is currently
 * selected. Each time it composes, it reads the shared selection. If that credential can be
 * renamed or deleted, it wraps a CredentialSheetItems in a PelneTroSelectionBottomSheet; otherwise
 * it emits nothing. The selection state, sheet state, coroutine scope and delete flag pass through
 * unchanged, so the item actions write to the same state objects the caller holds.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.canBeDeleted
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.canBeRenamed
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheet
import kotlinx.coroutines.CoroutineScope

class CredentialSheetContent(
    private val selectedCredential: MutableState<CredentialResponse?>,
    private val credentialType: CredentialType,
    private val onRename: (CredentialResponse) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val isDeleteSheet: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The selection is read during composition, so a change to the MutableState recomposes
        // this content and re-evaluates which actions apply.
        val selectedCredential = this.selectedCredential.getSelectedCredential()

        // The sheet is only shown when at least one action applies to the selected credential
        if ((selectedCredential != null && selectedCredential.canBeRenamed()) ||
            this.selectedCredential.getSelectedCredential()?.let { it.canBeDeleted() } == true
        ) {
            PelneTroSelectionBottomSheet {
                // A new CredentialSheetItems is built on every composition. It is invoked with the
                // sheet's own content receiver as its ColumnScope, which is why the outer field
                // needs the explicit label.
                CredentialSheetItems(
                    this@CredentialSheetContent.selectedCredential,
                    credentialType,
                    onRename,
                    coroutineScope,
                    sheetState,
                    isDeleteSheet
                )(this)
            }
        }
    }
}
