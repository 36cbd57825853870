/*
 * Holds a composable lambda that draws the design-system top bar, titled with the set-up-device
 * string.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

val SetUpDeviceTopBarLambda: @Composable () -> Unit = {
    PelneTroTopBar(
        stringResource(R.string.all_set_up_device),
    )
}
