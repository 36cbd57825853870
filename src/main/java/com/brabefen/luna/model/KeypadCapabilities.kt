/*
 * Lists what a keypad supports, such as PIN codes, key tags, fingerprints and slots, plus its
 * allowed PIN length range, as Parcelable Capabilities.
 */
package com.brabefen.luna.model

import com.brabefen.luna.framework.Capabilities
import kotlinx.parcelize.Parcelize

/**
 * The last four fields are nullable and may be absent; the first seven always hold values.
 */
@Parcelize
data class KeypadCapabilities(
        val supportsPinCodes: Boolean,
        val supportsKeyTags: Boolean,
        val supportsFingerprintCredential: Boolean,
        val pinLengthMin: Int,
        val pinLengthMax: Int,
        val usesSlots: Boolean,
        val isStandAlone: Boolean,
        val alexaModelName: String?,
        val supportsDoorbellButtonPush: Boolean?,
        val otaVersion: Int?,
        val settingsVersion: String?
): Capabilities
