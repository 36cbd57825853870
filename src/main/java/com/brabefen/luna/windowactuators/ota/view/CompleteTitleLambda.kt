/*
 * Stateless singleton whose composable invoke operator, called as CompleteTitleLambda(), draws a
 * PelneTroTopBar titled with string resource wa_ota_update_success_title.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object CompleteTitleLambda {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(stringResource(R.string.wa_ota_update_success_title))
    }
}
