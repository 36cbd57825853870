/*
 * Composable lambda that draws the design system's top bar, titled with the all_set_up_device
 * string resource.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

val TopBarLambda: @Composable () -> Unit = {
    PelneTroTopBar(title = stringResource(R.string.all_set_up_device))
}
