/*
 * Callback that runs the privacy zone onNavigateBack, which pops the stack up to and including
 * SUB_PRIVACY_ZONE_INTRO.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class NavigateBackReference(
    val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        onNavigateBack(navController)
    }

}
