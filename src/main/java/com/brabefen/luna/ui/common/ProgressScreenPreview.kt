/*
 * Holds a progress screen preview's title, message and optional flags; additionalMessage stays
 * null unless a sample sets it.
 */
package com.brabefen.luna.ui.common

data class ProgressScreenPreview (
    val title: String,
    val progressMessage: String,
    val showCancelButton: Boolean = false,
    val showCloseIcon: Boolean = false,
    val showImagePlaceholder: Boolean = false,
    val additionalMessage: String? = null
)
