package com.brabefen.luna.keypads.installInstructions.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen

/**
 * Universal installation instructions screen
 *
 * @param isSetup - whether instructions are being shown as part of setup or not
 * @param onViewInstructions - lambda for View Instructions button
 * @param onSkipForNow - lambda for Skip for now button (setup only)
 * @param onInstalled - lambda for Device Installed button (setup only)
 * @param onLater - lambda for cancel and system back while in setup
 * @param onCancel - lambda for back navigation in Instructions from Settings
 */
@Composable
fun UniversalInstallInstructionsScreen(
    isSetup: Boolean = true,
    onViewInstructions: () -> Unit,
    onSkipForNow: () -> Unit,
    onInstalled: (() -> Unit)? = null,
    onLater: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    // In settings mode only onViewInstructions and onCancel are used; onSkipForNow, onInstalled
    // and onLater are ignored there.
    if (isSetup) {
        InstructionsFromSetup(
            onViewInstructions = onViewInstructions,
            onInstalled = onInstalled,
            onSkipForNow = onSkipForNow,
            onLater = onLater
        )
    } else {
        InstructionsFromSettings(
            onViewInstructions = onViewInstructions,
            onCancel = onCancel
        )
    }

    // System back is intercepted only during setup and calls onLater; if onLater is null it does
    // nothing. From settings this handler is disabled.
    BackHandler(
        enabled = isSetup,
        onBack = { onLater?.invoke() }
    )
}

@Composable
fun InstructionsFromSettings(
    onViewInstructions: () -> Unit,
    onCancel: (() -> Unit)? = null
) {
    // Same title, image and primary button as the setup variant, but with a different message. The
    // screen has no back button of its own; system back calls onCancel when it is supplied.
    DynamicButtonInformationScreen(
        title = stringResource(id = R.string.universal_install_device),
        icon = {
            Image(
                painter = painterResource(id = R.drawable.physical_lock_install_option),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        },
        infoMessage = stringResource(id = R.string.universal_setup_installation_instruction_screen_text_msg),
        showPrimaryButton = true,
        primaryButtonText = stringResource(id = R.string.universal_setup_installation_instructions_button_text),
        onPrimaryClick = onViewInstructions
    )

    BackHandler(
        enabled = onCancel != null,
        onBack = { onCancel?.invoke() }
    )
}

@Composable
fun InstructionsFromSetup(
    onViewInstructions: () -> Unit,
    onInstalled: (() -> Unit)? = null,
    onSkipForNow: () -> Unit,
    onLater: (() -> Unit)?
) {
    // The Device Installed button is shown only when onInstalled is supplied; onLater is reached
    // through system back (see UniversalInstallInstructionsScreen).
    DynamicButtonInformationScreen(
        title = stringResource(id = R.string.universal_install_device),
        icon = {
            Image(
                painter = painterResource(id = R.drawable.physical_lock_install_option),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        },
        infoMessage = stringResource(id = R.string.universal_setup_installation_instruction_screen_text_msg_2),
        showPrimaryButton = true,
        showSecondaryButton = onInstalled != null,
        primaryButtonText = stringResource(id = R.string.universal_setup_installation_instructions_button_text),
        secondaryButtonText = if (onInstalled != null) stringResource(id = R.string.universal_setup_device_installed_button_text) else null,
        tertiaryButtonText = stringResource(id = R.string.all_skip_for_now),
        onSecondaryClick = { onInstalled?.invoke() },
        onPrimaryClick = onViewInstructions,
        onTertiaryClick = onSkipForNow
    )
}
