/*
 * Draws the medium top bar for the third-party security service step. Its left-arrow navigation
 * icon logs the click before onBack runs.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

internal class TopBarContent(
    private val onBack: () -> Unit
) {
    @Composable
    fun Content() {
        // Remembering on onBack keeps one BackClickAction until the callback changes, so
        // recomposition does not supply a new click handler.
        PelneTroMediumTopBar(
            title = stringResource(R.string.setup_third_party_provide_security_service_title),
            navIconRes = Icons.ARROW_LEFT.resId,
            onNavigationClick = remember(onBack) { BackClickAction(onBack) }
        )
    }
}
