/*
 * Stateless singleton; calling ListTitleLambda() from a composable runs invoke, which shows a
 * PelneTroTopBar titled with wa_ota_update_list_title.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object ListTitleLambda {
    @Composable
    operator fun invoke() {
        PelneTroTopBar(stringResource(R.string.wa_ota_update_list_title))
    }
}
