/*
 * Suspending wrapper that asks the held FocusRequester for focus; both invoke overloads do exactly
 * this.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

class RequestFocusEffect(
    private val focusRequester: FocusRequester
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }

    suspend operator fun invoke() {
        focusRequester.requestFocus()
    }
}
