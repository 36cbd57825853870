/*
 * Serializable route object identifying the firmware up-to-date navigation destination.
 */
package com.brabefen.luna.ui.ota.navigation

import kotlinx.serialization.Serializable

@Serializable
internal data object LockFirmwareUpToDateRoute
