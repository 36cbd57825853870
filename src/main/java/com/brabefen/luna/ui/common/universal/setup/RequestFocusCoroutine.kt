/*
 * Requests focus on its FocusRequester when invoked; being a suspend operator, it can only be
 * called from a coroutine.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class RequestFocusCoroutine(private val requester: FocusRequester) {

    suspend operator fun invoke(scope: CoroutineScope) {
        requester.requestFocus()
    }
}
