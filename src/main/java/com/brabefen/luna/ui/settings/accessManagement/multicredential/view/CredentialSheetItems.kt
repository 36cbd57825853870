/*
 * Lists the rename and delete entries of the credential bottom sheet, each shown only when the
 * selected credential allows that action. Each label is a string resource formatted with the name
 * that credentialNameResource gives for the credential type. Each click handler is an action
 * object built from the shared state: RenameCredentialAction gets the selection and the onRename
 * callback, and DeleteCredentialAction gets only the delete flag. Both actions hide the sheet
 * through the same coroutine scope and sheet state.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.canBeDeleted
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.canBeRenamed
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheetItem
import com.pelnetro.design.theme.Icons
import kotlinx.coroutines.CoroutineScope

class CredentialSheetItems(
    private val selectedCredential: MutableState<CredentialResponse?>,
    private val credentialType: CredentialType,
    private val onRename: (CredentialResponse) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val isDeleteSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Delegates to an extension so the ColumnScope is the receiver, matching what
        // PelneTroSelectionBottomSheetItem expects inside a column.
        columnScope.addActionItems()
    }

    @Composable
    private fun ColumnScope.addActionItems() {
        // Top arrangement with Start alignment stacks the entries in code order, so rename always
        // appears above delete when both apply.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val selectedCredential = this@CredentialSheetItems.selectedCredential.getSelectedCredential()
            // Rename and delete are checked independently, so the sheet can show one entry, both,
            // or neither. The neither case is kept from view by the check in
            // CredentialSheetContent.
            if (selectedCredential != null && selectedCredential.canBeRenamed()) {
                PelneTroSelectionBottomSheetItem(
                    name = stringResource(
                        id = R.string.credential_rename_credential,
                        formatArgs = arrayOf(credentialNameResource(credentialType))
                    ),
                    icon = Icons.PENCIL,
                    onClick = RenameCredentialAction(
                        this@CredentialSheetItems.selectedCredential,
                        onRename,
                        coroutineScope,
                        sheetState
                    )
                )
            }
            // The selection is read a second time for the delete check. Each entry's condition
            // does not depend on the other's.
            val selectedCredential2 = this@CredentialSheetItems.selectedCredential.getSelectedCredential()
            if (selectedCredential2 != null && selectedCredential2.canBeDeleted()) {
                PelneTroSelectionBottomSheetItem(
                    name = stringResource(
                        id = R.string.credential_delete_credential,
                        formatArgs = arrayOf(credentialNameResource(credentialType))
                    ),
                    icon = Icons.DELETE,
                    onClick = DeleteCredentialAction(isDeleteSheet, coroutineScope, sheetState)
                )
            }
        }
    }
}
