/*
 * Models one window actuator group for the dashboard, built from a parsed group response or left
 * empty. Its systemId starts empty and, with groupId, status and operations, stays writable after
 * construction.
 */
package com.brabefen.luna.windowactuators.model.dashboard

import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.model.WindowActuatorResponse

data class WindowActuatorGroup(
    var systemId: String,
    var groupId: String,
    val groupName: String?,
    val deviceCount: String?,
    var actuatorStatus: WindowActuatorStatusType?,
    val connectionStatus: String?,
    val members: List<WindowActuatorResponse>?,
    var operations: List<WindowActuatorStatusType?>?,
    val createdAt: String
) {
    /**
     * Copies the response field by field and unescapes groupName; systemId has no source in the
     * response.
     */
    constructor(info: WindowActuatorGroupResponse) : this(
        systemId = "",
        groupId = info.groupId,
        groupName = info.groupName?.unescape(),
        deviceCount = info.deviceCount,
        actuatorStatus = info.actuatorStatus,
        connectionStatus = info.connectionStatus,
        members = info.members,
        operations = info.operations,
        createdAt = info.createdAt
    )

    constructor() : this("", "", null, null, null,
        null, null, null, "")

    /**
     * The match is case-sensitive, so "Online" or null counts as offline.
     */
    fun isOnline(): Boolean = connectionStatus != null && connectionStatus == ONLINE


    companion object {
        private const val ONLINE = "online"
    }
}
