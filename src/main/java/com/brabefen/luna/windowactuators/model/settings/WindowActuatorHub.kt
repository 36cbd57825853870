/*
 * Models a window actuator hub that can be built from a stored database row or from a server
 * response, and passes hubId, serialNumber and hubName to WindowActuatorDevice along with the hub
 * device type. Both of those constructors unescape the hub name, and only the response supplies a
 * live status.
 */
package com.brabefen.luna.windowactuators.model.settings

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorHubEntity
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.WindowActuatorDevice
import com.brabefen.luna.windowactuators.model.WindowActuatorHubResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorStatus

data class WindowActuatorHub(
    var serialNumber: String,
    var hubId: String,
    var hubName: String,
    var location: UniversalDeviceLocation?,
    var systemId: String,
    var status: WindowActuatorStatus?,
) : WindowActuatorDevice(hubId, serialNumber, hubName, AAEDeviceType.WINDOW_ACTUATOR_HUB) {

    /**
     * Every string starts empty and location and status start null, so isOnline() returns false.
     */
    constructor() : this("", "", "", null, "", null)

    /**
     * Stored rows hold no status, so status starts null.
     */
    constructor(info: WindowActuatorHubEntity) : this(
        serialNumber = info.serialNumber,
        hubId = info.hubId,
        hubName = info.hubName.unescape(),
        location = UniversalDeviceLocation(info.locationId, info.locationName),
        systemId = info.systemId,
        status = null,
    )

    /**
     * The response carries no system id, so systemId stays empty.
     */
    constructor(info: WindowActuatorHubResponse) : this(
        serialNumber = info.serialNumber,
        hubId = info.hubId,
        hubName = info.hubName.unescape(),
        location = info.location,
        systemId = "",
        status = info.status,
    )

    // Hubs are identified by their hub id alone.
    override fun equals(other: Any?): Boolean {
        return other is WindowActuatorHub && hubId == other.hubId
    }

    override fun hashCode(): Int {
        // Hashes only hubId, which keeps hashCode consistent with equals.
        return hubId.hashCode()
    }

    /**
     * The comparison is case-sensitive, so a null status or a current value of "Online" yields
     * false.
     */
    fun isOnline(): Boolean = ONLINE == status?.current

    companion object {
        private const val ONLINE = "online"
    }
}
