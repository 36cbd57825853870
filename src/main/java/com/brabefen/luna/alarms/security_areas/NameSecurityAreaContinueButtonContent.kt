/*
 * Renders the primary continue button for the naming step and wires its click to a confirm action
 * on the shared name.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class NameSecurityAreaContinueButtonContent(
    private val onConfirm: (String) -> Unit,
    private val text: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // The button is enabled only if the name has a non-whitespace character, so "  " stays
        // disabled. The remembered action is keyed only on onConfirm and reads text.value when
        // clicked.
        PelneTroPrimaryButton(
            text = stringResource(R.string.continue_string),
            enabled = !text.value.isNullOrBlank(),
            onClick = remember(onConfirm) { NameSecurityAreaContinueAction(onConfirm, text) }
        )
    }
}
