/*
 * Forwards window actuator group creation and updates to the injected API client wrapper, passing
 * every argument by name unchanged and returning the wrapper's AuResult as is. The class keeps no
 * state besides that wrapper and a class-level logger.
 */
package com.brabefen.luna.windowactuators.group.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class NewWindowGroupRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(NewWindowGroupRepository::class.simpleName)
    }

    suspend fun createWindowActuatorGroups(systemId: String, groupName: String, actuatorList: List<String>): AuResult<Unit> =
        brabeFenAPIClientWrapper.createWindowActuatorGroups(systemId = systemId, groupName =  groupName, actuatorList = actuatorList)

    /**
     * groupName defaults to null but actuatorList has no default, so callers must always pass
     * actuatorList, even if only as null.
     */
    suspend fun updateWindowActuatorSystemGroup(systemId: String, groupId: String, groupName: String? = null, actuatorList: List<String>?): AuResult<Unit> =
        brabeFenAPIClientWrapper.updateWindowActuatorSystemGroup(systemId = systemId, groupId = groupId, groupName = groupName, actuatorList = actuatorList)
}
