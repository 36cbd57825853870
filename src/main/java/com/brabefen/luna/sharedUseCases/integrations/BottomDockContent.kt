/*
 * Renders a confirm button in a dock that passes the chosen ids to onConfirm. The instance is
 * itself a composable () -> Unit, and it recomposes when the caller-owned MutableState it reads
 * changes.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class BottomDockContent(
    private val confirmLabelRes: Int,
    private val singleSelection: Boolean,
    private val onConfirm: (List<String>) -> Unit,
    private val selectedIds: MutableState<List<String>>,
    private val currentText: MutableState<String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PelneTroButtonDock {
            // In single selection the button is always enabled and sends currentText as a one-item
            // list; otherwise an empty selectedIds disables it.
            PelneTroPrimaryButton(text = stringResource(confirmLabelRes), enabled = selectedIds.value.isNotEmpty() || singleSelection, onClick = { if (singleSelection) onConfirm(listOf(currentText.value)) else onConfirm(selectedIds.value) })
        }
    }
}
