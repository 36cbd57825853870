/*
 * Builds the hub-placement screen from a shared two-button information layout, with a quit
 * confirmation dialog controlled by local state. The close action only sets a flag, and the dialog
 * is composed while that flag is true. The dialog gets a callback that clears the flag and the
 * caller's dismiss callback. The remaining buttons forward straight to the caller's callbacks, and
 * the preview supplies an empty URL and no-op lambdas.
 */
package com.brabefen.luna.alarms.hub_setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen

@Preview
@Composable
fun PositionAlarmHubScreenPreview() {
    PositionAlarmHubScreen("", {}, {}, {}, {})
}

@Composable
fun PositionAlarmHubScreen(
    productImageUrl: String,
    navigateBack: () -> Unit,
    onContinue: () -> Unit,
    onHubPlacementTips: () -> Unit,
    onDismissSetup: () -> Unit
) {
    // Kept with remember, so the flag survives recomposition but is reset when the screen leaves
    // composition.
    var isQuitDialogVisible by remember { mutableStateOf(false) }

    if (isQuitDialogVisible) {
        // The first lambda only hides the dialog; the second is the caller's setup-dismiss
        // callback.
        QuitHubSetUpConfirmationDialog({ isQuitDialogVisible = false }, onDismissSetup)
    }

    val navTitle: String = stringResource(R.string.nav_title_position_alarm_hub)
    val messageTop: String = stringResource(R.string.hub_placement_description)
    val mainButtonTxt: String = stringResource(R.string.continue_string)
    val secondButtonTxt: String = stringResource(R.string.hub_placement_tips)

    // Both buttons are always shown: the primary one continues setup and the secondary one opens
    // placement tips.
    DynamicButtonInformationScreen(
        imageUrl = productImageUrl,
        title = navTitle,
        infoMessage = messageTop,
        showPrimaryButton = true,
        showSecondaryButton = true,
        primaryButtonText = mainButtonTxt,
        secondaryButtonText = secondButtonTxt,
        onCloseClick = { isQuitDialogVisible = true },
        onBackClick = navigateBack,
        onPrimaryClick = onContinue,
        onSecondaryClick = onHubPlacementTips,
    )
}
