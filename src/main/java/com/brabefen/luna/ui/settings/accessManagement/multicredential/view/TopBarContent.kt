/*
 * Draws the screen's top bar with the credential type's name as title and a left-arrow icon whose
 * click runs onBack, when the instance is invoked.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.credential.CredentialType
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class TopBarContent(
    private val type: CredentialType,
    private val onBack: () -> Unit
) {

    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = credentialNameResource(type),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack
        )
    }
}
