/*
 * Exception carrying a caller-supplied message in errorMessage rather than the base message;
 * marked deprecated.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow

@Deprecated(
    message = "Starting from version 2024.11.0, please use the file located in " +
            "\"com.brabefen.luna.onboard\" for related features."
)
class SignupException(val errorMessage: String) : Exception()
