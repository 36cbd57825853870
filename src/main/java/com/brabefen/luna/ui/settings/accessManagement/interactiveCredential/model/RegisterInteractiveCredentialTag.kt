/*
 * Labels the loading and processing states of credential registration and unregistration, one
 * value per operation in progress.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

enum class RegisterInteractiveCredentialTag {
    SHOW_CONNECT_LOADING,
    REGISTER_INTERACTIVE_CREDENTIAL_PROCESSING,
    UNREGISTER_INTERACTIVE_CREDENTIAL_PROCESSING,
    INIT_UNREGISTER_INTERACTIVE_CREDENTIAL,
    SHOW_REGISTER_INTERACTIVE_CREDENTIAL_LOADING,
}
