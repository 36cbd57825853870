/*
 * Supplies shared HTTP header names and builds the User-Agent and country values sent with
 * requests, taking the product label from the current app flavor.
 */
package com.brabefen.luna.network.http

import android.os.Build
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.LocaleUtils

object ApiUtils {

    const val HEADER_ACCESS_TOKEN = "x-access-token"
    const val HEADER_API_KEY = "x-api-key"
    const val HEADER_BRAND = "x-branding"
    const val HEADER_REGION = "x-country"
    const val HEADER_CONTENT_TYPE = "content-type"
    const val CONTENT_TYPE_APPLICATION_JSON = "application/json"

    /**
     * Written in mixed case, unlike the lowercase names above; HTTP header names compare
     * case-insensitively, so both forms work.
     */
    const val HEADER_USER_AGENT = "User-Agent"

    /**
     * Returns a formatted String to be used as the "User-Agent" header.
     *
     * Example:
     *  "Brightdoor/2025.1.0 241225338 (Android; SDK 26; RPJW-Y)"
     * */
    @JvmStatic
    fun userAgent(): String = buildString(capacity = 60) {
        // The capacity of 60 is only the builder's initial size; a longer model name just makes it
        // grow.
        append(currentFlavorName())
        append('/')
        append("2025.1.0")
        append(' ')
        append(241225338)
        append(" (Android; SDK ")
        append(Build.VERSION.SDK_INT)
        append("; ")
        append(Build.MODEL)
        append(")")
    }

    @JvmStatic
    fun userCountry(): String = LocaleUtils.AugLocale(LocaleUtils.currentLocale()).country

    /**
     * Any flavor other than Gateman falls back to YaleHome, so the label is either "Latchway" or
     * "Brightdoor".
     */
    fun currentFlavorName(): String =
        with(if (BrabeFenUtils.isGatemanFlavor()) AppFlavor.Gateman else AppFlavor.YaleHome) {
            flavorName
        }
}
