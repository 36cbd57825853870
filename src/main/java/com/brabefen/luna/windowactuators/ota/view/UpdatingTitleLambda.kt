/*
 * Singleton with a composable invoke operator, so UpdatingTitleLambda() reads like a call and
 * draws a PelneTroTopBar titled all_updating.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object UpdatingTitleLambda {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(stringResource(R.string.all_updating))
    }
}
