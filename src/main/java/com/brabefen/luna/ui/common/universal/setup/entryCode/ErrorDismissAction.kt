package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState

class ErrorDismissAction(
    private val state: MutableState<Boolean>
) : () -> Unit {

    /**
     * Each call passes false to setLoading for the held state.
     */
    override fun invoke() {
        setLoading(state, false)
    }
}
