package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

/**
 * Clicking the leading arrow calls onBack. The title comes from a string resource.
 */
@Composable
internal fun TopBarComposable(onBack: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(R.string.settings_title),
        leadingIcon = Icons.ARROW_LEFT.resId,
        onLeadingClick = onBack,
    )
}

@Composable
private fun TopBarComposable(
    onBack: () -> Unit,
) {
    // The title comes from resources, so it follows the device locale. onBack passes through
    // unchanged.
    PelneTroTopBar(
        title = stringResource(R.string.settings_title),
        icon = Icons.ARROW_LEFT.resId,
        onBack = onBack
    )
}
