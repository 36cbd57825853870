/*
 * Renders a fixed setup-complete information screen. The title, body and button text come from
 * string resources, while the caller supplies the finish callback and the footer text.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

class SetupCompleteContent(
    private val onFinish: () -> Unit,
    private val footerText: String,
) {
    
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // footerText is passed straight through as the secondary message, so an empty value
        // reaches the screen unchanged.
        SingleButtonInformationScreen(
            title = stringResource(R.string.setup_complete_title),
            infoMessage = stringResource(R.string.all_setup_complete_content),
            primaryButtonText = stringResource(R.string.all_complete_setup),
            onPrimaryClick = onFinish,
            secondaryMessage = footerText,
        )
    }
}
