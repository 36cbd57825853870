package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Continue stays disabled until the list is non-empty and a network is selected; onContinue only
 * ever receives a non-null selection.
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
