/*
 * Bundles nullable web link strings for device installation guides, troubleshooting pages,
 * support, subscription and learn-more content into one Parcelable value, so it can be passed
 * between Android components in an Intent or Bundle. Callers must handle null for each link.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties only, so any new link must
 * be added to this constructor to survive parceling.
 */
@Parcelize
data class DeviceWebURLModel(
    val lockInstallationGuideUrl: String?,
    val doorSenseInstallationGuideUrl: String?,
    val keypadInstallationGuideUrl: String?,
    val supportUrl: String?,
    val hostLockInstallationGuideUrl: String?,
    val lockModuleInstallationGuideUrl: String?,
    val lockModuleRegistrationGuideUrl: String?,
    val dpsInstallationGuideUrlMagnet: String?,
    val dpsInstallationGuideUrlTilt: String?,
    val fingerprintFailsToUnlockDoor: String?,
    val keypadSetupModeTroubleShooting: String?,
    val entryCodeFailsToUnlockDoor: String?,
    val disconnectingYourSmartKeypad: String?,
    val fingerprintFailsToRegister: String?,
    val noBluetoothConnection: String?,
    val noServerConnection: String?,
    val getHelpFingerprintRegistration: String?,
    val subscriptionUrl: String?,
    val learnMoreUrl: String?
) : Parcelable
