/*
 * Delegates to groupRepository.getWindowActuatorSystemGroups for the given hub id and returns its
 * AuResult list of groups without any mapping.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup

suspend fun WindowActuatorDashboardViewModel.fetchGroupList(hubId: String): AuResult<List<WindowActuatorGroup>> = groupRepository.getWindowActuatorSystemGroups(hubId)
