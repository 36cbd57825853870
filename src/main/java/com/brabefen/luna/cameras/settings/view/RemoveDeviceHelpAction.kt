package com.brabefen.luna.cameras.settings.view

import android.content.Context

import androidx.compose.runtime.MutableState

import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Passes the doorbell state holder itself, not a snapshot of its value.
 */
class RemoveDeviceHelpAction(
    private val doorbell: MutableState<Doorbell>,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        onRemoveDeviceHelpClicked(doorbell, context)
    }
}
