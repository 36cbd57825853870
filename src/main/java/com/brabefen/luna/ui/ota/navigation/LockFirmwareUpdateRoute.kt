/*
 * Serializable singleton with no properties, so it carries nothing beyond its type.
 */
package com.brabefen.luna.ui.ota.navigation

import kotlinx.serialization.Serializable

@Serializable
data object LockFirmwareUpdateRoute
