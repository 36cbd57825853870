/*
 * Enumerates two internet connection kinds, wireless and wired, each carrying resource IDs for its
 * name, its description text and its icon.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brabefen.luna.R

enum class InternetConnectionType(
    @StringRes val type: Int,
    @StringRes val description: Int,
    @DrawableRes val image: Int
) {
    Wifi(R.string.wifi, R.string.internet_connection_description_wireless, R.drawable.ic_wifi),
    Ethernet(R.string.ethernet, R.string.internet_connection_description_wired, R.drawable.ic_ethernet)
}
