/*
 * Shows the confirmation screen after a credential has been registered, filling a single-button
 * information layout with a title, an icon, info text and a done button. The credential's name,
 * resolved at the default count of 1, is inserted into both the title and the info message. The
 * icon comes from the helper's lookup for the type. Back presses are swallowed here, and the done
 * button hands control back through the callback.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.settings.accessManagement.multicredential.MultiCredentialHelper
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.theme.MainTheme

@Composable
fun CredentialRegisteredScreen(
    credentialType: CredentialType,
    onDoneClicked: () -> Unit
) {
    // Back presses are consumed by a no-op handler
    BackHandler {}

    // The 1.5625 aspect ratio gives a box whose height is 64% of its width, so 400 wide becomes
    // 256 high, with the icon centred inside.
    SingleButtonInformationScreen(
        title = stringResource(
            id = R.string.credential_final_title,
            credentialNameResource(credentialType)
        ),
        image = { modifier ->
            Box(
                modifier
                    .fillMaxWidth()
                    .aspectRatio(1.5625f),
                contentAlignment = Alignment.Center
            ) {
                PelneTroIcon(
                    icon = MultiCredentialHelper.getCredentialIcon(credentialType),
                    modifier = modifier.size(MainTheme.dimens.spacing64),
                    tint = MainTheme.colors.contentPrimary
                )
            }
        },
        infoMessage = stringResource(
            if (credentialType == CredentialType.PALM) {
                // Only PALM gets its own info text; every other credential type uses the finger
                // message.
                R.string.credential_palm_final_info
            } else {
                R.string.credential_finger_final_info
            },
            credentialNameResource(credentialType)
        ),
        primaryButtonText = stringResource(R.string.all_done),
        onPrimaryClick = onDoneClicked
    )
}

@Preview
@Composable
fun CredentialRegisteredScreenPreview() {
    // The preview renders the palm variant, so it shows the palm-specific info string.
    CredentialRegisteredScreen(
        credentialType = CredentialType.PALM,
        onDoneClicked = {}
    )
}
