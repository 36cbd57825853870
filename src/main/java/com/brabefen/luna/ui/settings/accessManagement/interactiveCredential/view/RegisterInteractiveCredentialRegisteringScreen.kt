package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getRegisteringResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel

@Composable
fun RegisterInteractiveCredentialRegisteringScreen(
    viewModel: RegisterInteractiveCredentialViewModel,
    onNavigateBack: () -> Unit = {},
    credentialType: CredentialType
) {
    // Drives the quit dialog, which hides the register loader while it is up. The bottom button
    // sets it; cancelling or quitting clears it.
    val isRegistering = remember { mutableStateOf(false) }
    val infoText = stringResource(credentialType.getRegisteringResData().contentMsg)

    // The back button is hidden, so the user leaves this screen only through the quit dialog's
    // confirm, which clears the flag before navigating back.
    RegisterInteractiveCredentialBaseScreen(
        showBackIcon = false,
        showBottomButton = true,
        onBottomClick = { isRegistering.value = true },
        informationMessage = infoText,
        showQuitDialog = isRegistering.value,
        onDismiss = { isRegistering.value = false },
        onConfirm = {
            isRegistering.value = false
            onNavigateBack()
        },
        viewModel = viewModel,
        credentialType = credentialType,
    )
}
