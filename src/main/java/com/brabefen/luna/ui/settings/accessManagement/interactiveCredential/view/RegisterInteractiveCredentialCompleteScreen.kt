/*
 * Shows the final step of registering an interactive credential. The title, message and image all
 * come from one lookup on the credential type, and the shared base screen renders them with a
 * single bottom button. Pressing that button only calls onBack. The view model and credential type
 * are passed through to the base screen unchanged.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getCompletedResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel

@Composable
fun RegisterInteractiveCredentialCompleteScreen(
    viewModel: RegisterInteractiveCredentialViewModel,
    onBack: () -> Unit = {},
    credentialType: CredentialType
) {
    val completedResData = credentialType.getCompletedResData()
    val title = stringResource(id = completedResData.titleMsg)
    val content = stringResource(id = completedResData.contentMessage)
    val image = completedResData.image

    // onBack defaults to a no-op, so the complete button does nothing unless the caller supplies a
    // callback.
    RegisterInteractiveCredentialBaseScreen(
        title = title,
        informationMessage = content,
        bottomButtonText = stringResource(id = R.string.all_complete),
        imageRes = image,
        onBottomClick = { onBack.invoke() },
        viewModel = viewModel,
        credentialType = credentialType
    )
}
