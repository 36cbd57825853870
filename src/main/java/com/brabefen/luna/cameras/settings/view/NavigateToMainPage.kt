/*
 * Builds navigation options that pop the local back stack up to and including MAIN_PAGE.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavOptionsBuilder

object NavigateToMainPage : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo("MAIN_PAGE") {
            inclusive = true
        }
    }
}
