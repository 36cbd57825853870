/*
 * Wraps a store URI and reads the app package from its id query parameter. It checks that package
 * through doesPackageExistWithLauncherIntent, and a URI without an id gives false.
 */
package com.brabefen.luna.utils

import android.content.Context
import android.net.Uri

data class GooglePlayUriWrapper(val uri: Uri) {
    constructor(uriStr: String): this(Uri.parse(uriStr))

    val appPackageName: String? = uri.getQueryParameter("id")

    fun isInstalled(context: Context): Boolean = appPackageName?.let {
        doesPackageExistWithLauncherIntent(context, it)
    } ?: false
}
