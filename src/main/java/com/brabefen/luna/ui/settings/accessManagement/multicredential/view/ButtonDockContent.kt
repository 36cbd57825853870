/*
 * Decides whether the add-credential button appears, placing an AddCredentialButton built from the
 * same type, enabled flag and handler inside the design system's button dock when invoked.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.pelnetro.design.composables.button.PelneTroButtonDock

class ButtonDockContent(
    private val showButton: Boolean,
    private val credentials: List<CredentialResponse>?,
    private val type: CredentialType,
    private val enabled: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // Nothing is drawn while credentials is null, even if showButton is true; an empty list
        // still shows the dock.
        if (showButton && credentials != null) {
            PelneTroButtonDock(
                buttons = { AddCredentialButton(type, enabled, onClick)() }
            )
        }
    }
}
