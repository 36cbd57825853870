package com.brabefen.luna.cameras.settings.view

import android.content.Context

import androidx.compose.runtime.MutableState

import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Passes the doorbell state holder itself, not a snapshot of its value.
 */
class RemoveDeviceHelpAction(
    private val doorbell: MutableState<Doorbell?>,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        onRemoveDeviceHelpClicked(doorbell, context)
    }
}

/**
 * Opens the remove-camera guide for the loaded doorbell's camera type; nothing happens while no
 * doorbell is loaded.
 */
internal fun onRemoveDeviceHelpClicked(doorbell: MutableState<Doorbell?>, context: Context) {
    doorbell.value?.let {
        launchWebView(context, it.cameraType, WebContentType.RemoveCameraGuide)
    }
}
