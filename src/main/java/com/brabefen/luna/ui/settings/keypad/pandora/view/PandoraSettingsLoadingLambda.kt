/*
 * Shows a loading spinner with a localized label, centred in the space that is left after the
 * caller's padding.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner

/**
 * Padding comes before fillMaxSize, so the column fills only the area inside that padding, and the
 * spinner is centred within it both ways.
 */
val PandoraSettingsLoadingLambda: @Composable (PaddingValues) -> Unit = { paddingValue ->
    Column(
        modifier = Modifier
            .padding(paddingValue)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label comes from the shared loading string resource, not from a Pandora-specific
        // one.
        PelneTroProgressSpinner(text = stringResource(R.string.loading))
    }
}
