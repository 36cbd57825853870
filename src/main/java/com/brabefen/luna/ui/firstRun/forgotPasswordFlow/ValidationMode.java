/*
 * Chooses whether the validation fragment sends and checks codes through email or phone.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
public enum ValidationMode {
    EMAIL, PHONE
}
