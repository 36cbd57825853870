/*
 * Argument-free route key for the firmware info destination.
 */
package com.brabefen.luna.ui.ota.navigation

import kotlinx.serialization.Serializable

@Serializable
data object LockFirmwareInfoRoute
