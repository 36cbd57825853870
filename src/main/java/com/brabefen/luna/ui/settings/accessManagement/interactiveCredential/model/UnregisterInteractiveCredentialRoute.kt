/*
 * Names the unregister flow's three destinations: the unregister step, completion and error.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

enum class UnregisterInteractiveCredentialRoute {
    UNREGISTER_INTERACTIVE_CREDENTIAL, UNREGISTER_INTERACTIVE_CREDENTIAL_FINISHED, UNREGISTER_INTERACTIVE_CREDENTIAL_ERROR
}
