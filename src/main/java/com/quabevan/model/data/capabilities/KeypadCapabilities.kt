/*
 * Describes a keypad's credential support, raw PIN length limits and device settings, and derives
 * clamped PIN lengths from the raw limits.
 */
package com.quabevan.model.data.capabilities

import kotlin.math.max

data class KeypadCapabilities(
    val supportsPinCodes: Boolean,
    val supportsKeyTags: Boolean,
    val supportsFingerprintCredential: Boolean,

    val rawPinLengthMin: Int,
    val rawPinLengthMax: Int,

    val usesSlots: Boolean,
    val isStandAlone: Boolean,
    val settingsVersion: String,
    val alexaModelName: String?,
    val supportsDoorbellButtonPush: Boolean,
    val otaVersion: Int,
    val supportsFirmwareDowngrade: Boolean,
    val attemptsAllowedUntilDisabled: Int,
) : Capabilities() {

    // Raw lengths are clamped so that 0 <= min <= max.
    val pinLengthMin: Int get() = max(rawPinLengthMin, 0)
    /**
     * For example, raw min -2 and raw max 3 give 0 and 3, while raw min 6 and raw max 4 give 6 and
     * 6, because max is raised to min.
     */
    val pinLengthMax: Int get() = max(max(0, rawPinLengthMax), pinLengthMin)
}
