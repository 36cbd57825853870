/*
 * Builds the Continue button for the setup dock in two forms. The class reads its enabled flag
 * from a State and hands clicks to a NetworkClickAction built from onContinue and the input state.
 * The function form works out the enabled flag itself and forwards the chosen network.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButtonContent(
    private val onContinue: (String) -> Unit,
    private val isEnabled: State<Boolean>,
    private val input: MutableState<String>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val label = stringResource(R.string.all_continue)
        val enabled = readFlagState(isEnabled)
        // Keyed on onContinue only, so the same action object is reused across recompositions
        // until onContinue changes.
        val click = remember(onContinue) { NetworkClickAction(onNetworkClick = onContinue, selectedNetwork = input) }

        PelneTroPrimaryButton(
            text = label,
            enabled = enabled,
            onClick = click
        )
    }
}

/**
 * Enabled only when both hold: an empty list disables it even with a selection, and a null
 * selection disables it even with networks; the click also skips onContinue on null.
 */
@Composable
@Suppress("FunctionName")
internal fun ContinueButtonContent(
    networks: List<String>,
    selectedNetwork: MutableState<String?>,
    onContinue: (String) -> Unit
): @Composable () -> Unit =
    {
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = networks.isNotEmpty() && selectedNetwork.value != null,
            onClick = {
                selectedNetwork.value?.let { onContinue(it) }
            },
        )
    }
