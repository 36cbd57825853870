/*
 * Picks between a centre-aligned and a medium top bar, both titled with the create-account welcome
 * text and showing a left-arrow navigation icon. In either bar the navigation click goes through a
 * wrapper that calls onBack only while uiState is not processing, so back presses during
 * processing do nothing. The file-level opt-in covers the experimental Material3 API for
 * everything here.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.registration.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountUiState
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

/**
 * This composable is held as a function object. It reads centered, uiState and onBack from the
 * instance it was built with.
 */
private class TopBarContent(
    private val centered: Boolean,
    private val uiState: SetupCreateAccountUiState,
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When centered is true, the centre-aligned bar is used; otherwise the medium bar. The two
        // bars wrap onBack in different classes, but both classes apply the same processing guard.
        if (centered) {
            PelneTroCenterAlignedTopBar(
                title = stringResource(R.string.setup_onboard_welcome_create_account),
                navIconRes = Icons.ARROW_LEFT.resId,
                onNavigationClick = NotProcessingBackAction(uiState, onBack),
            )
        } else {
            PelneTroMediumTopBar(
                title = stringResource(R.string.setup_onboard_welcome_create_account),
                navIconRes = Icons.ARROW_LEFT.resId,
                onNavigationClick = NotProcessingClickAction(uiState, onBack),
            )
        }
    }

    /**
     * Reads isProcessing from its uiState instance at click time. A click made while processing is
     * dropped, not queued.
     */
    class NotProcessingClickAction(
        private val uiState: SetupCreateAccountUiState,
        private val onBack: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            if (!uiState.isProcessing) {
                onBack()
            }
        }
    }

    /**
     * Applies the same guard as NotProcessingClickAction and is used by the centre-aligned bar.
     */
    class NotProcessingBackAction(
        private val uiState: SetupCreateAccountUiState,
        private val onBack: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            if (!uiState.isProcessing) onBack()
        }
    }
}
