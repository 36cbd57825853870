/*
 * Callback that clears isButtonEnabled, then pops the NavController back stack; as a () -> Unit it
 * fits any button action slot.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class DismissAndPopBackStack(
    private val navController: NavController,
    private val isButtonEnabled: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isButtonEnabled.value = false
        navController.popBackStack()
    }
}
