/*
 * Suspending function object that waits 200 milliseconds and then asks the FocusRequester it was
 * built with for focus.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFocusRequest(
    private val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        focusRequester.requestFocus()
    }
}
