/*
 * Holds a composable lambda that draws the design-system top bar with the fingerprint registration
 * string resource as its title.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object QuittingScreenTopBarLambda {

    val invoke: @Composable () -> Unit = {
        PelneTroTopBar(stringResource(R.string.pandora_register_fingerprint))
    }
}
