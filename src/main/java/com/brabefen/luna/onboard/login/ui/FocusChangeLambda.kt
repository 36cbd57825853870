/*
 * Adapts a focus listener into a callback that receives only whether the field holds focus.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.ui.focus.FocusState

fun FocusChangeLambda(onChange: (focused: Boolean) -> Unit): (FocusState) -> Unit {
    return { focusState -> onChange(focusState.isFocused) }
}
