/*
 * Renders a secondary-style button with the fabric list label; pressing it sets the shared Boolean
 * state to true through FabricListButtonClick.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroSecondaryButton

class FabricListButton(
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember has no key, so the handler built on first composition, holding that first
        // state, is reused on every recomposition.
        PelneTroSecondaryButton(
            text = stringResource(
                id = R.string.matter_fabric_list_screen_button_text
            ),
            onClick = remember { FabricListButtonClick(state) }
        )
    }
}
