/*
 * Effect body for LaunchedEffect that, once launched, requests focus on the FocusRequester it was
 * built with.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class RequestFocusEffect(private val requester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        requester.requestFocus()
    }
}
