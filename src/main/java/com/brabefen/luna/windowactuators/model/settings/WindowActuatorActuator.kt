/*
 * Models one window actuator as a WindowActuatorDevice of the WINDOW_ACTUATOR_WA type, built from
 * a stored entity, from a response, or empty. Equality and hashing both rest only on actuatorId.
 * Being online is read from the status.
 */
package com.brabefen.luna.windowactuators.model.settings

import androidx.compose.runtime.internal.StabilityInferred

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorEntity
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.WindowActuatorDevice
import com.brabefen.luna.windowactuators.model.WindowActuatorResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorStatus
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType

@StabilityInferred(parameters = 0)
data class WindowActuatorActuator(
    var serialNumber: String,
    var actuatorId: String,
    var actuatorName: String,
    var location: UniversalDeviceLocation?,
    var systemId: String,
    var currentState: WindowActuatorStatusType?,
    var status: WindowActuatorStatus?
) : WindowActuatorDevice(
    id = actuatorId,
    serial = serialNumber,
    name = actuatorName,
    type = AAEDeviceType.WINDOW_ACTUATOR_WA
) {
    /**
     * Both named constructors unescape the name. This one builds the location from the entity's id
     * and name and has no live state, so currentState and status are null.
     */
    constructor(info: WindowActuatorActuatorEntity) : this(
        serialNumber = info.serialNumber,
        actuatorId = info.actuatorId,
        actuatorName = unescape(info.actuatorName),
        location = UniversalDeviceLocation(
            locationId = info.locationId,
            locationName = info.locationName
        ),
        systemId = info.systemId,
        currentState = null,
        status = null
    )

    /**
     * Takes the location, state and status straight from the response, but leaves systemId empty.
     */
    constructor(info: WindowActuatorResponse) : this(
        serialNumber = info.serialNumber,
        actuatorId = info.actuatorId,
        actuatorName = unescape(info.actuatorName),
        location = info.location,
        systemId = "",
        currentState = info.currentState,
        status = info.status
    )

    /**
     * Gives a blank instance with every string empty and no location, state or status.
     */
    constructor() : this(
        serialNumber = "",
        actuatorId = "",
        actuatorName = "",
        location = null,
        systemId = "",
        currentState = null,
        status = null
    )

    /**
     * Two actuators with the same id are equal even if their names, locations or statuses differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is WindowActuatorActuator && actuatorId == other.actuatorId
    }

    /**
     * Uses the same single field as equals, so equal actuators hash alike in sets and maps.
     */
    override fun hashCode(): Int {
        return actuatorId.hashCode()
    }

    /**
     * Returns false when status or its current value is null. The match is case-sensitive, so
     * "Online" counts as offline.
     */
    fun isOnline(): Boolean {
        return ONLINE == status?.current
    }

    companion object {
        private const val ONLINE = "online"
    }
}
