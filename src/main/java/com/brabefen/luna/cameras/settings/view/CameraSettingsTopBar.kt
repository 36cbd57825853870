/*
 * Draws the shared design-system top bar for camera settings, with the localized settings title
 * and a back-arrow icon whose click is forwarded to onBack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Composable
fun CameraSettingsTopBar(onBack: () -> Unit) {
    // The left-arrow navigation icon calls onBack.
    PelneTroTopBar(
        title = stringResource(R.string.camera_settings_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = { onBack() }
    )
}
