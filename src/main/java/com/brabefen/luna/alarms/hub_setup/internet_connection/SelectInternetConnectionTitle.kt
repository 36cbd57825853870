/*
 * Supplies a top bar that shows only the select-internet-connection title, with no navigation icon
 * or click handler passed.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

@Composable
internal fun SelectInternetConnectionTitle() {
    PelneTroTopBar(
        title = stringResource(id = R.string.select_internet_connection_title)
    )
}
