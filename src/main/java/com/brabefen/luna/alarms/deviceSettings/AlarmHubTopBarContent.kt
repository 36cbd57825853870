/*
 * Renders the settings screen top bar with a localized title and a left-arrow navigation icon
 * whose taps go straight to the caller's back handler.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Composable
fun AlarmHubTopBarContent(onBackClick: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(id = R.string.settings_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBackClick,
    )
}
