package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getGuideResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel

/**
 * Intro step before registration. The right button opens the guide overlay, the left button
 * re-runs onInit, and the main button hands off to guideCheck.
 */
@Composable
fun RegisterInteractiveCredentialGuideScreen(
    viewModel: RegisterInteractiveCredentialViewModel,
    onBack: () -> Unit = {},
    credentialType: CredentialType
) {
    // Held with remember, so the overlay starts hidden each time this screen enters composition.
    val guideShown = remember { mutableStateOf(false) }

    val guideResData = getGuideResData(credentialType = credentialType)
    val content = stringResource(id = guideResData.contentMsg)

    RegisterInteractiveCredentialBaseScreen(
        guideTextShown = true,
        leftButtonClicked = { viewModel.onInit() },
        isUseBiometric = true,
        rightButtonClicked = { guideShown.value = true },
        content = content,
        guideShown = guideShown.value,
        onGuideClick = { guideShown.value = false },
        onGuideCancel = { guideShown.value = false; onBack.invoke() },
        onButtonClicked = { viewModel.guideCheck() },
        viewModel = viewModel,
        credentialType = credentialType
    )
}
