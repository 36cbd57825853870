/*
 * Builds the signal test top bar with a fixed string-resource title. A click on its action icon is
 * forwarded to the boolean callback given at construction as the value true.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class SignalTestTopBarContent(
    private val state: TestSignalsUiState,
    private val onBooleanChanged: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(id = R.string.signal_strength_test_signal),
            // The close icon is only shown once a result is available
            actionIcon = if (state.result != null) Icons.XMARK.resId else null,
            onActionClick = { onBooleanChanged(true) },
        )
    }
}
