/*
 * Action that hides the sheet by setting the shared visibility state to false; it never sets it to
 * true.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.MutableState

internal data class HideSheetAction(
    private val visible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visible.setSheetVisible(false)
    }
}
