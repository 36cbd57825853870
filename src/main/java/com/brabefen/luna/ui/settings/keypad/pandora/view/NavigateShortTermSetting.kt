/*
 * Navigation callback that, each time it is invoked, sends the captured NavController to the
 * "SHORT_TERM_SETTING" route.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.navigation.NavController

private class NavigateShortTermSetting(private val controller: NavController) : () -> Unit {
    override fun invoke() {
        controller.navigate("SHORT_TERM_SETTING")
    }
}
