/*
 * Holds the title, messages and two icon/button flags for one progress-bar screen preview; both
 * flags default to false.
 */
package com.brabefen.luna.ui.common

data class ProgressBarScreenPreview (
    val title: String,
    val progressMessage: String,
    val progressMessageExtra: String,
    val showCancelButton: Boolean = false,
    val showCloseIcon: Boolean = false,
) {
}
