/*
 * Returns a handler that calls setConfirmed(true) on the given state.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

fun showResetDialogAction(state: MutableState<Boolean>) = { state.setConfirmed(true) }
