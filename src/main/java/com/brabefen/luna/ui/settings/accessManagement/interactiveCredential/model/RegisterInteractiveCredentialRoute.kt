/*
 * Names the screens the registration flow can move between, including error.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

enum class RegisterInteractiveCredentialRoute {
    PREPARE,
    GUIDE,
    REGISTER,
    COMPLETED,
    ERROR,
}
