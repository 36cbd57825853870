/*
 * Renders the fabric list top bar with its title and a left-arrow navigation icon; tapping the
 * icon calls the onBack callback given at construction.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class FabricListTopBar(
    private val onBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PelneTroTopBar(
            title = stringResource(id = R.string.matter_fabric_list_screen_title),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick =  onBack
        )
    }
}
