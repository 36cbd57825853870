/*
 * Snapshot of the instruction screen's state. Every field defaults to null or false, so a
 * no-argument instance is blank and not loading. Because it is a data class, changed states can be
 * made with copy.
 */
package com.brabefen.luna.ui.setup.reskin.installation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brabefen.luna.utils.Error

data class InstallationInstructionUiState(
    val instructionImageUrl: String? = null,
    val instructionHtml: String? = null,
    @DrawableRes val instructionImageRes: Int? = null,
    @StringRes val title: Int? = null,
    @StringRes val content: Int? = null,
    @StringRes val primaryButtonText: Int? = null,
    @StringRes val secondaryButtonText: Int? = null,
    val isLoading: Boolean = false,
    val event: InstallationInstructionEvent? = null,
    val error: Error? = null,
    val installationType: InstallationInstructionReskinnedType? = null
)
