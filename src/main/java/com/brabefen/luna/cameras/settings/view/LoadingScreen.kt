/*
 * Draws a loading indicator with the localized loading text, centred on a surface that fills
 * whatever space the caller gives it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner

/**
 * Full-screen spinner shown while a camera settings request is running.
 */
@Composable
internal fun LoadingScreen() {
    // The Surface paints the theme's surface colour over the whole area, so whatever lies behind
    // the spinner does not show through.
    Surface(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            PelneTroProgressSpinner(text = stringResource(R.string.loading))
        }
    }
}
