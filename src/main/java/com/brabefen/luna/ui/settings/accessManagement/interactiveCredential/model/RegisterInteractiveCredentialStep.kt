/*
 * Orders the four registration pages from preparation through to completion.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

enum class RegisterInteractiveCredentialStep {
    STEP_PREPARE_PAGE,
    STEP_GUIDE_PAGE,
    STEP_REGISTERING_PAGE,
    STEP_COMPLETED_PAGE,
}
