package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Composable
fun CameraSettingsTopBar(onBack: () -> Unit) {
    // The floating action button calls onBack, and the left-arrow icon shows it as back
    // navigation.
    PelneTroTopBar(
        title = stringResource(R.string.camera_settings_title),
        icon = Icons.ARROW_LEFT.resId,
        onFloatingActionButton = { onBack() }
    )
}
