/*
 * Confirms the current selection by passing the selected credential to onSelected and then hiding
 * the sheet.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.MutableState

import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse

internal data class SelectCredentialAction(
    private val selected: MutableState<CredentialResponse?>,
    private val onSelected: (CredentialResponse) -> Unit,
    private val visible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // With no credential selected, the callback is skipped, but the sheet is still hidden on
        // the next line.
        selected.getSelectedCredential()?.let(onSelected)
        visible.setSheetVisible(false)
    }
}
