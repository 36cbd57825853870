/*
 * Defines seven route constants; their declaration order fixes each constant's ordinal and the
 * order of values().
 */
package com.brabefen.luna.keypads.fingerPrintScanner.model

enum class FingerprintScannerRoute{
    Init, GuestGDPRConsentInstructions, GDPRConsent, AddFingerprint, Success, Error, Quitting
}
