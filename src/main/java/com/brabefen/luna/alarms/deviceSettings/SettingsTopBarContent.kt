/*
 * Renders the settings top bar with the localized title and a left-arrow icon; operator invoke
 * lets callers use an instance like a composable, and tapping the icon runs onBack.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class SettingsTopBarContent(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(id = R.string.settings_title),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack
        )
    }
}
