/*
 * Holds the name form's input values and flags for processing, errors and success.
 */
package com.brabefen.luna.onboard.registration.vm

data class CompleteProfileUiState (
    val firstNameValue: String = "",
    val lastNameValue: String = "",
    val showCommonError: Boolean = false,
    val isProcessing: Boolean = false,
    val updateUserNameSuccess: Boolean = false,
){
    /**
     * Whitespace-only names still count as non-empty here.
     */
    fun canSubmit() = firstNameValue.isNotEmpty()
            && lastNameValue.isNotEmpty()
}
