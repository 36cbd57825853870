/*
 * Shows the design-system top bar with the localized factory reset title, exactly as
 * FactoryResetTopBar does.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object FactoryResetPreviewTopBar {
    @Composable
    operator fun invoke() = PelneTroTopBar(title = stringResource(R.string.universal_factory_reset))
}
