/*
 * Draws the area-selection top bar with a localised title and a left-arrow navigation icon whose
 * click calls onBack.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class SelectSecurityAreasTopBarContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(R.string.select_security_area),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack
        )
    }
}
