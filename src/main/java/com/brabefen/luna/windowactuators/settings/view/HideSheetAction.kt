/*
 * Builds an action that calls setDiscardDialogShown with false on the given boolean state.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
fun HideSheetAction(
    state: MutableState<Boolean>
): () -> Unit = { state.setDiscardDialogShown(false) }
