/*
 * Turns a credential type into its localized display name during composition, picking the plural
 * form from a count.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.MultiCredentialHelper

@Composable
fun credentialNameResource(
    type: CredentialType,
    size: Int = 1
): String {
    // With the default size of 1, the quantity form for one is chosen.
    return pluralStringResource(
        id = MultiCredentialHelper.getCredentialNameId(type),
        count = size
    )
}
