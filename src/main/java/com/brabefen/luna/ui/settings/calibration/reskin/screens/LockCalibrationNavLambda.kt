/*
 * Provides navigation destination content that fills the screen and centers a
 * PelneTroProgressSpinner with empty text, as a loading state.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.pelnetro.design.composables.PelneTroProgressSpinner

object LockCalibrationNavLambda {

    /**
     * The parameters match a navigation content lambda's signature, but the body reads neither of
     * them.
     */
    @Composable
    fun renderLoadingScreen(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        // fillMaxSize with Center alignment puts the spinner in the middle of all the space the
        // destination gets.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            PelneTroProgressSpinner(text = "")
        }
    }
}
