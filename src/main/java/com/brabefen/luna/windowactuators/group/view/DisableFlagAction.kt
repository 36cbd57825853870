package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState

/**
 * Action that clears the "Saving" flag.
 */
class DisableFlagAction(private val saving: MutableState<Boolean>) : () -> Unit {
    /**
     * Only clears the flag; nothing is saved here.
     */
    override fun invoke() {
        saving.setSaving(false)
    }
}
