/*
 * Click handler for the rename entry. It reads the selected credential when clicked and passes it
 * to onRename only if one is present. It then hides the bottom sheet in a launched coroutine,
 * because hide suspends. The sheet is hidden even when nothing is selected.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RenameCredentialAction(
    private val selectedCredential: MutableState<CredentialResponse?>,
    private val onRename: (CredentialResponse) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        selectedCredential.getSelectedCredential()?.also { credential ->
            onRename(credential)
        }
        coroutineScope.launch {
            sheetState.hide()
        }
    }
}
