/*
 * Adapts handleBack to a () -> Unit so it can be passed as a callback; every invocation forwards
 * the same five captured values, with hasChanges typed as read-only State.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavController

class ExitScreenAction(
    private val focusManager: FocusManager,
    private val navController: NavController,
    private val isFocused: MutableState<Boolean>,
    private val hasChanges: State<Boolean>,
    private val isButtonEnabled: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        handleBack(focusManager, navController, isFocused, hasChanges, isButtonEnabled)
    }
}
