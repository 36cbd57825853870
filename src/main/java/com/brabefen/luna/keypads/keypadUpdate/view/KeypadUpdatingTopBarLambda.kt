/*
 * Draws a top bar whose title is the shared updating string resource, using the design library's
 * top bar.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

@Composable
private fun KeypadUpdatingTopBarLambda() {
    PelneTroTopBar(
        title = stringResource(id = R.string.all_updating),
    )
}
