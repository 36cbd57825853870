package com.brabefen.luna.cameras

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * True when every one of [permissions] is already granted to the app; an empty array counts as
 * granted.
 */
fun Context.areAllPermissionsGranted(permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
