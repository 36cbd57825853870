/*
 * Shows a full-screen loading state: the caller's padding is applied, the remaining area is filled
 * with the theme's primary background, and a spinner labelled with the generic loading string is
 * centred in it. The screen is reachable only through the instance lambda.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

object CloudVideoActivityScreenContent {

    val instance: @Composable (PaddingValues) -> Unit = { paddingValues ->
        content(paddingValues)
    }

    @Composable
    private fun content(paddingValues: PaddingValues) {
        // Padding comes before background here, so the padded inset area is left unpainted,
        // whereas the other spinner screens paint first and then pad.
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(MainTheme.colors.backgroundPrimary),
            contentAlignment = Alignment.Center
        ) {
            PelneTroProgressSpinner(text = stringResource(R.string.loading))
        }
    }
}
