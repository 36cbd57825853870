/*
 * Holds the lock setup screen's state as one immutable value. Every field has an empty, false or
 * null default, so a bare constructor call gives a starting state.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Content and failure message are literal strings, while the button and loading labels are string
 * resource ids that the view must resolve.
 */
data class LockSetupReskinnedUiState(
    val brandedImageUrl: String? = null,
    @DrawableRes val brandedImageRes: Int? = null,
    val failedToRegisterMessage: String? = null,
    val getHelpUrl: String = "",
    val shouldShowModuleInstruction: Boolean = false,
    val serialNumber: String? = null,
    val universalDeviceId: String? = null,
    val hostHardwareId: String? = null,
    val content: String? = null,
    val isInitializedData: Boolean = false,
    @StringRes val primaryButtonText: Int? = null,
    @StringRes val secondaryButtonText: Int? = null,
    @StringRes val loadingContent: Int? = null,
    val error: LockSetupReskinnedError? = null,
    val isLoading: Boolean = false,
    val event: LockSetupReskinnedEvent? = null
)
