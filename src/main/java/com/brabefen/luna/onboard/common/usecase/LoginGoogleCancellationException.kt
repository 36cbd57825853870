package com.brabefen.luna.onboard.common.usecase

/**
 * Exception used when the user cancels logging in to Google via CredentialManager
 *
 * */
data class LoginGoogleCancellationException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception()
