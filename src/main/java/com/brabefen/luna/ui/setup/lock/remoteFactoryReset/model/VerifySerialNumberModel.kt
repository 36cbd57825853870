/*
 * Holds the serial number, possibly null, and whether the continue button is enabled.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal data class VerifySerialNumberModel(
    val serialNumber: String?,
    val continueButtonEnabled: Boolean,
)
