/*
 * Shows the guide step of registering an interactive credential, with instruction text chosen by
 * credential type. Closing opens a quit-confirmation dialog held in local state. Confirming hides
 * the dialog and calls onBack, while dismissing only hides it. The back arrow resets the flow
 * through viewModel.onInit, and the bottom button hands off to viewModel.guideCheck.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getGuideResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel

@Composable
fun RegisterInteractiveCredentialGuideScreen(
    viewModel: RegisterInteractiveCredentialViewModel,
    onBack: () -> Unit = {},
    credentialType: CredentialType
) {
    // This flag decides whether the quit dialog is visible. It starts false and survives
    // recomposition through remember, but it is not kept across configuration changes.
    val guideShown = remember { mutableStateOf(false) }

    val guideResData = credentialType.getGuideResData()
    val content = stringResource(id = guideResData.contentMsg)

    RegisterInteractiveCredentialBaseScreen(
        onBackClick = { viewModel.onInit() },
        onCloseClick = { guideShown.value = true },
        informationMessage = content,
        showQuitDialog = guideShown.value,
        onDismiss = { guideShown.value = false },
        onConfirm = { guideShown.value = false; onBack.invoke() },
        onBottomClick = { viewModel.guideCheck() },
        viewModel = viewModel,
        credentialType = credentialType
    )
}
