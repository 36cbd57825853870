/*
 * Renders a primary button labelled all_reset; its click runs showResetDialogAction, which calls
 * setConfirmed(true) on the state held by this instance.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ResetButtonContent(private val state: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The handler is wrapped in remember with no keys, so it is built once per composition
        // slot and reused across recompositions.
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.all_reset),
            onClick = remember { showResetDialogAction(state) }
        )
    }
}
