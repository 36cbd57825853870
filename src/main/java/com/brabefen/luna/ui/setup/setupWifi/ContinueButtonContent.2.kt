package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class ContinueButtonContent(
    private val state: MutableState<String>,
    private val focusManager: FocusManager,
    private val onContinue: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Continue is disabled whenever getSsid(state) is empty, so it cannot be pressed before
        // something is entered.
        val enabled = getSsid(state).isNotEmpty()
        PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = enabled,
            onClick = ContinueClickHandler(focusManager, onContinue, state)
        )
    }
}
