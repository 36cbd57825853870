package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.ui.focus.FocusRequester

class RequestFocusEffect(private val requester: FocusRequester) {
    /**
     * Suspending only to fit an effect block; requestFocus itself does not suspend.
     */
    suspend fun invoke() {
        requester.requestFocus()
    }
}
