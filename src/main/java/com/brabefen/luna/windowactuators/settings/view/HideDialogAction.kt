/*
 * Builds a click action that passes false to setSaving on the given state.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
fun HideDialogAction(
    state: MutableState<Boolean>,
): () -> Unit = { state.setSaving(false) }
