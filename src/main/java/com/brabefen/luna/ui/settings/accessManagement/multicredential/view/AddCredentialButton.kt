/*
 * Holds a credential type, an enabled flag and a click handler, and draws a primary button from
 * them when the instance is invoked inside a composable.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

class AddCredentialButton(
    private val type: CredentialType,
    private val enabled: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // The label fills the add-credential string's placeholder with the result of
        // credentialNameResource for the type.
        PelneTroPrimaryButton(
            text = stringResource(
                id = R.string.credential_list_add_credential,
                credentialNameResource(type)
            ),
            enabled = enabled,
            onClick = onClick
        )
    }
}
