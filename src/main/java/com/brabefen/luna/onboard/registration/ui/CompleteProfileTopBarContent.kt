/*
 * Shows the complete-profile title in one of two top bar styles, chosen once at construction. The
 * file-level opt-in covers the experimental Material3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.registration.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar

internal class CompleteProfileTopBarContent(private val centerAligned: Boolean) {

    @Composable
    operator fun invoke() {
        // Both branches pass the same title string, so only the bar's style changes.
        if (centerAligned) {
            PelneTroCenterAlignedTopBar(
                title = stringResource(id = R.string.setup_complete_profile_title),
            )
        } else {
            PelneTroMediumTopBar(
                title = stringResource(id = R.string.setup_complete_profile_title),
            )
        }
    }
}
