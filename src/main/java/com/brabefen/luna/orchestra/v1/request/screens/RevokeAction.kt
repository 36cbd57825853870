package com.brabefen.luna.orchestra.v1.request.screens

import androidx.compose.runtime.MutableState

/**
 * The returned lambda sets the action to REVOKE only when invoked, not when built.
 */
internal fun RevokeAction(state: MutableState<AccessRequestAction?>): () -> Unit =
    { state.value = AccessRequestAction.REVOKE }
