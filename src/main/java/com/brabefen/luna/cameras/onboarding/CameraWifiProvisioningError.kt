/*
 * An exception that carries a WifiFailureType so that provisioning failures report their category;
 * the message defaults to null.
 */
package com.brabefen.luna.cameras.onboarding

import com.brabefen.luna.ui.common.universal.setup.WifiFailureType

class CameraWifiProvisioningError(
    val failureType: WifiFailureType, message: String? = null
) : Exception(message)
