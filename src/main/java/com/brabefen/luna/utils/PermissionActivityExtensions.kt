package com.brabefen.luna.utils

import android.app.Activity

/** True when every one of [permissions] is granted; an empty array counts as granted. */
fun Activity.arePermissionsGranted(permissions: Array<String>): Boolean =
    permissions.all { isPermissionGranted(it) }

/** True when the system asks for an explanation before any of [permissions] is requested again. */
fun Activity.shouldShowRequestPermissionsRationale(permissions: List<String>): Boolean =
    shouldShowRequestPermissionsRationale(this, permissions, getContextExtLog())
