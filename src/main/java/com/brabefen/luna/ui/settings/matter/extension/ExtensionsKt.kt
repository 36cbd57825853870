/*
 * Helpers for the Matter settings screens: formatting a numeric pairing code into dash-separated
 * groups, reading a lock's Matter commissioning and network-stack flags, and opening an app or its
 * Play Store listing.
 */
package com.brabefen.luna.ui.settings.matter.extension

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.response.deviceCapabilities.NetworkStack

/**
 * Only all-digit codes of 11 or 21 characters are grouped; for example 12345678901 becomes
 * 1234-567-8901, and any other input is returned unchanged.
 */
fun formatPairingCode(input: String): String = if (input.all { it.isDigit() }) {
    if (input.length == 11) ( "${input.substring(0, 4)}-${input.substring(4, 7)}-${input.substring(7, 11)}")
    else if (input.length == 21) ("${input.substring(0, 4)}-${input.substring(4, 7)}-${input.substring(7, 11)}-${input.substring(11, 15)}-${input.substring(15, 18)}-${input.substring(18, 20)}-${input.substring(20, 21)}")
    else input
} else input

/**
 * A null lock info or fabric list counts as not commissioned.
 */
fun Lock.isMatterCommissioned(): Boolean = matterLockInfo?.fabrics?.isNotEmpty() ?: false

fun Lock.isMatterOverThread(): Boolean = capabilities?.matterInfo?.enabled == true
        && capabilities?.matterInfo?.networkStacks?.contains(NetworkStack.THREAD) == true

fun Lock.isMatterOverWiFi(): Boolean = capabilities?.matterInfo?.enabled == true
        && capabilities?.matterInfo?.networkStacks?.contains(NetworkStack.WIFI) == true

fun Activity.launchAppOrGooglePlay(packageName: String) {
    // If the package has no launch intent, the Play Store listing is opened instead.
    packageManager.getLaunchIntentForPackage(packageName)?.run {
        this@launchAppOrGooglePlay.startActivity(this)
    } ?: run {
        val appPackageName: String = packageName
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            // open the listing in the Play Store app
            setPackage("com.android.vending")
        }
        this@launchAppOrGooglePlay.startActivity(intent)
    }
}
