package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.runtime.MutableState

// Hides the error by setting the visibility state to false
class DismissStateAction(private val errorVisible: MutableState<Boolean>) : () -> Unit {
    /**
     * Writes false, so repeated calls leave the error hidden.
     */
    override operator fun invoke() {
        errorVisible.value = false
    }
}
