/*
 * Renders the primary connect button and hands its click to a ConnectClickAction built from the
 * same selection states. The button can be pressed whenever selection is single, or when the
 * multi-selection list holds at least one area id.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ConnectButton(
    private val isSingleSelection: Boolean,
    private val onConnect: (List<String>) -> Unit,
    private val multiAreaState: MutableState<List<String>>,
    private val singleAreaState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.connect),
            enabled = multiAreaState.value.isNotEmpty() || isSingleSelection,
            onClick = remember(isSingleSelection, onConnect, multiAreaState) {
                ConnectClickAction(
                    isSingleSelection = isSingleSelection,
                    onConnect = onConnect,
                    singleAreaState = singleAreaState,
                    multiAreaState = multiAreaState
                )
            }
        )
    }
}
