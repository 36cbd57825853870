/*
 * Fetches a lock's credentials from the API, grouped by entry code state. If the lock's locally
 * stored capabilities report per-user schedule support, it overwrites each credential's schedule
 * with a per-user schedule fetched in a second call. Every suspend method goes through
 * getCredentialsFromApi, which picks the endpoint and then lets replaceSchedules change the
 * Credential objects in place before returning the same map. The list methods flatten the map's
 * values into one list, and each Rx method wraps its suspend counterpart in rxSingle. A failure
 * from either API call is returned as AuResult.Failure, with no partial data.
 */
package com.brabefen.luna.repository

import android.text.TextUtils
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CredentialRepository @Inject constructor(
    val lockCapabilitiesRepository: LockCapabilitiesRepository,
    private val apiClient: BrabeFenAPIClientWrapper
) {
    /**
     * Merges the per-state lists into one list in the map's iteration order. Because userId is
     * null, any schedule replacement uses the lock-wide per-user schedules.
     */
    suspend fun getAllCredentials(lockId: String): AuResult<List<Credential>> {
        val credentialsResult = getCredentialsFromApi(lockId)
        return credentialsResult.map {
            it.value.map { (_, credentials) ->
                credentials
            }.flatten().toMutableList()
        }
    }

    fun getAllCredentialsRx(lockId: String): Single<AuResult<List<Credential>>> {
        return rxSingle { getAllCredentials(lockId) }
    }

    /**
     * The user's id only scopes the schedule lookup, since the credential fetch itself is by lock
     * and optional type. The filter below is what keeps just this user's credentials: for example,
     * credentials for "u1" and "u2" with userId "u1" yield only the "u1" entries.
     */
    suspend fun getCredentialByTypeAndUserId(
        lockId: String,
        userId: String,
        type: CredentialType? = null
    ): AuResult<List<Credential>> {
        val credentialsResult = getCredentialsFromApi(lockId, userId, type)
        return credentialsResult.map {
            it.value.map { (_, credentials) ->
                credentials.filter { credential -> credential.user.userId == userId }
            }.flatten().toMutableList()
        }
    }

    fun getCredentialByTypeAndUserIdRx(
        lockId: String,
        userId: String,
        type: CredentialType? = null
    ): Single<AuResult<List<Credential>>> {
        return rxSingle { getCredentialByTypeAndUserId(lockId, userId, type) }
    }

    /**
     * Passes a null userId, so replaceSchedules takes its lock-wide branch.
     */
    suspend fun getCredentialsByType(
        lockId: String,
        type: CredentialType
    ): AuResult<List<Credential>> {
        val credentialsResult = getCredentialsFromApi(lockId, null, type)
        return credentialsResult.map {
            it.value.map { (_, credentials) ->
                credentials
            }.flatten().toMutableList()
        }
    }

    fun getCredentialsByTypeRx(
        lockId: String,
        type: CredentialType
    ): Single<AuResult<List<Credential>>> {
        return rxSingle { getCredentialsByType(lockId, type) }
    }

    suspend fun getCredentialsFromApi(
        lockId: String,
        userId: String? = null,
        type: CredentialType? = null,
    ): AuResult<Map<EntryCodeState, List<Credential>>> {
        // get the lock capabilities
        val lockCapabilities = lockCapabilitiesRepository.local.getDeviceCapabilities(lockId)
        // Missing capabilities count as no per-user schedule support, so the credentials are
        // returned unchanged.
        val schedulePerUser = lockCapabilities?.supportsSchedulePerUser ?: false

        logger.debug("begin call API get Lock's ${type ?: "all"} credentials")
        // A null type skips the let block and falls through the elvis to the untyped by-lock
        // endpoint. A non-null type calls the endpoint filtered by that type.
        return when (val result = type?.let { apiClient.getCredentialsByLockAndType(lockId, it) }
            ?: apiClient.getCredentialsByLock(lockId)) {
            is AuResult.Success -> {
                val credentials = result.value
                // Skipping replaceSchedules here avoids the second network call for locks that
                // cannot hold per-user schedules.
                if (!schedulePerUser) {
                    logger.debug("Success, the lock don't support schedule per user, return Credential API query result")
                    return AuResult.Success(credentials)
                }
                // replaceSchedules assigns credential.schedule on the same objects held in this
                // map. That is why returning the original map afterwards carries the replaced
                // schedules. On failure the fetched credentials are dropped and only the error is
                // returned.
                when (val replaceResult = replaceSchedules(lockId, userId, credentials)) {
                    is AuResult.Failure -> {
                        logger.debug("Fail, get credentials success,schedulePerUser is true, replaceSchedule fail")
                        replaceResult
                    }
                    else -> {
                        logger.debug("Success, replaceSchedule success")
                        AuResult.Success(credentials)
                    }
                }
            }
            is AuResult.Failure -> {
                logger.error("Fail, call API get Lock's ${type ?: "all"} credentials fail")
                result
            }
        }
    }

    private suspend fun replaceSchedules(
        lockId: String,
        userId: String?,
        credentialMap: Map<EntryCodeState, List<Credential>>
    ): AuResult<Unit> {

        // With no credentials there is nothing to overwrite, so the schedule request is skipped
        // entirely.
        if (credentialMap.isEmpty()) {
            logger.debug("API credentialMap is empty, no need get Per user schedule")
            return AuResult.Success(Unit)
        }
        // A null userId fetches every per-user schedule for the lock and matches each by user and
        // slot. A given userId fetches that user's single schedule and matches by user alone.
        return if (userId == null) { // Get all schedules by lock
            return when (val getCredentialSchedulePerUserFromApi =
                apiClient.getPerUserScheduleByLock(lockId)) {
                is AuResult.Success -> {
                    val credentialsSchedulePerUserList = getCredentialSchedulePerUserFromApi.value
                    // An empty response leaves every credential with the schedule it came with and
                    // still counts as success.
                    if (credentialsSchedulePerUserList.isEmpty()) {
                        logger.debug("Per user schedule is empty, use the credential's original schedule")
                        AuResult.Success(Unit)
                    } else {
                        // traverse the per user schedules
                        for ((_, credentialsInfo) in credentialsSchedulePerUserList) {
                            for (credentialSchedulePerUser in credentialsInfo) {
                                for ((_, credentials) in credentialMap) {
                                    for (credential in credentials) {
                                        // for each credential, get the corresponding schedule of that credential for the corresponding userId
                                        if (TextUtils.equals(
                                                credentialSchedulePerUser.userID,
                                                credential.user.userId
                                            )
                                            && credentialSchedulePerUser.slot == credential.slot
                                        ) {
                                            credential.schedule =
                                                credentialSchedulePerUser.schedule
                                        }
                                    }
                                }
                            }
                        }
                        logger.debug("per user schedule replaced the credentials schedule")
                        AuResult.Success(Unit)
                    }
                }
                is AuResult.Failure -> {
                    logger.debug("call schedule setting to got per user schedule fail")
                    AuResult.Failure(getCredentialSchedulePerUserFromApi.error)
                }
            }
        } else { // Gets schedules by lock and userId
            return when (val getCredentialScheduleFromApi =
                apiClient.getUserCredentialScheduleSettings(lockId, userId)) {
                is AuResult.Success -> {
                    val credentialSchedule = getCredentialScheduleFromApi.value
                    // Iterate through the returned credential list
                    for ((_, credentials) in credentialMap) {
                        for (credential in credentials) {
                            // For each credential, the corresponding schedule of the credential is obtained according to the corresponding userId
                            if (TextUtils.equals(credentialSchedule.userID, credential.user.userId)) {
                                credential.schedule = credentialSchedule.schedule
                            }
                        }
                    }
                    logger.debug("per user schedule replaced the credentials schedule - getUserCredentialScheduleSettings")
                    AuResult.Success(Unit)
                }
                is AuResult.Failure -> {
                    logger.debug("got per user schedule fail - getUserCredentialScheduleSettings")
                    AuResult.Failure(getCredentialScheduleFromApi.error)
                }
            }
        }
    }

    /**
     * Returns the grouped map rather than a flattened list, including any in-place schedule
     * replacement.
     */
    fun getCredentialsMapRx(
        lockId: String,
        userId: String? = null,
        type: CredentialType? = null,
    ): Single<AuResult<Map<EntryCodeState, List<Credential>>>> {
        return rxSingle { getCredentialsFromApi(lockId, userId, type) }
    }

    companion object {
        /**
         * The logger is named by the class's simple name and shared by all instances.
         */
        private val logger: Logger = LoggerFactory.getLogger(CredentialRepository::class.simpleName)
    }
}
