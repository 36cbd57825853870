/*
 * Describes one alarm device to update; failedToUpdate defaults to null, which is distinct from
 * true or false.
 */
package com.brabefen.luna.alarms.ota

import com.brabefen.luna.commons.model.AAEDeviceType

data class AlarmDeviceToUpdate (
    val id: String,
    val name: String,
    val type: AAEDeviceType,
    val failedToUpdate: Boolean? = null,
    val requiresInteraction: Boolean = false
)
