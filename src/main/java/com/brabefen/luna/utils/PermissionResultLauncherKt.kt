/*
 * Creates a PermissionResultLauncher from a Fragment or a ComponentActivity. By default it asks
 * for a rationale first when isChinaApp or AppFeaturesModel.isPermissionOrderEnabled returns true.
 * The Fragment version calls requireActivity when it registers, so the fragment must already be
 * attached. Its granted and showRationale default to no-ops, while the activity version needs
 * both.
 */
@file:JvmName("PermissionResultLauncherKt")

package com.brabefen.luna.utils

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import com.brabefen.luna.model.intermediary.AppFeaturesModel

fun Fragment.registerForPermissionResult(
    permission: List<String>,
    callback: ActivityResultCallback<Map<String, Boolean>>? = null,
    shouldShowRationale: Boolean = isChinaApp() || AppFeaturesModel.isPermissionOrderEnabled(),
    granted: () -> Unit = {},
    showRationale: () -> Unit = {},
    showGoToSettings: (() -> Unit)? = null
) = PermissionResultLauncher(this, requireActivity(), callback, permission, shouldShowRationale, granted, showRationale, showGoToSettings)

fun ComponentActivity.registerForPermissionResult(
    permission: List<String>,
    callback: ActivityResultCallback<Map<String, Boolean>>? = null,
    shouldShowRationale: Boolean = isChinaApp() || AppFeaturesModel.isPermissionOrderEnabled(),
    granted: () -> Unit,
    showRationale: () -> Unit,
    showGoToSettings: (() -> Unit)? = null
) = PermissionResultLauncher(this, this, callback, permission, shouldShowRationale, granted, showRationale, showGoToSettings)
