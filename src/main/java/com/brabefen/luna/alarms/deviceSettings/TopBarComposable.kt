/*
 * Renders the settings screen's top bar with a localized title and a left-arrow navigation icon.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Composable
internal fun TopBarComposable(onBack: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(R.string.settings_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack,
    )
}
