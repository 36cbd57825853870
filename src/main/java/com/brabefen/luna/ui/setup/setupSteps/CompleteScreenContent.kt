package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.common.universal.setup.entryCode.CreateEntryCodeCompleteScreen

/**
 * Renders the complete step. Both actions go straight to the activity. productImage is the only
 * state read, so only its changes cause recomposition.
 */
class CompleteScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val productImage: MutableState<String>,
) {

    @Composable
    fun renderContent(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        CreateEntryCodeCompleteScreen(
            productImageUrl = productImage.value,
            onGotoGuestAccess = {
                activity.openGuestList()
            },
            onDone = {
                activity.finishSetup()
            }
        )
    }
}
