/*
 * Runs the RFID steps of loading and deleting a credential on a lock by overriding the hooks of
 * CoreExecutor. Each server step sends a CredentialInput through putCredentialForUser, with
 * LOAD[0] or DELETE[0] for the intent and LOAD[1] or DELETE[1] for the commit, and then checks the
 * returned lists with findCredential. Lock steps send register or unregister commands over BLE and
 * await the Rx result. A load passes the slot and user id from getSlotAndUserId into the intent,
 * and createLoadCommitExecutorType carries the lock, transport mode and CodeWrapper forward into
 * executorLoadBle. Remote bridge loading is always refused, but bridge delete sync is supported.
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
 * Only executorType is given per instance through the assisted Factory; the repository, API
 * client, transport chooser and data stream are injected and passed straight to the base class.
 */
class RFIDCoreExecutor @AssistedInject constructor(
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

    /**
     * Carries the 2FA setting from the load intent to the lock command; code is sent to the lock
     * only when enable2FACode is true, and is otherwise replaced by null.
     */
    data class CodeWrapper(var enable2FACode: Boolean,var code : String?)

    @AssistedFactory
    interface Factory {
        /**
         * Each executor built here is bound to a single ExecutorType for its whole life.
         */
        fun create(executorType: ExecutorType<Credential>): RFIDCoreExecutor
    }

    @VisibleForTesting
    override suspend fun executorDeleteCommitAPI(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        // The user id must be non-null here, or the !! throws before any request is made.
        val userId = (currentType.innerCredential as Credential).user.userId!!
        val parameter = CredentialInput(
            (currentType.innerCredential as Credential).lockID,
            userId,
            CredentialType.RF,
            slot = (currentType.innerCredential as Credential).slot,
            action = CredentialCommandPair.DELETE[1].intention.toString(),
            state = CredentialCommandPair.DELETE[1].command.toString(),
            hasRFID2FACode = (currentType.innerCredential as Credential).hasRFID2FACode,
            hideActivityLog = currentType.hideActivityLog
        )
        return when (val apiResult = apiClient.putCredentialForUser(parameter)) {
            is AuResult.Success<Map<EntryCodeState, List<Credential>>> -> {
                // Success means the server no longer lists an RF credential for this user as
                // LOADED or DELETING; finding either one means the delete did not complete.
                val loadedCredential = findCredential(apiResult.value[EntryCodeState.LOADED], EntryCodeState.LOADED, userId)
                val deletingCredential = findCredential(apiResult.value[EntryCodeState.DELETING], EntryCodeState.DELETING, userId)
                // For example, a response whose DELETING list still holds this user's RF
                // credential gives a Failure, so the caller sees an error instead of a finished
                // delete.
                return if (loadedCredential != null || deletingCredential != null) {
                    LOG.error("Call api success ,but can not find the result still at loaded list or deleting list ,we need try again")
                    AuResult.Failure(Error("Call api success ,but can not find the result still at loaded list or deleting list ,we need try again"))
                } else {
                    AuResult.Success(true)
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${apiResult.error.message}")
                // The API failure is returned unchanged, so its original error reaches the caller.
                apiResult
            }
        }
    }

    @VisibleForTesting
    override suspend fun executorDeleteIntentAPI(currentType: ExecutorType.DeleteIntentCommit<out Credential>): AuResult<Credential> {
        val parameter = CredentialInput(
            (currentType.innerCredential as Credential).lockID,
            (currentType.innerCredential as Credential).user.userId,
            CredentialType.RF,
            slot = (currentType.innerCredential as Credential).slot,
            action = CredentialCommandPair.DELETE[0].intention.toString(),
            state = CredentialCommandPair.DELETE[0].command.toString(),
            hasRFID2FACode = (currentType.innerCredential as Credential).hasRFID2FACode,
            hideActivityLog = currentType.hideActivityLog
        )
        return when (val apiResult = apiClient.putCredentialForUser(parameter)) {
            is AuResult.Success<Map<EntryCodeState, List<Credential>>> -> {
                // After the intent, the server must list this user's RF credential in the DELETING
                // state; that credential is returned for the later steps.
                val newCredential = findCredential(apiResult.value[EntryCodeState.DELETING], EntryCodeState.DELETING, (currentType.innerCredential as Credential).user.userId)
                if(newCredential != null){
                    AuResult.Success(newCredential)
                }else{
                    LOG.error("Call api success, but can not find the result at right list")
                    AuResult.Failure(Error("Call api success, but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${apiResult.error.message}")
                apiResult
            }
        }
    }

    @VisibleForTesting
    override suspend fun executorLoadCommitAPI(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Credential> {
        val parameter = CredentialInput(
            (currentType.innerCredential as Credential).lockID,
            (currentType.innerCredential as Credential).user.userId,
            CredentialType.RF,
            slot = (currentType.innerCredential as Credential).slot,
            action = CredentialCommandPair.LOAD[1].intention.toString(),
            state = CredentialCommandPair.LOAD[1].command.toString(),
            hasRFID2FACode = (currentType.innerCredential as Credential).hasRFID2FACode,
        )
        return when (val apiResult = apiClient.putCredentialForUser(parameter)) {
            is AuResult.Success<Map<EntryCodeState, List<Credential>>> -> {
                val newCredential = findCredential(apiResult.value[EntryCodeState.LOADED], EntryCodeState.LOADED, (currentType.innerCredential as Credential).user.userId)
                if(newCredential != null){
                    AuResult.Success(newCredential)
                }else{
                    LOG.error("Call api success ,but can not find the result at right list")
                    AuResult.Failure(Error("Call api success ,but can not find the result at right list"))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Got error when we call API")
                apiResult
            }
        }
    }

    @VisibleForTesting
    override fun createLoadCommitExecutorType(credential: Credential, currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<ExecutorType.LoadCommit<Credential>> {
        return if (currentType is ExecutorType.LoadIntentCommit.RFID) {
            AuResult.Success(
                ExecutorType.LoadCommit.RFID(
                    credential,
                    currentType.lock,
                    currentType.transportMode,
                    currentType.codeWrapper
                )
            )
        } else {
            LOG.error("CurrentType no match the ExecutorType.LoadIntentCommit.RFID")
            AuResult.Failure(IllegalArgumentException(" the pre execute type must be ExecutorType.LoadIntentCommit.RFID "))
        }
    }

    @VisibleForTesting
    override suspend fun executorLoadIntentAPI(currentType: ExecutorType.LoadIntentCommit<out Credential>, slot: Int, otherUserId: String): AuResult<Credential> {
        if(currentType !is ExecutorType.LoadIntentCommit.RFID){
            return AuResult.Failure(IllegalArgumentException(" the pre execute type must be ExecutorType.LoadIntentCommit.RFID "))
        }
        val parameter = CredentialInput(
            currentType.lock.getID(),
            otherUserId,
            CredentialType.RF,
            slot = slot,
            action = CredentialCommandPair.LOAD[0].intention.toString(),
            state = CredentialCommandPair.LOAD[0].command.toString(),
            hasRFID2FACode = currentType.codeWrapper.enable2FACode,
        )
        return when (val apiResult = apiClient.putCredentialForUser(parameter)) {
            is AuResult.Success<Map<EntryCodeState, List<Credential>>> -> {
                // A load intent succeeds only when the server lists the new RF credential for that
                // user as CREATED.
                val newCredential = findCredential(apiResult.value[EntryCodeState.CREATED], EntryCodeState.CREATED, otherUserId)
                if(newCredential != null){
                    AuResult.Success(newCredential)
                }else{
                    AuResult.Failure(Error("Call api success ,but can not find the result at right list "))
                }
            }
            is AuResult.Failure -> {
                LOG.error("Call api got error ${apiResult.error.message}")
                apiResult
            }
        }
    }

    @VisibleForTesting
    override suspend fun executorDeleteBle(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<Boolean> {
        return try {
            val result = currentType.lock.sendUnregisterCredential(0, (currentType.innerCredential as Credential).slot).await()
            AuResult.Success(result)
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates; it would
            // otherwise be turned into an ordinary Failure.
            if (e is CancellationException) throw e
            LOG.error("Got error when sending command to lock ${e.message}")
            AuResult.Failure(e)
        }
    }

    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadCommit.RFID) {
            LOG.error("The pre execute type must be ExecutorType.LoadCommit.RFID")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadCommit.RFID"))
        }
        // the third argument is 1 only when a 2FA code is sent with the credential
        val singleT = if (currentType.codeWrapper.enable2FACode) {
            currentType.lock.sendRegisterCredential((currentType.innerCredential as Credential).slot, 0, 1, currentType.codeWrapper.code)
        } else {
            currentType.lock.sendRegisterCredential((currentType.innerCredential as Credential).slot, 0, 0, null)
        }
        // Awaiting subscribes to the command; any error from the lock becomes a Failure, except
        // cancellation, which is rethrown.
        return try {
            AuResult.Success(singleT.await())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            LOG.error("Got error when sending command to lock ${e.message}")
            AuResult.Failure(e)
        }
    }

    /**
     * An RFID credential cannot be loaded without the intent step, so the LoadOnly path always
     * fails.
     */
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<Boolean> {
        LOG.error("can not only load rfid")
        return AuResult.Failure(IllegalArgumentException("can not only load rfid"))
    }

    @VisibleForTesting
    override suspend fun clearCredentialBeforeLoadIntent(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Boolean> {
        if (currentType !is ExecutorType.LoadIntentCommit.RFID) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.RFID")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.RFID"))
        }

        // In invite mode the only user known beforehand is the cached unverified one; when there
        // is none, there is nothing to clear, and the method reports success.
        val credentials = if (currentType.isInvite) {
            if (currentType.cachedUnverifiedUserId != null) {
                credentialRepository.getCredentialByTypeAndUserId(currentType.lock.getID(), currentType.cachedUnverifiedUserId, CredentialType.RF)
            } else {
                LOG.debug("no need clear credential")
                return AuResult.Success(true)
            }
        } else {
            credentialRepository.getCredentialByTypeAndUserId(currentType.lock.getID(), currentType.user.userID, CredentialType.RF)
        }
        return when (credentials) {
            is AuResult.Success -> {
                // Only the first credential found is cleared; an empty list means nothing is in
                // the way and counts as success.
                if (credentials.value.isNotEmpty()) {
                    val credential = credentials.value.first()
                    executeClearCredential(credential, currentType.lock, currentType.transportMode)
                } else {
                    AuResult.Success(true)
                }
            }
            is AuResult.Failure -> {
                // A repository failure stops the load before any intent is sent.
                credentials
            }
        }
    }

    @VisibleForTesting
    override suspend fun getSlotAndUserId(currentType: ExecutorType.LoadIntentCommit<out Credential>): AuResult<Pair<Int, String>> {
        if (currentType !is ExecutorType.LoadIntentCommit.RFID) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.RFID")
            return AuResult.Failure(IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.RFID"))
        }
        return if (!currentType.isInvite) {
                // For an existing user, the server assigns the RF slot and the user's own id is
                // kept.
                when (val result = apiClient.getCredentialSlotForUser(currentType.lock.getID(), currentType.user.userID, CredentialType.RF)) {
                    is AuResult.Success -> {
                        LOG.debug("Not the invite mode, got the slot success")
                        AuResult.Success(Pair(result.value.slot, currentType.user.userID))
                    }
                    is AuResult.Failure -> {
                        LOG.error("Not the invite mode , got the slot fail")
                        result
                    }
                }
            } else {
                // For an invite, the server creates an unverified user, and both the slot and the
                // new user id come from that response.
                when (val result = apiClient.createUnverifiedUsersForCredential(CredentialType.RF, currentType.user, currentType.lock.getID())) {
                    is AuResult.Success -> {
                        LOG.debug("isInvite mode, get slot and userID success")
                        AuResult.Success(Pair(result.value.slot, result.value.userId))
                    }
                    is AuResult.Failure -> {
                        LOG.error("isInvite mode, got slot and user id fail")
                        result
                    }
                }
            }
    }

    @VisibleForTesting
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadCommit<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a RFID by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a RFID by remote bridge, you must have wrong transport here"))
    }

    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadOnly<out Credential>): AuResult<SyncRequestResult> {
        LOG.error("we can't load a RFID by remote bridge, you must have wrong transport here")
        return AuResult.Failure(Error("we can't load a RFID by remote bridge, you must have wrong transport here"))
    }

    @VisibleForTesting
    override suspend fun requestBridgeDeleteSync(currentType: ExecutorType.DeleteCommit<out Credential>): AuResult<SyncRequestResult> {
        // Empty and error responses are both treated as failure; only a success body is passed on
        // as the sync result.
        return when (val apiResult = apiClient.syncRemoteCredentials(currentType.lock.getID(), currentType.hideActivityLog)) {
            is ApiEmptyResponse, is ApiErrorResponse -> {
                LOG.error("remote sync request fail")
                AuResult.Failure(Error("remote sync request fail"))
            }
            is ApiSuccessResponse  -> {
                AuResult.Success(apiResult.body)
            }
        }
    }

    /**
     * Signals that RFID credentials cannot be loaded remotely.
     */
    override fun supportRemoteLoad(): Boolean {
        return false
    }

    /**
     * Signals that a delete for RFID includes the BLE step in executorDeleteBle.
     */
    override fun hasDeleteBle(): Boolean {
        return true
    }

    /**
     * Returns the first credential that matches the user id, the wanted state and type RF, or null
     * when the list is null, empty or has no match. For example, with [user A LOADED, user B
     * LOADED] and B with LOADED, it returns B's entry.
     */
    private fun findCredential(credentials: List<Credential>?, aimState: EntryCodeState, otherUserId: String): Credential? {
        return if (!credentials.isNullOrEmpty()) {
            var innerCredential: Credential? = null
            for (credential in credentials) {
                if (credential.user.userId == otherUserId && credential.state == aimState && credential.type == CredentialType.RF) {
                    innerCredential = credential
                    break
                }
            }
            innerCredential
        } else null
    }

    companion object {
        /**
         * Shared logger for every instance; the error messages of all steps above go through it.
         */
        val LOG: Logger = LoggerFactory.getLogger(RFIDCoreExecutor::class.java)
    }
}
