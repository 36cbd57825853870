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
    // Drives the loader. Starting a scan sets it; cancelling or completing the scan clears it.
    val isRegistering = remember { mutableStateOf(false) }
    val infoText = stringResource(credentialType.getRegisteringResData().contentMsg)

    // The back button is hidden, so this screen leaves only through onScanComplete, which clears
    // the loader before navigating back.
    RegisterInteractiveCredentialBaseScreen(
        showBackIcon = false,
        showBottomButton = true,
        onBottomClick = { isRegistering.value = true },
        informationMessage = infoText,
        onDismiss = { isRegistering.value = false },
        onConfirm = {
            isRegistering.value = false
            onNavigateBack()
        },
        viewModel = viewModel,
        credentialType = credentialType,
    )
}
