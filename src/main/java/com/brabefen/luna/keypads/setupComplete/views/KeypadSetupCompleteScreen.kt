/*
 * Shows the final screen of entry-code setup with two buttons, one to open the guest list and one
 * to finish, and passes back presses to the caller.
 */
package com.brabefen.luna.keypads.setupComplete.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen

@Composable
fun KeypadSetupCompleteScreen(
    houseId: String?,
    onGoToGuestList: () -> Unit,
    onDone: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Both buttons are always shown. The primary button leads to the guest list and the secondary
    // button finishes through onDone.
    DynamicButtonInformationScreen(
        title = stringResource(id = R.string.setup_entry_code_finish_title),
        infoMessage = stringResource(id = R.string.setup_entry_code_finish_message),
        showPrimaryButton = true,
        primaryButtonText = stringResource(R.string.setup_entry_code_finish_button),
        onPrimaryClick = onGoToGuestList,
        showSecondaryButton = true,
        secondaryButtonText = stringResource(id = R.string.all_done),
        onSecondaryClick = onDone,
    )
    // Back presses on this screen call the caller's onNavigateBack.
    BackHandler { onNavigateBack.invoke() }
}
