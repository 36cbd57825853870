/*
 * Returns a handler that calls setConfirmed(false) on the given state.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState

fun hideResetDialogAction(state: MutableState<Boolean>) = { state.setConfirmed(false) }
