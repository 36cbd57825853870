/*
 * Runs window-actuator group operations through the API client wrapper on a coroutine dispatcher
 * and turns wrapper results into WindowActuatorGroup models. Each suspend method switches to the
 * dispatcher with withContext and makes one wrapper call. The two read methods wrap a Success
 * payload in WindowActuatorGroup and pass a Failure's error on unchanged. Delete, link and unlink
 * return the wrapper's AuResult<Unit> as it is.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The dispatcher is a constructor parameter so callers can supply another one; when it is omitted,
 * Dispatchers.IO is used.
 */
public class WindowActuatorGroupRepository @Inject constructor(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    public suspend fun deleteWindowActuatorSystemGroup(systemId: String, groupId: String): AuResult<Unit> =
        withContext(defaultDispatcher) {
            brabeFenAPIClientWrapper.deleteWindowActuatorSystemGroup(systemId, groupId)
        }

    public suspend fun getWindowActuatorSystemGroupById(
        systemId: String,
        groupId: String
    ): AuResult<WindowActuatorGroup> = withContext(defaultDispatcher) {
        val result = brabeFenAPIClientWrapper.getWindowActuatorSystemGroupById(systemId, groupId)
        when (result) {
            is AuResult.Success -> {
                // Unlike the list method, this does not assign systemId on the returned group.
                AuResult.Success(WindowActuatorGroup(result.value))
            }
            is AuResult.Failure -> {
                // A new Failure is built so its type becomes AuResult<WindowActuatorGroup>, while
                // the original error object is kept.
                AuResult.Failure(result.error)
            }
        }
    }

    public suspend fun getWindowActuatorSystemGroups(systemId: String): AuResult<List<WindowActuatorGroup>> =
        withContext(defaultDispatcher) {

            val result = brabeFenAPIClientWrapper.getWindowActuatorSystemGroups(systemId, "actuator")

            when (result) {
                is AuResult.Success -> {
                    // orEmpty turns a null groups list into Success(emptyList()) instead of a
                    // failure.
                    val list = result.value.groups.orEmpty().map { groupDto ->
                        WindowActuatorGroup(groupDto).also {
                            // Copies the requested systemId onto every group. For example,
                            // systemId "s1" with two group DTOs gives two groups, both with
                            // systemId "s1".
                            it.systemId = systemId
                        }
                    }
                    AuResult.Success(list)
                }
                is AuResult.Failure -> {
                    AuResult.Failure(result.error)
                }
            }
        }

    public suspend fun linkGroupToRemote(systemId: String, groupId: String, remoteId: String, remoteGroupId: String): AuResult<Unit> = withContext(defaultDispatcher) {
        brabeFenAPIClientWrapper.linkGroupToRemote(systemId, groupId, remoteId, remoteGroupId)
    }

    public suspend fun unlinkGroupToRemote(systemId: String, groupId: String, remoteId: String): AuResult<Unit> = withContext(defaultDispatcher) {
        brabeFenAPIClientWrapper.unlinkGroupToRemote(systemId, groupId, remoteId)
    }

    public companion object {
        public val LOG: Logger = LoggerFactory.getLogger(WindowActuatorGroupRepository::class.simpleName)
    }
}
