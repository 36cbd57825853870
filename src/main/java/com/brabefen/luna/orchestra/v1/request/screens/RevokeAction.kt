package com.brabefen.luna.orchestra.v1.request.screens

import androidx.compose.runtime.MutableState

/**
 * The returned lambda calls setAction with REVOKE only when invoked, not when built.
 */
internal fun RevokeAction(state: MutableState<AccessRequestAction?>): () -> Unit =
    { setAction(state, AccessRequestAction.REVOKE) }
