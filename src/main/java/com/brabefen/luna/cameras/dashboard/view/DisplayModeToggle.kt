/*
 * Inverts a shared Compose Boolean state, then persists the new value as the camera display mode.
 */
package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.MutableState

import com.brabefen.luna.constants.Prefs

class DisplayModeToggle(private val state: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        state.value = !state.value
        Prefs.setCameraDisplayMode(state.value)
    }
}
