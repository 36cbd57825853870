/*
 * Holds password screen display flags as read-only values, so changes need copy(); by default only
 * isShowDescription is true.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel

data class UpdatePasswordUiState(
    val isLoadingShow: Boolean = false,
    val isPasswordShowError: Boolean = false,
    val isConfirmPasswordShowError: Boolean = false,
    val isEnableSubmitButton: Boolean = false,
    val isShowCommonErrorAlert: Boolean = false,
    val isShowDescription: Boolean = true,
    val isShowQuitDialog: Boolean = false
)
