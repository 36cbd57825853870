package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavController

/**
 * Back on the group-name screen: an open keyboard is closed first; with the keyboard closed,
 * unsaved changes raise the discard dialog ([discardDialogShown]) and no changes pop the screen.
 */
internal fun handleBack(
    focusManager: FocusManager,
    navController: NavController,
    isFocused: MutableState<Boolean>,
    hasChanges: State<Boolean>,
    discardDialogShown: MutableState<Boolean>,
) {
    if (isFocused.value) {
        focusManager.clearFocus()
    } else if (hasChanges.value) {
        discardDialogShown.value = true
    } else {
        navController.popBackStack()
    }
}
