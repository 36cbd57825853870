/*
 * Function object that pops the navigation back stack; it serves as the speaker-volume screen's
 * back action.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class SpeakerVolumePopBackStackReference(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
