/*
 * Carries out face-credential load and delete steps for a lock by filling the hooks that
 * CoreExecutor declares. Each server step sends a CredentialInput through putCredentialForUser and
 * then checks the returned map, keyed by EntryCodeState, for this user's face credential in the
 * expected state: CREATED after the load intent, LOADED after the load commit, DELETING after the
 * delete intent, and in neither LOADED nor DELETING after the delete commit. Lock-side work goes
 * through the lock's register and unregister commands, awaited as Rx Singles. Deletes can also be
 * synced through the remote bridge, but loads cannot. All methods share the inherited repository,
 * API client and the companion LOG.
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

/**
 * Every dependency except executorType comes from the Dagger graph; executorType is supplied per
 * instance through Factory and passed unchanged to CoreExecutor.
 */
class FaceCoreExecutor @AssistedInject constructor(
    credentialRepository: CredentialRepository,
    apiClient: BrabeFenAPIClientWrapper,
    chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    dataStream: RxDataStreamMediator,
    @Assisted executorType: ExecutorType<Credential>
) :
    CoreExecutor<Credential>(
        credentialRepository,
        apiClient,
        chooseTransportModeForLockUseCase,
        dataStream,
        executorType
    ) {
    /**
     * Dagger generates this factory, so callers get a FaceCoreExecutor by supplying only the
     * ExecutorType for one operation.
     */
    @AssistedFactory
    interface Factory {
        fun create(executorType: ExecutorType<Credential>): FaceCoreExecutor
    }

    /**
     * Before a new face load intent, removes any face credential the target user already has on
     * this lock, so the lock keeps at most one for that user. Returns Success(true) when there is
     * nothing to clear.
     */
    @VisibleForTesting
    override suspend fun clearCredentialBeforeLoadIntent(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Boolean> {
        // Only the Credential subtype carries isInvite, user and cachedUnverifiedUserId. Any other
        // LoadIntentCommit is rejected as a Failure instead of throwing.
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        }

        // Non-invite users are looked up by their own userID. Invited, credential-only users are
        // looked up by the unverified user id cached from an earlier step.
        val result = if (!currentType.isInvite) {
            credentialRepository.getCredentialByTypeAndUserId(
                currentType.lock.getID(),
                currentType.user.userID,
                CredentialType.FACE
            )
        } else {
            // With no cached unverified id, let is skipped and result becomes null, which is
            // treated as nothing to clear.
            currentType.cachedUnverifiedUserId?.let {
                credentialRepository.getCredentialByTypeAndUserId(
                    currentType.lock.getID(),
                    it,
                    CredentialType.FACE
                )
            }
        }

        if (result == null) {
            LOG.debug("no need clear credential")
            return AuResult.Success(true)
        } else {
            // A repository Failure is returned unchanged, so a lookup error stops the load before
            // anything is cleared.
            return when (result) {
                is AuResult.Failure -> result
                is AuResult.Success -> {
                    if (result.value.isNotEmpty()) {
                        // Only the first credential in the list is cleared; any further entries
                        // are left untouched.
                        val credential = result.value.first()
                        executeClearCredential(
                            credential,
                            currentType.lock,
                            currentType.transportMode
                        )
                    } else {
                        AuResult.Success(true)
                    }
                }
            }
        }
    }

    /**
     * Returns the first credential, in list order, whose user id, state and type are FACE and
     * match both arguments. Because == is used, a null aimState or otherUserId matches only
     * credentials whose field is also null.
     */
    fun findFaceCredential(
        credentials: List<Credential>?,
        aimState: EntryCodeState?,
        otherUserId: String?
    ): Credential? {
        // A map key missing from a server response shows up here as a null list and gives null,
        // the same as "not found".
        if (credentials.isNullOrEmpty()) {
            return null
        } else {
            credentials.forEach {
                if (it.user.userId == otherUserId && it.state == aimState && it.type == CredentialType.FACE) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Deletes the face from the lock itself by sending the unregister command for the credential's
     * slot and returning the Boolean the Single emits.
     */
    @VisibleForTesting
    override suspend fun executorDeleteBle(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        // The try covers both building and awaiting the unregister command, so any throwable
        // other than cancellation becomes a Failure.
        return try {
            val single = currentType.lock.sendUnregisterCredential(
                2,
                currentType.innerCredential.slot
            )
            AuResult.Success(single.await())
        } catch (ex: Throwable) {
            // Cancellation is rethrown so the coroutine still stops. Wrapping it in a Failure
            // would let the caller carry on after being cancelled.
            if (ex is CancellationException) throw ex
            LOG.error("Send DELETE face command to lock fail ${ex.message}")
            AuResult.Failure(ex)
        }
    }

    /**
     * Commits the delete on the server using the second DELETE command pair, the one the intent
     * step does not use.
     */
    @VisibleForTesting
    override suspend fun executorDeleteCommitAPI(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        val credential = CredentialInput(
            currentType.innerCredential.lockID,
            currentType.innerCredential.user.userId,
            CredentialType.FACE,
            currentType.innerCredential.slot,
            CredentialCommandPair.DELETE[1].intention.toString(),
            CredentialCommandPair.DELETE[1].command.toString()
        )

        // The Success value is a map from EntryCodeState to credential lists; each bucket is
        // checked on its own.
        val result = apiClient.putCredentialForUser(credential)
        return when (result) {
            is AuResult.Success -> {
                val loadedList = result.value[EntryCodeState.LOADED]
                val target = findFaceCredential(
                    loadedList,
                    EntryCodeState.LOADED,
                    currentType.innerCredential.user.userId
                )
                val deletingList = result.value[EntryCodeState.DELETING]
                val targetDeleting = findFaceCredential(
                    deletingList,
                    EntryCodeState.DELETING,
                    currentType.innerCredential.user.userId
                )
                // The commit only counts as done when the credential has left both lists. For
                // example, a response of LOADED=[] and DELETING=[this user's face] finds
                // targetDeleting, so a Failure is returned and the caller can retry.
                if (target != null || targetDeleting != null) {
                    LOG.error(
                        "Put delete action of delete face credential to server " +
                                "success, but can not find the result " +
                                "still at loaded list or deleting list ,we need try again"
                    )
                    AuResult.Failure(Error("Put delete action of delete face credential to server success, but can not find the result still at loaded list or deleting list ,we need try again"))
                } else {
                    AuResult.Success(true)
                }
            }
            is AuResult.Failure -> {
                // The API Failure is logged and passed through unchanged, keeping its original
                // error.
                LOG.error("Call api got error ${result.error.message}")
                result
            }
        }
    }

    /**
     * Registers the intent to delete with the first DELETE command pair. It succeeds only once the
     * server lists the user's face credential as DELETING, and it returns that server copy.
     */
    @VisibleForTesting
    override suspend fun executorDeleteIntentAPI(currentType: ExecutorType.DeleteIntentCommit<out Credential>): AuResult<Credential> {
        val credential = CredentialInput(
            currentType.innerCredential.lockID,
            currentType.innerCredential.user.userId,
            CredentialType.FACE,
            currentType.innerCredential.slot,
            CredentialCommandPair.DELETE[0].intention.toString(),
            CredentialCommandPair.DELETE[0].command.toString()
        )

        val result = apiClient.putCredentialForUser(credential)
        return when (result) {
            is AuResult.Success -> {
                val qualify = result.value[EntryCodeState.DELETING]
                val target = findFaceCredential(
                    qualify,
                    EntryCodeState.DELETING,
                    currentType.innerCredential.user.userId
                )
                // If the server accepted the call but the credential is not in the DELETING list,
                // the response is treated as an error and no credential is returned.
                if (target != null) {
                    AuResult.Success(target)
                } else {
                    LOG.error(
                        "Put intent action of delete face credential to server " +
                                "success, but can not find the result at right list"
                    )
                    AuResult.Failure(Error("Put intent action of delete face credential to server success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${result.error.message}")
                result
            }
        }
    }

    /**
     * A face can only be loaded together with a server commit, so a bare LoadOnly request always
     * fails.
     */
    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<Boolean> {
        LOG.error("can not only load face")
        return AuResult.Failure(IllegalArgumentException("can not only load face"))
    }

    /**
     * Commits a load with the second LOAD command pair. It returns the user's face credential from
     * the LOADED list, so the caller gets the server's view of it rather than the input.
     */
    @VisibleForTesting
    override suspend fun executorLoadCommitAPI(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Credential> {
        val credential = CredentialInput(
            currentType.innerCredential.lockID,
            currentType.innerCredential.user.userId,
            CredentialType.FACE,
            currentType.innerCredential.slot,
            CredentialCommandPair.LOAD[1].intention.toString(),
            CredentialCommandPair.LOAD[1].command.toString()
        )

        val result = apiClient.putCredentialForUser(credential)
        return when (result) {
            is AuResult.Success -> {
                // A Success whose map has no LOADED entry ends as a Failure, because
                // findFaceCredential returns null for a null list.
                val qualify = result.value[EntryCodeState.LOADED]
                val target = findFaceCredential(
                    qualify,
                    EntryCodeState.LOADED,
                    currentType.innerCredential.user.userId
                )
                if (target != null) {
                    AuResult.Success(target)
                } else {
                    LOG.error(
                        "Put commit action of add face credential to server " +
                                "success, but can not find the result at right list"
                    )
                    AuResult.Failure(Error("Put commit action of add face credential to server success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${result.error.message}")
                result
            }
        }
    }

    /**
     * Opens a face load on the server for the given slot and user id, which match the Pair shape
     * that getSlotAndUserId returns. The lock id is taken from currentType and not from an inner
     * credential.
     */
    @VisibleForTesting
    override suspend fun executorLoadIntentAPI(
        currentType: ExecutorType.LoadIntentCommit<out Credential>,
        slot: Int,
        otherUserId: String
    ): AuResult<Credential> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        }

        val credential = CredentialInput(
            currentType.lock.getID(),
            otherUserId,
            CredentialType.FACE,
            slot,
            CredentialCommandPair.LOAD[0].intention.toString(),
            CredentialCommandPair.LOAD[0].command.toString()
        )

        val result = apiClient.putCredentialForUser(credential)
        return when (result) {
            is AuResult.Success -> {
                // A new load intent is expected under CREATED, so a credential found in any other
                // state here means the intent was not recorded.
                val qualify = result.value[EntryCodeState.CREATED]
                val target = findFaceCredential(qualify, EntryCodeState.CREATED, otherUserId)
                if (target != null) {
                    AuResult.Success(target)
                } else {
                    LOG.error(
                        "Put intent action of add face credential to " +
                                "server success, but can not find the result at right list"
                    )
                    AuResult.Failure(Error("Put intent action of add face credential to server success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error(
                    "Got error ${result.error.message} " +
                            "for add face credential when call intent API"
                )
                result
            }
        }
    }

    /**
     * Works out which slot and user id the face credential will use. Existing users get a slot for
     * their own id, while invite mode first creates an unverified user on the server.
     */
    @VisibleForTesting
    override suspend fun getSlotAndUserId(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Pair<Int, String>> {
        if (currentType !is ExecutorType.LoadIntentCommit.Credential) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Credential")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Credential"))
        }

        // In non-invite mode the returned id is always the caller's own userID; only the slot
        // comes from the server.
        return if (!currentType.isInvite) {
            val result = apiClient.getCredentialSlotForUser(
                currentType.lock.getID(),
                currentType.user.userID,
                CredentialType.FACE,
            )
            when (result) {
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
            // In invite mode both the slot and the user id come from the server response. That
            // user id can differ from currentType.user's id.
            val result = apiClient.createUnverifiedUsersForCredential(
                CredentialType.FACE,
                currentType.user,
                currentType.lock.getID()
            )
            when (result) {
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

    /**
     * Faces are removed from the lock by a direct command, so the delete flow includes the
     * lock-side step.
     */
    override fun hasDeleteBle(): Boolean {
        return true
    }

    /**
     * Asks the server to sync this lock's credentials through the remote bridge, forwarding
     * hideActivityLog. Only an ApiSuccessResponse yields a result.
     */
    @VisibleForTesting
    override suspend fun requestBridgeDeleteSync(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<SyncRequestResult> {
        val result =
            apiClient.syncRemoteCredentials(currentType.lock.getID(), currentType.hideActivityLog)
        return when (result) {
            is ApiEmptyResponse, is ApiErrorResponse -> {
                LOG.error("remote sync request fail")
                AuResult.Failure(Error("remote sync request fail"))
            }
            is ApiSuccessResponse -> AuResult.Success(result.body)
        }
    }

    /**
     * Face loading never goes through the bridge. Reaching this method means a remote transport
     * was chosen for a face load, so it fails straight away.
     */
    @VisibleForTesting
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a face by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a face by remote bridge, you must have wrong transport here"))
    }

    /**
     * Reports that faces cannot be loaded remotely, which matches the two requestBridgeLoadSync
     * overloads that always fail.
     */
    override fun supportRemoteLoad(): Boolean {
        return false
    }

    /**
     * Loads the face onto the lock by registering the credential's slot. The extra arguments are
     * passed as constants.
     */
    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Boolean> {
        // Non-Credential LoadCommit variants are rejected before any command is built.
        if (currentType !is ExecutorType.LoadCommit.Credential) {
            return AuResult.Failure(IllegalArgumentException("the pre execute type must be ExecutorType.LoadCommit.Credential"))
        }

        val single = currentType.lock.sendRegisterCredential(
            currentType.innerCredential.slot,
            2,
            0,
            null
        )
        // Only the await is inside the try, so an exception thrown by sendRegisterCredential
        // itself reaches the caller instead of becoming a Failure.
        return try {
            AuResult.Success(single.await())
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            LOG.error("Send ADD face command to lock fail ${ex.message}")
            AuResult.Failure(ex)
        }
    }

    /**
     * The LoadOnly overload is refused for the same reason as the LoadCommit one: faces have no
     * remote-bridge load.
     */
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a face by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a face by remote bridge, you must have wrong transport here"))
    }

    companion object {
        /**
         * One logger is shared by all instances, tagged with this class.
         */
        val LOG: Logger = LoggerFactory.getLogger(FaceCoreExecutor::class.java)
    }
}
