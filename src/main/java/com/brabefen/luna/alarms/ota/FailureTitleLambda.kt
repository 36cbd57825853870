/*
 * Top bar for the update-failure state: a PelneTroTopBar whose title stringResource reads from
 * ota_update_failure_title during composition.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

val FailureTitleLambda: @Composable () -> Unit = {

    PelneTroTopBar(
        stringResource(
          R.string.ota_update_failure_title
        )
    )

}
