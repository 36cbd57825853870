/*
 * Renders the Matter introduction's top bar, titled from a string resource, with a left-arrow
 * navigation icon. Tapping the icon calls the onBack given at construction.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class TopBarContent(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(id = R.string.matter_introduction_screen_title),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack
        )
    }
}
