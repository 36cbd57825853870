/*
 * Shows the onboarding step for installing the device as an information screen with three labelled
 * actions and an optional quit-confirmation dialog. The stateful entry point reads the product
 * image URL from the view model's state flow and passes it, with the callbacks, to a stateless
 * variant that previews can call without a view model. The stateless variant keeps one local flag
 * that decides whether the dialog is shown.
 */
package com.brabefen.luna.dot.enrollment.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun InstallYourDotScreen(
    viewModel: DotViewModel,
    onShowInstallationInstruction: () -> Unit,
    onQuitDotOnboarding: () -> Unit
) {
    // Collecting as state recomposes this screen each time the view model publishes a new image
    // URL.
    val imageUrl = viewModel.productImageUrl.collectAsState().value

    InstallYourDotScreenStateless(
        imageUrl = imageUrl,
        onShowInstallationInstruction = onShowInstallationInstruction,
        onQuitDotOnboarding = onQuitDotOnboarding,
    )
}

@Composable
fun InstallYourDotScreenStateless(
    imageUrl: String? = "",
    onShowInstallationInstruction: () -> Unit,
    onQuitDotOnboarding: () -> Unit
) {
    // remember keeps the flag across recompositions, and it starts false, so the dialog is hidden
    // when the screen first appears.
    val showQuitDot = remember { mutableStateOf(false) }
    // Only the tertiary skip action asks for confirmation; the secondary and fourth actions call
    // the quit callback at once.
    DynamicButtonInformationScreen(
        title = stringResource(R.string.universal_install_device),
        infoMessage = stringResource(R.string.dot_onboarding_install_device_screen_description),
        showPrimaryButton = true,
        primaryButtonText = stringResource(R.string.universal_setup_installation_instructions_button_text),
        secondaryButtonText = stringResource(R.string.dot_onboarding_install_device_screen_dot_installed_button),
        tertiaryButtonText = stringResource(R.string.all_skip_for_now),
        onTertiaryClick = { showQuitDot.value = true },
        onPrimaryClick = onShowInstallationInstruction,
        onSecondaryClick = onQuitDotOnboarding,
        onFourthClick = onQuitDotOnboarding,
        imageUrl = imageUrl,
        showSecondaryButton = true
    )

    // The dialog stays composed while the flag is true, so its dismiss handler must reset the flag
    // or the dialog never goes away.
    if(showQuitDot.value) {
        ShowQuitDotOnboardingWhenInstalledDialogScreen(
            onDismiss = { showQuitDot.value = false },
            onQuit = onQuitDotOnboarding
        )
    }

    // Back navigation is disabled on this screen
    BackHandler {  }
}

@Composable
private fun ShowQuitDotOnboardingWhenInstalledDialogScreen(
    onDismiss: () -> Unit,
    onQuit: () -> Unit
) {
    // Cancel only hides the dialog through onDismiss; quit leaves the flag set and hands control
    // to the caller's quit callback.
    PelneTroAlert(
        title = stringResource(R.string.dot_onboarding_quit_dot_setup_dot_already_installed_dialog_title),
        text = stringResource(R.string.dot_onboarding_quit_dot_setup_dot_already_installed_dialog_content),
        firstButtonText = stringResource(R.string.all_cancel),
        secondButtonText = stringResource(R.string.all_quit),
        onFirstButtonClick = onDismiss,
        onSecondButtonClick = onQuit
    )
}

@Preview
@Composable
fun InstallYourDotScreenPreview() {
    // The image URL falls back to its parameter default here, and both callbacks do nothing.
    InstallYourDotScreenStateless(
        onShowInstallationInstruction = { },
        onQuitDotOnboarding = { }
    )
}
