/*
 * Starts the app's Android settings screen from the BrabeFenUtils intent, then passes the
 * permission dialog state and false to storeFlag.
 */
package com.brabefen.luna.cameras.livestream.view

import android.content.Context

import androidx.compose.runtime.MutableState

import com.brabefen.luna.utils.BrabeFenUtils

internal class OpenSettingsAction(
    private val context: Context,
    private val permissionDialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        context.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
        storeFlag(permissionDialogVisible, false)
    }
}
