/*
 * Loading and error-dialog flags for the password verification screen.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel

data class VerifyPasswordUiState(
    val isLoadingShow: Boolean = false,
    val isShowCommonErrorDialog: Boolean = false,
)
