/*
 * Supplies lazy-list item content that draws the section header taken from
 * hub_settings_wifi_ble_device_title.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer12

object WifiTitleHeaderLambda {

    /**
     * It is one stored val, so every caller passes the same lambda instance as item content.
     */
    val instance: @Composable LazyItemScope.() -> Unit = {
        renderWifiTitleHeader()
    }

    @Composable
    private fun LazyItemScope.renderWifiTitleHeader() {
        // The spacer comes first, which leaves a gap of size 12 above the header text.
        PelneTroVerticalSpacer12()
        PelneTroSectionHeader(
            stringResource(R.string.hub_settings_wifi_ble_device_title),
        )
    }

}
