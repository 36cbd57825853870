/*
 * Reports whether a fixed package is installed and, on Android P and later, whether its long
 * version code is above a fixed threshold.
 */
package com.brabefen.luna.utils.partner

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import kotlin.jvm.JvmStatic

object AlexaAppUtil {
    @JvmStatic
    fun doesAlexaAppSupportAppToApp(context: Context): Boolean =
        try {
            val packageInfo =
                context.packageManager.getPackageInfo("com.amazon.dee.app", 0)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode > 866607211L
            } else {
                // Before P only installation is checked, because longVersionCode needs API 28; an
                // absent package throws NameNotFoundException and gives false.
                packageInfo != null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
