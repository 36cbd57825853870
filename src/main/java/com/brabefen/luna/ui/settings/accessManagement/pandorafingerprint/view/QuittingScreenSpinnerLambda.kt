/*
 * Provides the quitting screen body as a composable lambda that takes padding values and centres a
 * progress spinner.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner

object QuittingScreenSpinnerLambda {

    /**
     * Takes the Scaffold's inner padding; because padding is applied before fillMaxSize, the
     * spinner stays clear of the top bar while the box fills the remaining space.
     */
    val content: @Composable (PaddingValues) -> Unit = {
        // Fullscreen spinner
        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The spinner spans the full width and is passed the quitting-registration string,
            // which is looked up from resources during composition.
            PelneTroProgressSpinner(
                Modifier.fillMaxWidth(),
                stringResource(id = R.string.pandora_register_quitting_registration)
            )
        }
    }
}
