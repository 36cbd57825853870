/*
 * Shows the screen after a fingerprint is unregistered, reusing the fingerprint setup intro layout
 * with its own title, body and one primary button.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.fingerprint.FingerprintSetupIntroScreen

@Composable
fun UnregisterFingerprintSuccessScreen(
    onDone: () -> Unit = {}
) {
    // A close button is shown, but only the primary click is wired here; onDone defaults to a
    // no-op, so callers must pass it.
    FingerprintSetupIntroScreen(
        modifier = Modifier,
        title = stringResource(id = R.string.pandora_unregister_success_title),
        content = stringResource(id = R.string.pandora_unregister_success_content),
        hasCloseButton = true,
        primaryButtonText = stringResource(id = R.string.all_done),
        onPrimaryButtonClick = onDone
    )
}
