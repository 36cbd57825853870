/*
 * Navigation callback that, each time it is invoked, sends the captured NavController to the
 * "RESET_KEYPAD" route.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.navigation.NavController

private class NavigateResetKeypad(private val controller: NavController) : () -> Unit {
    override fun invoke() {
        controller.navigate("RESET_KEYPAD")
    }
}
