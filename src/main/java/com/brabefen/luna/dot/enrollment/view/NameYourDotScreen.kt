package com.brabefen.luna.dot.enrollment.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen

/**
 * Second enrollment step: the user names the Dot. The name is handed to the view model, which then
 * waits for the Dot to be tapped on the next screen. The close icon asks before leaving onboarding.
 */
@Composable
fun NameYourDotScreen(
    viewModel: DotViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToNextScreen: () -> Unit,
    onCloseTerraformaOnboardingDone: () -> Unit
) {
    val showQuitDialogScreen = remember { mutableStateOf(false) }

    NameInputScreen(
        defaultName = "",
        onActionClick = { showQuitDialogScreen.value = true },
        title = stringResource(R.string.name_device_title),
        subTitle = stringResource(R.string.dot_onboarding_name_device_screen_description),
        onPrimaryButtonClicked = { dotName ->
            viewModel.preparePairingScreenViewStateForUserInput(dotName)
            onNavigateToNextScreen()
        },
        primaryButtonText = stringResource(R.string.all_continue),
        onBackPressed = onNavigateBack,
        checkDuplicate = false
    )

    if (showQuitDialogScreen.value) {
        ShowQuitDotOnboardingDialogScreen(
            onCancel = { showQuitDialogScreen.value = false },
            onQuit = onCloseTerraformaOnboardingDone
        )
    }
}
