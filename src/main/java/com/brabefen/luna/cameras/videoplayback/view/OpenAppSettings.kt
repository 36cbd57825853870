/*
 * Opens the app's system settings screen from the given context, then passes false to
 * setPermissionDialogFlag.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brabefen.luna.utils.BrabeFenUtils

class OpenAppSettings(private val context: Context, private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        context.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
        // This runs after startActivity, so it is skipped if the launch throws.
        setPermissionDialogFlag(flagState, false)
    }
}
