/*
 * Holds no state; its composable invoke operator lets UpdateFailedTitleLambda() render a
 * PelneTroTopBar using string resource all_update_failed.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object UpdateFailedTitleLambda {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(stringResource(R.string.all_update_failed))
    }
}
