/*
 * Immutable screen state: both email fields are nullable but default to empty strings, and every
 * flag starts false.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm

data class UpdateEmailUIState(
    val email: String? = "",
    val newEmail: String? = "",
    val isLoadingShow: Boolean = false,
    val isEnableSubmitButton: Boolean = false,
    val isShowCommonError: Boolean = false
)
