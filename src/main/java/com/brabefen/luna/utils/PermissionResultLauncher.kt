/*
 * Wraps two Activity Result launchers, one that requests the runtime permissions in permission and
 * one that opens the app's system settings screen. It routes each outcome to the granted,
 * showRationale or showGoToSettings callbacks. Both launchers are registered in the constructor,
 * so an instance must be built while the caller still allows registration, and unregister releases
 * them. invoke is the entry point: it checks the current grant and rationale state, then picks a
 * callback or starts the request. Request results come back through onPermissionResult, and a
 * return from settings runs invoke again with isFromSetting set.
 */
package com.brabefen.luna.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.MainThread
import androidx.core.app.ActivityOptionsCompat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PermissionResultLauncher(
    resultCaller: ActivityResultCaller,
    activity: Activity,
    val callback: ActivityResultCallback<Map<String, Boolean>>? = null,
    val permission: List<String>,
    private val shouldShowRationale: Boolean,
    private val granted: () -> Unit,
    private val showRationale: () -> Unit,
    private val showGoToSettings: (() -> Unit)? = null
) {

    private val permissionLauncher: ActivityResultLauncher<Array<String>>
    private val settingsLauncher: ActivityResultLauncher<Intent>

    init {
        permissionLauncher = resultCaller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { onPermissionResult(activity, it) }
        settingsLauncher = resultCaller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onSettingsResult(activity, it) }
    }

    fun contract() = permissionLauncher.contract

    /**
     * The checks run in order and the first match wins. When shouldShowRationale is true, or the
     * activity reports a rationale, showRationale runs instead of the request, so the request only
     * happens if that callback calls launch.
     */
    operator fun invoke(activity: Activity, isFromSetting: Boolean = false) =
        if (permission.isEmpty()) {
            granted()
        } else if (activity.arePermissionsGranted(permission.toTypedArray())) {
            granted()
        } else if (isFromSetting && !activity.shouldShowRequestPermissionsRationale(permission)) {
            showGoToSettings?.invoke()
        } else if (!shouldShowRationale && !activity.shouldShowRequestPermissionsRationale(permission)) {
            launch()
        } else {
            showRationale()
        }

    fun launch() {
        permissionLauncher.launch(permission.toTypedArray())
    }

    fun launchSettings() {
        settingsLauncher.launch(
            BrabeFenUtils.getAppAndroidSettingsIntent()
        )
    }

    @MainThread
    fun unregister() {
        permissionLauncher.unregister()
        settingsLauncher.unregister()
    }

    fun launch(options: ActivityOptionsCompat?) {
        permissionLauncher.launch(permission.toTypedArray(), options)
    }

    /**
     * A non-null callback receives the raw result map and replaces all of the built-in handling
     * below.
     */
    private fun onPermissionResult(activity: Activity, permissions: Map<String, Boolean>) {
        logger.debug("RequestPermission: ${this.permission}, grant result: $permissions")

        if (callback != null) {
            callback.onActivityResult(permissions)
        } else {
            val denied = permissions.filter { !it.value }
            if (denied.isEmpty()) {
                granted()
            } else {
                // A permission whose rationale can no longer be shown was denied permanently
                val showGoToSettings = denied.filter { !activity.shouldShowRequestPermissionRationale(it.key) }
                // For example, {CAMERA=false, MIC=true} with no camera rationale left sends the
                // user to settings. If CAMERA could still show a rationale, showRationale runs
                // instead.
                if (showGoToSettings.isNotEmpty()) {
                    logger.debug("permission deny and not ask")
                    this.showGoToSettings?.invoke()
                } else {
                    logger.debug("permission deny and ask again")
                    showRationale()
                }
            }
        }
    }

    private fun onSettingsResult(activity: Activity, result: ActivityResult) {
        logger.debug("StartActivityForResult: {}, result: {}", this.permission, result)

        // The settings result code is ignored; the grant state is checked again whatever the user
        // did there.
        invoke(activity, true)
    }

    companion object {
        /**
         * The logger is named with the class's simple name.
         */
        private val logger: Logger =
            LoggerFactory.getLogger(PermissionResultLauncher::class.simpleName)
    }
}
