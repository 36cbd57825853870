package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

class RequestFocusEffect(
    private val focusRequester: FocusRequester
) {
    /**
     * Must run only after the FocusRequester is attached to a composed node.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}
