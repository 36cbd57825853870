/*
 * Runs the server and lock steps for adding and deleting PALM credentials on a lock, as overrides
 * of CoreExecutor built with an assisted ExecutorType. Server steps PUT a CredentialInput carrying
 * entry 0 (intent) or entry 1 (commit) of the LOAD or DELETE command pair. They then confirm the
 * outcome by searching the state-keyed credential lists in the reply with findCredential, so an
 * HTTP success can still end as a Failure. Lock steps await an Rx register or unregister request
 * and turn any error except cancellation into a Failure. Remote-bridge loading is refused, while
 * remote deletion asks the server to sync the lock.
 */
package com.brabefen.luna.system.credential.core

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.CredentialInput
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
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

class PalmCoreExecutor @AssistedInject constructor(
    credentialRepository: CredentialRepository,
    apiClient: BrabeFenAPIClientWrapper,
    chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    dataStream: RxDataStreamMediator,
    @Assisted executorType: ExecutorType<Credential>
) : CoreExecutor<Credential>(
    credentialRepository = credentialRepository,
    apiClient = apiClient,
    chooseTransportModeForLockUseCase = chooseTransportModeForLockUseCase,
    dataStream = dataStream,
    executorType = executorType
) {

    /**
     * Linear scan that returns the first credential matching all four of user id, state, PALM type
     * and slot, or null. For example, with slot 4 and user "u1", a CREATED palm for "u1" in slot 5
     * does not match.
     */
    private fun findCredential(
        credentials: List<Credential>?,
        aimState: EntryCodeState,
        otherUserId: String,
        credentialSlot: Int
    ): Credential? {
        // A null list and an empty list both mean no match, which callers treat as "not in this
        // state". After this check Kotlin smart-casts credentials to non-null for forEach.
        if (credentials.isNullOrEmpty()) return null
        credentials.forEach { item ->
            if (item.user.userId == otherUserId &&
                item.state == aimState &&
                item.type == CredentialType.PALM &&
                item.slot == credentialSlot
            ) {
                // forEach is inline, so this return leaves findCredential itself with the first
                // hit rather than only ending the lambda.
                return item
            }
        }
        return null
    }

    /**
     * Dagger supplies the repository, API client, transport use case and data stream, and the
     * caller passes only the executorType when calling create.
     */
    @AssistedFactory
    interface Factory {
        fun create(executorType: ExecutorType<Credential>): PalmCoreExecutor
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(PalmCoreExecutor::class.java)
    }

    /**
     * Intent step of adding a palm: it registers the credential on the server for the given slot
     * and user, then succeeds only if the reply lists that palm as CREATED.
     */
    @VisibleForTesting
    override suspend fun executorLoadIntentAPI(
        currentType: ExecutorType.LoadIntentCommit<out Credential>,
        slot: Int,
        otherUserId: String
    ): AuResult<Credential> {
        // Any other LoadIntentCommit subtype is reported as a Failure rather than thrown. The
        // smart cast after this check is what lets the code below read the lock.
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        }

        // The owner is otherUserId rather than currentType.user, so a server-created user id, such
        // as the one getSlotAndUserId returns in invite mode, can own the credential.
        val putResult = apiClient.putCredentialForUser(
            CredentialInput(
                currentType.lock.id,
                otherUserId, // we use the right user id here
                CredentialType.PALM,
                slot,
                CredentialCommandPair.LOAD[0].intention.toString(),
                CredentialCommandPair.LOAD[0].command.toString(),
                null,
                null,
                true
            )
        )
        // Success of the PUT alone is not enough. For slot 3 and user "u1", a reply whose CREATED
        // list holds the "u1" palm in slot 3 gives Success with it, while the same palm only under
        // LOADED gives Failure.
        when (putResult) {
            is AuResult.Success -> {
                val target = findCredential(
                    putResult.value[EntryCodeState.CREATED],
                    EntryCodeState.CREATED,
                    otherUserId,
                    slot
                )
                if (target != null) {
                    return AuResult.Success(target)
                } else {
                    LOG.error("Put intent action of add palm credential to server success, but can not find the result at right list")
                    return AuResult.Failure(Error("Put intent action of add palm credential to server success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Got error ${putResult.error.message} for add palm credential when call intent API")
            }
        }
        // Both arms of the Success branch return, so only a Failure reaches this line, and it is
        // passed back unchanged.
        return putResult
    }

    /**
     * Chooses the slot and the owning user id for a new palm. In invite mode the server creates an
     * unverified user and returns both the slot and that user's id. Otherwise the server picks a
     * slot for the current user, whose own userID is paired with it.
     */
    @VisibleForTesting
    override suspend fun getSlotAndUserId(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Pair<Int, String>> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        }
        if (currentType.isInvite) {
            // invite mode: a new user has to be created on the server first
            val createResult = apiClient.createUnverifiedUsersForCredential(
                type = CredentialType.PALM,
                currentUser = currentType.user,
                lockId = currentType.lock.id
            )

            when (createResult) {
                is AuResult.Success -> {
                    LOG.debug("isInvite (credential only user), get slot and userID success")
                    // the server return will contain a new user id for this invite one.
                    return AuResult.Success(
                        Pair(
                            createResult.value.slot,
                            createResult.value.userId
                        )
                    )
                }
                is AuResult.Failure -> {
                    LOG.error("isInvite (credential only user), got slot and user id fail")
                    // The Failure is returned as it is, so the server's error reaches the caller
                    // without being wrapped.
                    return createResult
                }
            }

        } else {
            val getResult = apiClient.getCredentialSlotForUser(
                lockId = currentType.lock.id,
                userId = currentType.user.userID,
                credentialType = CredentialType.PALM,
                keepSlotCode = true
            )
            when (getResult) {
                is AuResult.Success -> {
                    LOG.debug("not the invite mode (master/owner/guest), got the slot success")
                    // The slot comes from the server, while the user id is taken locally from
                    // currentType.user.
                    return AuResult.Success(Pair(getResult.value.slot, currentType.user.userID))
                }
                is AuResult.Failure -> {
                    LOG.error("not the invite mode (master/owner/guest), got the slot fail")
                    return getResult
                }
            }
        }
    }

    /**
     * Lock step of a load commit. It sends the register command for the slot held by
     * innerCredential and passes the lock's Boolean reply through as Success.
     */
    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadCommit.Credential) {
            return AuResult.Failure(IllegalArgumentException("the pre execute type must be ExecutorType.LoadCommit.Credential"))
        }
        val request = currentType.lock.sendRegisterCredential(
            currentType.innerCredential.slot,
            6, // magic number
            0,
            null
        )
        // The Rx request is awaited. Any throwable other than cancellation, including a lock or
        // transport error, is returned as a Failure instead of thrown.
        try {
            val ret = request.await()
            return AuResult.Success(ret)
        } catch (ex: Throwable) {
            // Rethrowing keeps coroutine cancellation working. Wrapping it in a Failure would let
            // the caller go on after its scope was cancelled.
            if (ex is CancellationException) throw ex
            LOG.error("Send ADD palm command to lock fail ${ex.message}")
            return AuResult.Failure(ex)
        }
    }

    /**
     * Commit step of adding a palm. Lock id, user id and slot come from innerCredential, not from
     * the lock object, and the palm must now appear in the reply's LOADED list.
     */
    @VisibleForTesting
    override suspend fun executorLoadCommitAPI(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Credential> {
        val putResult = apiClient.putCredentialForUser(
            CredentialInput(
                currentType.innerCredential.lockID,
                currentType.innerCredential.user.userId,
                CredentialType.PALM,
                currentType.innerCredential.slot,
                CredentialCommandPair.LOAD[1].intention.toString(),
                CredentialCommandPair.LOAD[1].command.toString(),
                null,
                null,
                true
            )
        )

        when (putResult) {
            is AuResult.Success -> {
                // A palm still in CREATED, or missing from the reply, fails here. The commit is
                // confirmed only by the LOADED entry.
                val target = findCredential(
                    putResult.value[EntryCodeState.LOADED],
                    EntryCodeState.LOADED,
                    currentType.innerCredential.user.userId,
                    currentType.innerCredential.slot
                )
                if (target != null) {
                    return AuResult.Success(target)
                } else {
                    LOG.error("Put commit action of add palm credential to server success, but can not find the result at right list")
                    return AuResult.Failure(Error("Put commit action of add palm credential to server success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${putResult.error.message}")
            }
        }

        return putResult
    }

    /**
     * Always a Failure, matching supportRemoteLoad returning false. A palm load that reaches the
     * bridge path means the wrong transport was chosen.
     */
    @VisibleForTesting
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a palm by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a palm by remote bridge, you must have wrong transport here"))
    }

    /**
     * Same lock command and arguments as the LoadCommit overload, but with no server step around
     * it inside this method. A mismatched subtype is still returned as a Failure.
     */
    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadOnly.Credential) {
            return AuResult.Failure(IllegalArgumentException(" the pre execute type must be ExecutorType.LoadOnly.Credential "))
        }
        val request = currentType.lock.sendRegisterCredential(
            currentType.innerCredential.slot,
            6, // magic number
            0,
            null
        )
        try {
            val ret = request.await()
            return AuResult.Success(ret)
        } catch (ex: Throwable) {
            // As in the other lock steps, cancellation propagates and every other throwable
            // becomes a Failure after logging.
            if (ex is CancellationException) throw ex
            LOG.error("Load command to lock fail ${ex.message}")
            return AuResult.Failure(ex)
        }
    }

    /**
     * Refuses bridge loading for LoadOnly as well, so neither load overload can reach a palm
     * remotely.
     */
    @VisibleForTesting
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a palm by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a palm by remote bridge, you must have wrong transport here"))
    }

    /**
     * Palms report no remote load. Delete, by contrast, reports a lock step, and executorDeleteBle
     * below provides it.
     */
    override fun supportRemoteLoad(): Boolean = false

    override fun hasDeleteBle(): Boolean = true

    /**
     * Intent step of deleting. It PUTs DELETE entry 0 with hideActivityLog passed as an extra
     * argument, and succeeds only if the reply lists the palm as DELETING.
     */
    @VisibleForTesting
    override suspend fun executorDeleteIntentAPI(currentType: ExecutorType.DeleteIntentCommit<out Credential>): AuResult<Credential> {
        val delResult = apiClient.putCredentialForUser(
            CredentialInput(
                currentType.innerCredential.lockID,
                currentType.innerCredential.user.userId,
                CredentialType.PALM,
                currentType.innerCredential.slot,
                CredentialCommandPair.DELETE[0].intention.toString(),
                CredentialCommandPair.DELETE[0].command.toString(),
                null,
                null,
                true,
                currentType.hideActivityLog
            )
        )
        when (delResult) {
            is AuResult.Success -> {
                // The palm is identified by innerCredential's user id and slot, so a DELETING palm
                // in another slot for the same user does not count.
                val target = findCredential(
                    delResult.value[EntryCodeState.DELETING],
                    EntryCodeState.DELETING,
                    currentType.innerCredential.user.userId,
                    currentType.innerCredential.slot
                )
                if (target != null) {
                    return AuResult.Success(target)
                } else {
                    LOG.error("Put intent action of delete palm credential to server success, but can not find the result at right list")
                    return AuResult.Failure(Error("Put intent action of delete palm credential to server success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${delResult.error.message}")
            }
        }
        return delResult
    }

    @VisibleForTesting
    override suspend fun executorDeleteBle(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        try {
            val ret = currentType.lock.sendUnregisterCredential(
                6,
                currentType.innerCredential.slot
            ).await()
            return AuResult.Success(ret)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            LOG.error("Send DELETE palm command to lock fail ${ex.message}")
            return AuResult.Failure(ex)
        }
    }

    /**
     * Commit step of deleting, where success is proven by absence: the palm must be in neither the
     * LOADED nor the DELETING list of the reply.
     */
    @VisibleForTesting
    override suspend fun executorDeleteCommitAPI(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {

        val delResult = apiClient.putCredentialForUser(
            CredentialInput(
                currentType.innerCredential.lockID,
                currentType.innerCredential.user.userId,
                CredentialType.PALM,
                currentType.innerCredential.slot,
                CredentialCommandPair.DELETE[1].intention.toString(),
                CredentialCommandPair.DELETE[1].command.toString(),
                null,
                null,
                true,
                currentType.hideActivityLog
            )
        )
        when (delResult) {
            is AuResult.Success -> {
                val target = findCredential(
                    delResult.value[EntryCodeState.LOADED],
                    EntryCodeState.LOADED,
                    currentType.innerCredential.user.userId,
                    currentType.innerCredential.slot
                )
                val target2 = findCredential(
                    delResult.value[EntryCodeState.DELETING],
                    EntryCodeState.DELETING,
                    currentType.innerCredential.user.userId,
                    currentType.innerCredential.slot
                )

                // For user "u1" slot 2: if slot 2 still sits under DELETING, the result is a
                // Failure asking for a retry. If it is in neither list, or the map lacks both
                // keys, findCredential returns null twice and the result is Success(true).
                if (target == null && target2 == null) {
                    return AuResult.Success(true)
                } else {
                    LOG.error("Put delete action of delete palm credential to server success, " +
                            "but can not find the result still at loaded list or deleting list ,we need try again")
                    return AuResult.Failure(Error("Put delete action of delete palm credential to server success, " +
                            "but can not find the result still at loaded list or deleting list ,we need try again"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${delResult.error.message}")
            }
        }
        // Only a server Failure reaches this line. Both outcomes of the Success branch have
        // already returned.
        return delResult
    }

    /**
     * Remote deletion asks the server to sync the lock's credentials, honouring hideActivityLog.
     * Empty and error responses both become the same Failure, and a success body is returned as
     * the SyncRequestResult.
     */
    @VisibleForTesting
    override suspend fun requestBridgeDeleteSync(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<SyncRequestResult> {
        val ret = apiClient.syncRemoteCredentials(
            currentType.lock.id,
            currentType.hideActivityLog
        )
        return when (ret) {
            is ApiEmptyResponse,
            is ApiErrorResponse,
            -> {
                LOG.error("remote sync request fail")
                AuResult.Failure(Error("remote sync request fail"))
            }
            is ApiSuccessResponse -> {
                AuResult.Success(ret.body)
            }
        }
    }

    /**
     * Before a new palm intent, finds this lock's palms for the target user and clears those stuck
     * in CREATED or DELETING through executeClearCredential on the current transport mode.
     */
    @VisibleForTesting
    override suspend fun clearCredentialBeforeLoadIntent(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        }
        // In invite mode the target user is the cached unverified id. With no cached id the let
        // yields null, and nothing is looked up.
        val filterByTypeResult = when (currentType.isInvite) {
            // invite (credential only user): look up by the cached unverified user id, if any
            true -> currentType.cachedUnverifiedUserId?.let { cachedUserId ->
                credentialRepository.getCredentialByTypeAndUserId(
                    currentType.lock.id,
                    cachedUserId,
                    CredentialType.PALM
                )
            }
            // otherwise look up by the user's own id
            false -> credentialRepository.getCredentialByTypeAndUserId(
                currentType.lock.id,
                currentType.user.userID,
                CredentialType.PALM
            )
        }

        // Null arises only in invite mode without a cached id, and it counts as nothing to clear.
        if (filterByTypeResult == null) {
            LOG.debug("no need clear credential")
            return AuResult.Success(true)
        } else {
            when (filterByTypeResult) {
                is AuResult.Success -> {
                    // LOADED palms are kept, so a working credential is never cleared here. Only
                    // half-finished CREATED or DELETING entries are.
                    val filterByStateResult =
                        filterByTypeResult.value.filter {
                            it.state == EntryCodeState.CREATED || it.state == EntryCodeState.DELETING
                        }
                    // Items are cleared one at a time in list order. For [CREATED slot 1, LOADED
                    // slot 2, DELETING slot 3], slots 1 and 3 are cleared, and a failure on slot 1
                    // stops before slot 3.
                    filterByStateResult.forEach { item: Credential ->
                        val ret =
                            executeClearCredential(
                                item,
                                currentType.lock,
                                currentType.transportMode
                            )
                        if (ret is AuResult.Failure) {
                            // Returns the failing item's error and leaves later items untouched.
                            // Items cleared earlier are not restored.
                            return AuResult.Failure(ret.error)
                        }
                    }
                }
                is AuResult.Failure -> {
                    // A repository lookup error stops the clear step and is returned as it is.
                    return filterByTypeResult
                }
            }
            return AuResult.Success(true)
        }
    }
}
