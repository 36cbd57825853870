/*
 * Holds one dashboard snapshot of groups, a hub, actuators, remotes and locks, with every field
 * defaulting to empty or false, and derives counts and display names from it. Filtered sublists
 * are built once, when the object is constructed, from the read-only constructor lists, so every
 * query reads these cached lists. copy() builds a new instance and filters again.
 */
package com.brabefen.luna.windowactuators.model.dashboard

import com.brabefen.luna.windowactuators.model.WindowActuatorLockResponse
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

data class WindowActuatorDashBoardListData(
    val groupList: List<WindowActuatorGroup> = emptyList(),
    val hub: WindowActuatorHub = WindowActuatorHub(),
    val actuatorList: List<WindowActuatorActuator> = emptyList(),
    val remoteList: List<WindowActuatorRemote> = emptyList(),
    val lockList: List<WindowActuatorLockResponse> = emptyList(),
    val hasOtaUpdate: Boolean = false,
    val hasOtaSuccess: Boolean = false,
    val hasOtaFailure: Boolean = false,
    val failedList: List<OtaStatusDetail> = emptyList()
) {
    /**
     * These are declared outside the primary constructor, so they are left out of equals,
     * hashCode, toString and copy parameters.
     */
    private val onlineGroupList = groupList.filter { it.isOnline() }
    private val offlineGroupList = groupList.filter { !it.isOnline() }
    private val onlineActuatorList = actuatorList.filter { it.isOnline() }
    private val offlineActuatorList = actuatorList.filter { !it.isOnline() }

    /**
     * Groups are tested through actuatorStatus, while actuators and remotes use currentState,
     * against the same OBSTRUCTED value.
     */
    private val obstructedGroupList =
        groupList.filter { it.actuatorStatus == WindowActuatorStatusType.OBSTRUCTED }
    private val obstructedActuatorList =
        actuatorList.filter { it.currentState == WindowActuatorStatusType.OBSTRUCTED }
    private val obstructedRemoteList =
        remoteList.filter { it.currentState == WindowActuatorStatusType.OBSTRUCTED }
    private val onlineRemoteList = remoteList.filter { it.isOnline() }
    private val offlineRemoteList = remoteList.filter { !it.isOnline() }

    fun hubIsOnline(): Boolean {
        return hub.isOnline()
    }

    /**
     * The hub gates the count: an offline hub gives 0 even when devices report online. With the
     * hub online, 1 group, 2 actuators and 1 remote online give 4.
     */
    fun onlineDevicesAmount(): Int {
        return if (!hub.isOnline()) 0
        else onlineGroupList.size + onlineActuatorList.size + onlineRemoteList.size
    }

    /**
     * Counts offline actuators and remotes only, regardless of groups or hub state; for example, 2
     * offline actuators and 1 offline remote give 3.
     */
    fun offlineDevicesAmount(): Int {
        return offlineActuatorList.size + offlineRemoteList.size
    }

    /**
     * The hub and lock lists are not considered, so a snapshot holding only locks still counts as
     * empty.
     */
    fun isWADeviceEmpty(): Boolean {
        return groupList.isEmpty() && actuatorList.isEmpty() && remoteList.isEmpty()
    }

    fun hasLock(): Boolean {
        return lockList.isNotEmpty()
    }

    /**
     * Groups are not included in this sum.
     */
    fun obstructedDevicesAmount(): Int {
        return obstructedActuatorList.size + obstructedRemoteList.size
    }

    /**
     * Actuators take priority: the first obstructed actuator's name is returned even when remotes
     * are also obstructed, and an empty string when nothing is obstructed.
     */
    val obstructedDeviceName: String
        get() {
            return when {
                obstructedActuatorList.isNotEmpty() -> obstructedActuatorList.first().actuatorName
                obstructedRemoteList.isNotEmpty() -> obstructedRemoteList.first().remoteName
                else -> ""
            }
        }

    /**
     * Uses the same actuator-first order; as a getter it re-evaluates on each read, but only over
     * the cached lists.
     */
    val offlineDeviceName: String
        get() {
            return when {
                offlineActuatorList.isNotEmpty() -> offlineActuatorList.first().actuatorName
                offlineRemoteList.isNotEmpty() -> offlineRemoteList.first().remoteName
                else -> ""
            }
        }
}
