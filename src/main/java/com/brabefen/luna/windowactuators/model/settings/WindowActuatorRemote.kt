/*
 * Models one window actuator remote, built either from a stored database entity or from a server
 * response, with equality keyed on remoteId alone. The entity path fills location from the stored
 * id and name, and the response path carries live state and status.
 */
package com.brabefen.luna.windowactuators.model.settings

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteEntity
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.WindowActuatorDevice
import com.brabefen.luna.windowactuators.model.WindowActuatorRemoteResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorStatus
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType

data class WindowActuatorRemote(
    var serialNumber: String,
    var remoteId: String,
    var remoteName: String,
    var location: UniversalDeviceLocation?,
    var systemId: String,
    var currentState: WindowActuatorStatusType?,
    var status: WindowActuatorStatus?
) : WindowActuatorDevice(remoteId, serialNumber, remoteName, AAEDeviceType.WINDOW_ACTUATOR_REMOTE) {

    /**
     * Stored entities hold no live state, so currentState and status start null and isOnline
     * returns false until they are set.
     */
    constructor(info: WindowActuatorRemoteEntity) : this(
        serialNumber = info.serialNumber,
        remoteId = info.remoteId,
        remoteName = info.remoteName.unescape(),
        location = UniversalDeviceLocation(info.locationId, info.locationName),
        systemId = info.systemId,
        currentState = null,
        status = null
    )

    /**
     * The response supplies no system id, so systemId is left as an empty string.
     */
    constructor(info: WindowActuatorRemoteResponse) : this(
        serialNumber = info.serialNumber,
        remoteId = info.remoteId,
        remoteName = info.remoteName.unescape(),
        location = info.location,
        systemId = "",
        currentState = info.currentState,
        status = info.status
    )

    /**
     * Only remoteId counts here, so two copies that differ in name, location or status compare
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = other is WindowActuatorRemote && remoteId == other.remoteId

    override fun hashCode(): Int = remoteId.hashCode()

    /**
     * Returns true if this remote is currently online.
     */
    fun isOnline(): Boolean = ONLINE == status?.current

    companion object {
        /**
         * The match is exact and case-sensitive, and a null status makes isOnline false.
         */
        private const val ONLINE = "online"
    }
}
