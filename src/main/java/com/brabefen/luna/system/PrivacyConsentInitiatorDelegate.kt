/*
 * Startup hook with one entry point for each privacy-consent outcome.
 */
package com.brabefen.luna.system

import android.content.Context

interface PrivacyConsentInitiatorDelegate {
    fun initWithPrivacyConsent(context: Context)

    fun initWithoutPrivacyConsent(context: Context)
}
