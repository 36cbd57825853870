/*
 * Immutable snapshot of the email form, whose defaults give an empty, idle, error-free screen.
 */
package com.brabefen.luna.ui.setup.lock.completed.information

data class SetupCompletedInformationViewState(
    val isProcessing: Boolean = false,
    val email: String = "",
    val emailError: ValidationError? = null
)
