/*
 * Composes the scanner destination: a full-screen Surface in the theme's background colour, then
 * the activity's scanner content, both inside MainTheme.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.utils.doNothing0Composable
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.localColors

internal class ScannerScreenTransition internal constructor(private val activity: KeypadScannerActivity) {

    @Composable
    fun showMainTheme(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        MainTheme {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .background(localColors.current.background),
                content = doNothing0Composable
            )
            // Called inside MainTheme's content, so it runs within the themed composition and runs
            // again each time this content recomposes.
            activity.showScanner()
        }
    }
}
