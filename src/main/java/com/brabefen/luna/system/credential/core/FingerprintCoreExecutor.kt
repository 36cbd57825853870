/*
 * Supplies the fingerprint-specific steps of the CoreExecutor credential workflow. Each override
 * turns one ExecutorType phase into either a putCredentialForUser call or a lock BLE command, and
 * wraps the outcome in AuResult. The phases covered are slot lookup, load and delete intent and
 * commit, BLE register and unregister, and bridge sync. API steps build a CredentialInput from the
 * LOAD or DELETE command pairs, using index 0 for intent and index 1 for commit, always with
 * CredentialType.FINGER. They then count the call as done only when findCredential sees the same
 * user and slot in the list for the expected EntryCodeState. Loading through a remote bridge is
 * refused here, while deleting has both BLE and bridge-sync paths.
 */
package com.brabefen.luna.system.credential.core

import androidx.annotation.VisibleForTesting

import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.CredentialInput
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair.Companion.DELETE
import com.brabefen.luna.system.credential.CredentialCommandPair.Companion.LOAD
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built by assisted injection: Dagger supplies the repository, API client, transport use case and
 * data stream, while the caller supplies executorType through Factory. All of these are handed
 * straight to the CoreExecutor base, which holds them for the overrides below.
 */
class FingerprintCoreExecutor @AssistedInject constructor(
    credentialRepository: CredentialRepository,
    apiClient: BrabeFenAPIClientWrapper,
    chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    dataStream: RxDataStreamMediator,
    @Assisted executorType: ExecutorType<Credential>
) : CoreExecutor<Credential>(
    credentialRepository,
    apiClient,
    chooseTransportModeForLockUseCase,
    dataStream,
    executorType
) {

    @AssistedFactory
    interface Factory {
        fun create(executorType: ExecutorType<Credential>): FingerprintCoreExecutor
    }

    companion object {
        /**
         * One shared logger for all instances; every failure branch below logs here before
         * returning its Failure.
         */
        val LOG: Logger = LoggerFactory.getLogger(FingerprintCoreExecutor::class.java)
    }

    /**
     * Remote load is not supported for fingerprints, which matches the two requestBridgeLoadSync
     * overrides below that always fail.
     */
    override fun supportRemoteLoad(): Boolean {
        return false
    }

    /**
     * Fingerprint deletion can be sent to the lock over BLE, through executorDeleteBle.
     */
    override fun hasDeleteBle(): Boolean {
        return true
    }

    /**
     * Resolves the slot and user a new fingerprint will use. Only the Credential subtype of
     * LoadIntentCommit is accepted; any other subtype fails before any API call. Either way the
     * result is a Pair of slot and user id, or the API failure passed through unchanged.
     */
    @VisibleForTesting
    override suspend fun getSlotAndUserId(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Pair<Int, String>> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        } else {

            // Non-invite path: the user already exists, so only a slot is requested, and the
            // returned pair reuses the caller's userID. takeIf { it } sends true when multiple
            // fingerprints are enabled and null otherwise, never false.
            if (!currentType.isInvite) {
                val result = apiClient.getCredentialSlotForUser(
                    currentType.lock.getID(),
                    currentType.user.userID,
                    CredentialType.FINGER,
                    AppFeaturesModel.isMultipleFingerprintEnabled()
                        .takeIf { it }
                )
                return when (result) {
                    is AuResult.Success -> {
                        LOG.debug("not the invite mode (master/owner/guest), got the slot success")
                        AuResult.Success(Pair(result.value.slot, currentType.user.userID))
                    }
                    is AuResult.Failure -> {
                        LOG.error("not the invite mode (master/owner/guest), got the slot fail")
                        result
                    }
                }

            } else {

                // Invite path: the server creates an unverified user for the credential, so both
                // the slot and the user id come from the response rather than from
                // currentType.user.
                val result = apiClient.createUnverifiedUsersForCredential(
                    CredentialType.FINGER,
                    currentType.user,
                    currentType.lock.getID()
                )

                return when (result) {
                    is AuResult.Success -> {
                        LOG.debug("isInvite (credential only user), get slot and userID success")
                        AuResult.Success(Pair(result.value.slot, result.value.userId))
                    }
                    is AuResult.Failure -> {
                        LOG.error("isInvite (credential only user), got slot and user id fail")
                        result
                    }
                }
            }
        }
    }

    /**
     * Sends the load intent (LOAD[0]) for the slot and user picked by getSlotAndUserId. A
     * successful HTTP call still becomes a Failure unless the response's CREATED list holds the
     * matching fingerprint. For example, slot 3 for user "u1" succeeds only if CREATED contains a
     * FINGER credential with userId "u1" and slot 3.
     */
    @VisibleForTesting
    override suspend fun executorLoadIntentAPI(
        currentType: ExecutorType.LoadIntentCommit<out Credential>,
        slot: Int,
        otherUserId: String
    ): AuResult<Credential> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            val error = IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            LOG.error(error.message)
            return AuResult.Failure(error)
        } else {

            val input = CredentialInput(
                currentType.lock.getID(),
                otherUserId,
                CredentialType.FINGER,
                slot,
                LOAD[0].intention.toString(),
                LOAD[0].command.toString(),
                supportMultiCredential = AppFeaturesModel.isMultipleFingerprintEnabled()
                    .takeIf { it })

            // The response is a map keyed by EntryCodeState. A missing CREATED key gives a null
            // list, which findCredential treats as not found.
            return when (val credential = apiClient.putCredentialForUser(input)) {
                is AuResult.Success -> findCredential(
                    credential.value[EntryCodeState.CREATED],
                    EntryCodeState.CREATED,
                    otherUserId,
                    slot
                )?.let { AuResult.Success(it) } ?: run {
                    LOG.error("Call api success ,but can not find the result at right list")
                    AuResult.Failure(Error("Call api success ,but can not find the result at right list"))
                }
                is AuResult.Failure -> {
                    LOG.error("Got error ${credential.error.message} when call API")
                    credential
                }
            }
        }
    }

    /**
     * Sends the load commit (LOAD[1]) for the credential carried by currentType and expects it in
     * the LOADED list. innerCredential is cast without a check, and user.userId!! throws if the id
     * is null, so callers must pass a Credential that has a user id.
     */
    @VisibleForTesting
    override suspend fun executorLoadCommitAPI(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Credential> {
        val innerCredential = currentType.innerCredential as Credential

        val input = CredentialInput(
            innerCredential.lockID,
            innerCredential.user.userId!!,
            CredentialType.FINGER,
            innerCredential.slot,
            LOAD[1].intention.toString(),
            LOAD[1].command.toString(),
            supportMultiCredential = AppFeaturesModel.isMultipleFingerprintEnabled().takeIf { it })

        return when (val credential = apiClient.putCredentialForUser(input)) {
            is AuResult.Success -> findCredential(
                credential.value[EntryCodeState.LOADED],
                EntryCodeState.LOADED,
                innerCredential.user.userId!!,
                innerCredential.slot
            )?.let { AuResult.Success(it) } ?: run {
                LOG.error("Call api success ,but can not find the result at right list")
                AuResult.Failure(Error("Call api success ,but can not find the result at right list"))
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${credential.error.message}")
                credential
            }
        }
    }

    /**
     * Asks the lock over BLE to register a fingerprint in the credential's slot, suspending on the
     * Rx Single through await. Only the Credential subtype of LoadCommit is accepted; the lock's
     * Boolean answer is returned as is.
     */
    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadCommit.Credential) {
            return AuResult.Failure(IllegalArgumentException(" the pre execute type must be ExecutorType.LoadCommit.Credential "))
        } else {
            val loadSingle = currentType.lock.sendRegisterCredential(
                (currentType.innerCredential as Credential).slot,
                1,
                0,
                null
            )
            return try {
                val loadCommand = loadSingle.await()
                AuResult.Success(loadCommand)
            } catch (error: Throwable) {
                // Cancellation is rethrown so the coroutine stops as cancelled instead of having
                // the cancel reported as a lock failure.
                if (error is CancellationException) throw error
                LOG.error("Load command to lock fail ${error.message}")
                AuResult.Failure(error)
            }
        }
    }

    /**
     * Sends the delete intent (DELETE[0]), forwarding hideActivityLog, and expects the credential
     * to show up in the DELETING list afterwards.
     */
    @VisibleForTesting
    override suspend fun executorDeleteIntentAPI(currentType: ExecutorType.DeleteIntentCommit<out Credential>): AuResult<Credential> {
        val innerCredential = currentType.innerCredential as Credential
        val input = CredentialInput(
            innerCredential.lockID,
            innerCredential.user.userId!!,
            CredentialType.FINGER,
            innerCredential.slot,
            DELETE[0].intention.toString(),
            DELETE[0].command.toString(),
            supportMultiCredential = AppFeaturesModel.isMultipleFingerprintEnabled().takeIf { it },
            hideActivityLog = currentType.hideActivityLog
        )

        return when (val credential = apiClient.putCredentialForUser(input)) {
            is AuResult.Success -> findCredential(
                credential.value[EntryCodeState.DELETING],
                EntryCodeState.DELETING,
                innerCredential.user.userId!!,
                innerCredential.slot
            )?.let { AuResult.Success(it) } ?: run {
                LOG.error("Call api success ,but can not find the result at right list")
                AuResult.Failure(Error("Call api success ,but can not find the result at right list"))
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${credential.error.message}")
                credential
            }
        }
    }

    /**
     * Sends the delete commit (DELETE[1]). Success here is the reverse of the other API steps: it
     * needs the credential to be gone from both the LOADED and the DELETING lists.
     */
    @VisibleForTesting
    override suspend fun executorDeleteCommitAPI(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        val innerCredential = currentType.innerCredential as Credential
        val input = CredentialInput(
            innerCredential.lockID,
            innerCredential.user.userId!!,
            CredentialType.FINGER,
            innerCredential.slot,
            DELETE[1].intention.toString(),
            DELETE[1].command.toString(),
            supportMultiCredential = AppFeaturesModel.isMultipleFingerprintEnabled().takeIf { it },
            hideActivityLog = currentType.hideActivityLog
        )

        return when (val response = apiClient.putCredentialForUser(input)) {
            is AuResult.Success -> {
                val credentialAtLoadedList = findCredential(
                    response.value[EntryCodeState.LOADED],
                    EntryCodeState.LOADED,
                    innerCredential.user.userId!!,
                    innerCredential.slot
                )

                val credentialAtDeletingList = findCredential(
                    response.value[EntryCodeState.DELETING],
                    EntryCodeState.DELETING,
                    innerCredential.user.userId!!,
                    innerCredential.slot
                )

                // Still finding it in either list means the server has not finished the delete, so
                // a Failure is returned for the caller to retry.
                if (credentialAtLoadedList != null || credentialAtDeletingList != null) {
                    LOG.error("Call api success ,but can not find the result still at loaded list or deleting list ,we need try again")
                    AuResult.Failure(Error("Call api success ,but can not find the result still at loaded list or deleting list ,we need try again"))
                } else {
                    AuResult.Success(true)
                }
            }

            is AuResult.Failure -> {
                LOG.error("Call api got error ${response.error.message}")
                response
            }
        }
    }

    /**
     * Asks the lock over BLE to unregister the credential's slot. Unlike the load steps there is
     * no subtype check, only the cast of innerCredential, which throws if it is not a Credential.
     */
    @VisibleForTesting
    override suspend fun executorDeleteBle(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        return try {
            val result = currentType.lock.sendUnregisterCredential(
                1,
                (currentType.innerCredential as Credential).slot
            ).await()
            AuResult.Success(result)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            LOG.error("Load command to lock fail ${error.message}")
            AuResult.Failure(error)
        }
    }

    /**
     * Before a new load, cleans up this user's fingerprint credentials that are stuck mid-flow. It
     * reads them from the repository and runs executeClearCredential on each, over the current
     * lock and transport mode, stopping at the first failure.
     */
    @VisibleForTesting
    override suspend fun clearCredentialBeforeLoadIntent(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        } else {
            // The return inside each branch is a non-local return from this method, so a
            // repository failure ends the whole call.
            val searchSpecificed = when (currentType.isInvite) {
                // Invite mode with no cached unverified user id means no user exists yet, so there
                // is nothing to clear and the method returns Success(true) early.
                true -> currentType.cachedUnverifiedUserId?.let { unverfiedUserId ->
                    when (val result = credentialRepository.getCredentialByTypeAndUserId(
                        currentType.lock.getID(),
                        unverfiedUserId,
                        CredentialType.FINGER
                    )) {
                        is AuResult.Success -> result.value
                        is AuResult.Failure -> return result
                    }
                } ?: run { return AuResult.Success(true).also { LOG.debug("no need clear credential") } }

                else -> {
                    when (val result = credentialRepository.getCredentialByTypeAndUserId(
                        currentType.lock.getID(),
                        currentType.user.userID,
                        CredentialType.FINGER
                    )) {
                        is AuResult.Success -> result.value
                        is AuResult.Failure -> return result
                    }
                }
            }

            // Only CREATED and DELETING entries are cleared; LOADED credentials are left in place.
            // An empty list skips the loop and succeeds.
            for (credential in searchSpecificed.filter { cr -> cr.state == EntryCodeState.CREATED || cr.state == EntryCodeState.DELETING }) {
                when (val result = executeClearCredential(
                    credential,
                    currentType.lock,
                    currentType.transportMode
                )) {
                    is AuResult.Failure -> return AuResult.Failure(result.error)
                    else -> {}
                }
            }
            return AuResult.Success(true)
        }
    }

    /**
     * Always fails, because fingerprints cannot be loaded through the remote bridge; reaching this
     * means the wrong transport was picked.
     */
    @VisibleForTesting
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a fingerprint by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a fingerprint by remote bridge, you must have wrong transport here"))
    }

    /**
     * LoadOnly variant of the bridge load, refused for the same reason.
     */
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a fingerprint by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a fingerprint by remote bridge, you must have wrong transport here"))
    }

    /**
     * Same BLE register command as the LoadCommit variant, for the LoadOnly flow, with only the
     * LoadOnly Credential subtype accepted.
     */
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadOnly.Credential) {
            return AuResult.Failure(IllegalArgumentException(" the pre execute type must be ExecutorType.LoadOnly.Credential "))
        } else {
            val loadSingle = currentType.lock.sendRegisterCredential(
                (currentType.innerCredential as Credential).slot,
                1,
                0,
                null
            )
            return try {
                val loadCommand = loadSingle.await()
                AuResult.Success(loadCommand)
            } catch (error: Throwable) {
                if (error is CancellationException) throw error
                LOG.error("Load command to lock fail ${error.message}")
                AuResult.Failure(error)
            }
        }
    }

    /**
     * Deletes through the remote bridge by requesting a credential sync for the lock, forwarding
     * hideActivityLog. Both an empty and an error response become the same generic Failure, and
     * only a success response's body is returned.
     */
    @VisibleForTesting
    override suspend fun requestBridgeDeleteSync(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<SyncRequestResult> {
        return when (val result = apiClient.syncRemoteCredentials(
            deviceId = currentType.lock.getID(),
            hideActivityLog = currentType.hideActivityLog
        )) {
            is ApiEmptyResponse,
            is ApiErrorResponse,
            -> AuResult.Failure(Error("remote sync request fail")
                .also {
                    LOG.error("remote sync request fail")
                }
            )

            is ApiSuccessResponse -> AuResult.Success(result.body)
        }
    }

    /**
     * Returns the first credential in the list whose user id, state, FINGER type and slot all
     * equal the ones asked for. It returns null when the list is null or when nothing matches.
     * userId is compared with ==, so a null otherUserId matches only credentials whose userId is
     * also null.
     */
    fun findCredential(
        credentials: List<Credential>?,
        aimState: EntryCodeState,
        otherUserId: String?,
        credentialSlot: Int
    ): Credential? {
        // The elvis return handles a null list; a non-null list with no match falls through the
        // loop to the final return null.
        credentials?.let {
            credentials.forEach {
                if (it.user.userId == otherUserId && it.state == aimState && it.type == CredentialType.FINGER && it.slot == credentialSlot) {
                    return it
                }
            }
        } ?: return null
        return null
    }
}
