/*
 * ScheduleCoreExecutor specializes CoreExecutor for ScheduleCredential by turning each load or
 * delete step into a CredentialScheduleInput sent through apiClient. Intent steps use index 0 of
 * the LOAD or DELETE command pair, and commit steps use index 1. Each returned credential is
 * accepted only if its userID and state match what that step expects, and then the slot is stamped
 * onto it. Writing to the lock is an awaited sendSchedule call, while the BLE delete step sends
 * nothing and reports success. Every bridge sync override goes through syncRemoteSettings, and no
 * state is kept beyond the constructor dependencies.
 */
package com.brabefen.luna.system.credential.core

import android.text.TextUtils

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.schedule.CredentialScheduleInput
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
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

/**
 * Core executor for schedule credentials; schedules are stored remotely and
 * loaded to the lock over BLE, there is no BLE delete step.
 */
@StabilityInferred(parameters = 1)
class ScheduleCoreExecutor @AssistedInject constructor(
    credentialRepository: CredentialRepository,
    apiClient: BrabeFenAPIClientWrapper,
    chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    dataStream: RxDataStreamMediator,
    @Assisted executorType: ExecutorType<ScheduleCredential>
) : CoreExecutor<ScheduleCredential>(
    credentialRepository, apiClient, chooseTransportModeForLockUseCase, dataStream, executorType
) {
    /**
     * Runs before a load intent and decides whether an existing schedule must be cleared first. A
     * lookup failure caused by NoSuchElementException means there is nothing to clear and returns
     * Success(true), while any other lookup failure becomes a CredentialExecutorException with
     * code 0. A returned credential with both IDs empty also counts as nothing to clear. Anything
     * else is passed to the inherited executeClearCredential with the lock and transport mode.
     */
    @VisibleForTesting
    override suspend fun clearCredentialBeforeLoadIntent(
        currentType: ExecutorType.LoadIntentCommit<out ScheduleCredential>
    ): AuResult<Boolean> {
        // The lock, user ID and transport mode below are read after the smart cast to Schedule, so
        // any other subtype fails with IllegalArgumentException before any API call.
        if (currentType !is ExecutorType.LoadIntentCommit.Schedule) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Schedule")
            return AuResult.Failure(
                IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Schedule")
            )
        }
        val scheduleResult = apiClient.getUserCredentialScheduleSettings(currentType.lock.id, currentType.userId)
        if (scheduleResult is AuResult.Failure) {
            // A missing setting is treated as a clean slate rather than an error, which lets a
            // first-time load go ahead.
            if (scheduleResult.error is NoSuchElementException) {
                LOG.debug("No credential schedule setting, we can create new one")
                return AuResult.Success(true)
            }

            LOG.error("query the api got error")
            return AuResult.Failure(
                CredentialExecutorException(0, "query the api got error")
            )
        } else {
            // The success value is assumed to be a ScheduleCredential; any other type makes this
            // cast throw ClassCastException.
            val successResult = scheduleResult as AuResult.Success
            val oldCredential = successResult.value as ScheduleCredential
            // Both IDs must be empty, and TextUtils.isEmpty treats null as empty. If only one of
            // them is empty, the code still takes the delete path.
            if (TextUtils.isEmpty(oldCredential.lockID) && TextUtils.isEmpty(oldCredential.userID)) {
                return AuResult.Success(true)
            }
            LOG.debug("Have credential schedule setting, delete it then we can create new one")
            LOG.debug("Delete this user credential schedule setting")
            return executeClearCredential(
                oldCredential, currentType.lock, currentType.transportMode
            )
        }
    }

    /**
     * An empty response and an error response both collapse into the same generic Error, so the
     * specific API error is not passed on to callers. Only ApiSuccessResponse yields its body.
     */
    suspend fun syncRemoteSettings(lockId: String):AuResult<SyncRequestResult> {
        val syncRemoteSettings = apiClient.syncRemoteCredentialSettings(lockId)
        return when (syncRemoteSettings) {
            is ApiEmptyResponse,
            is ApiErrorResponse -> {
                val errorResult = AuResult.Failure(Error("remote sync request fail"))
                LOG.error(errorResult.error.message)
                errorResult
            }
            is ApiSuccessResponse -> {
                //call is successful
                AuResult.Success(syncRemoteSettings.body)
            }
        }
    }

    /**
     * This returns success without contacting the lock, which matches hasDeleteBle returning
     * false.
     */
    @VisibleForTesting
    override suspend fun executorDeleteBle(currentType: ExecutorType.DeleteCommit<out ScheduleCredential>): AuResult<Boolean> {
        /**
         * this function will always never happen
         */
        return AuResult.Success(true)
    }

    /**
     * The delete commit uses DELETE[1] and takes lockID from the stored credential, not from
     * currentType.lock. A successful call is reduced to the Boolean from responseSuccess(), and a
     * Failure is returned unchanged.
     */
    @VisibleForTesting
    override suspend fun executorDeleteCommitAPI(currentType: ExecutorType.DeleteCommit<out ScheduleCredential>): AuResult<Boolean> {
        val schedule = currentType.innerCredential as ScheduleCredential
        val scheduleInput = CredentialScheduleInput(
            schedule.lockID,
            schedule.userID,
            CredentialCommandPair.DELETE[1].intention.toString(),
            CredentialCommandPair.DELETE[1].command.toString(),
            schedule.schedule
        )
        return when (val result = apiClient.deleteCredentialScheduleSettings(scheduleInput)) {
            is AuResult.Success -> AuResult.Success(result.value.responseSuccess())
            is AuResult.Failure -> result
        }
    }

    /**
     * The delete intent uses DELETE[0] and sends it through the same put endpoint as loads. The
     * echoed credential must belong to the same userID and be in DELETING state.
     */
    @VisibleForTesting
    override suspend fun executorDeleteIntentAPI(currentType: ExecutorType.DeleteIntentCommit<out ScheduleCredential>): AuResult<ScheduleCredential> {
        val schedule = currentType.innerCredential as ScheduleCredential
        val scheduleInput = CredentialScheduleInput(
            schedule.lockID,
            schedule.userID,
            CredentialCommandPair.DELETE[0].intention.toString(),
            CredentialCommandPair.DELETE[0].command.toString(),
            schedule.schedule
        )
        val deleteCommitResult = apiClient.putCredentialScheduleSettings(scheduleInput)
        return when (deleteCommitResult) {
            is AuResult.Failure -> {
                LOG.error("Got error when we call API ${deleteCommitResult.error.message}")
                deleteCommitResult
            }
            is AuResult.Success -> {
                // filter current state credential
                val realSchedule = filterCredentialByState(
                    deleteCommitResult.value as ScheduleCredential,
                    EntryCodeState.DELETING, schedule.userID
                )
                // A null here means the user or state did not match, so the step fails even though
                // the HTTP call succeeded. On a match, the slot is overwritten with the request
                // credential's slot.
                if (realSchedule != null) {
                    realSchedule.slot = schedule.slot
                    AuResult.Success(realSchedule)
                } else {
                    LOG.error("call api success ,but can not find the result at right list")
                    AuResult.Failure(
                        Error("call api success ,but can not find the result at right list")
                    )
                }
            }
        }
    }

    /**
     * This is the load-only path: the Boolean emitted by sendSchedule for the credential's slot
     * and schedule becomes the Success value, with no API commit involved.
     */
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadOnly<out ScheduleCredential>): AuResult<Boolean> {
        try {
            val credential = currentType.innerCredential as ScheduleCredential
            // await() turns the Rx result into a suspend call. Any other Throwable it raises, including
            // lock errors, is returned as a Failure instead of being rethrown; cancellation is rethrown.
            val result = currentType.lock.sendSchedule(credential.slot, credential.schedule).await()
            return AuResult.Success(result)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            LOG.error("got error when we load schedule to Lock ${e.message}")
            return AuResult.Failure(e)
        }
    }

    /**
     * The load commit uses LOAD[1] with the lock's own id and expects the echoed credential to be
     * LOADED for the same userID.
     */
    @VisibleForTesting
    override suspend fun executorLoadCommitAPI(currentType: ExecutorType.LoadCommit<out ScheduleCredential>): AuResult<ScheduleCredential> {
        val schedule = currentType.innerCredential as ScheduleCredential
        val scheduleInput = CredentialScheduleInput(
            currentType.lock.id,
            schedule.userID,
            CredentialCommandPair.LOAD[1].intention.toString(),
            CredentialCommandPair.LOAD[1].command.toString(),
            schedule.schedule
        )
        val loadCommitResult = apiClient.putCredentialScheduleSettings(scheduleInput)
        return when (loadCommitResult) {
            is AuResult.Failure -> {
                LOG.error("Got error when we call API ${loadCommitResult.error.message}")
                loadCommitResult
            }
            is AuResult.Success -> {
                // filter current state credential
                val realSchedule = filterCredentialByState(
                    loadCommitResult.value as ScheduleCredential,
                    EntryCodeState.LOADED, schedule.userID
                )
                // The slot is copied from the request credential onto the object that
                // filterCredentialByState returned.
                if (realSchedule != null) {
                    realSchedule.slot = schedule.slot
                    AuResult.Success(realSchedule)
                } else {
                    LOG.error("call api success ,but can not find the result at right list")
                    AuResult.Failure(
                        Error("call api success ,but can not find the result at right list")
                    )
                }
            }
        }
    }

    /**
     * The load intent sends LOAD[0] for otherUserId rather than currentType.userId, and expects
     * state CREATED back. For example, with slot 3 and otherUserId "u1", a response with userID
     * "u1" and state CREATED is returned with its slot set to 3. The same response with state
     * LOADED yields a Failure.
     */
    @VisibleForTesting
    override suspend fun executorLoadIntentAPI(
        currentType: ExecutorType.LoadIntentCommit<out ScheduleCredential>,
        slot: Int,
        otherUserId: String
    ): AuResult<ScheduleCredential> {
        if (currentType !is ExecutorType.LoadIntentCommit.Schedule) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Schedule")
            return AuResult.Failure(
                IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Schedule")
            )
        }
        val schedule = currentType.schedule
        val scheduleInput = CredentialScheduleInput(
            currentType.lock.id,
            otherUserId,
            CredentialCommandPair.LOAD[0].intention.toString(),
            CredentialCommandPair.LOAD[0].command.toString(),
            schedule
        )
        // This uses the same put endpoint as the commit and delete-intent steps; only the
        // intention and command strings distinguish the steps.
        val loadIntentResult = apiClient.putCredentialScheduleSettings(scheduleInput)
        return when (loadIntentResult) {
            is AuResult.Failure -> {
                LOG.error("Got error when we call API ${loadIntentResult.error.message}")
                loadIntentResult
            }
            is AuResult.Success -> {
                // filter current state credential
                val realSchedule = filterCredentialByState(
                    loadIntentResult.value as ScheduleCredential,
                    EntryCodeState.CREATED, otherUserId
                )
                if (realSchedule != null) {
                    realSchedule.slot = slot
                    AuResult.Success(realSchedule)
                } else {
                    LOG.error("call api success, but can not find the result at right list")
                    AuResult.Failure(
                        Error("call api success, but can not find the result at right list")
                    )
                }
            }
        }
    }

    /**
     * The credential is returned only when both userID and state match, otherwise null. The same
     * instance is returned, not a copy, so callers setting slot mutate the API result object.
     */
    fun filterCredentialByState(
        scheduleCredential: ScheduleCredential,
        aimState: EntryCodeState,
        otherUserId: String
    ): ScheduleCredential? {
        if (scheduleCredential.userID == otherUserId && scheduleCredential.state == aimState) {
            return scheduleCredential
        }
        return null
    }

    /**
     * The result is Pair(slot, userId), in that order, taken straight from the Schedule type
     * without any API call. Any other subtype fails with IllegalArgumentException.
     */
    @VisibleForTesting
    override suspend fun getSlotAndUserId(currentType: ExecutorType.LoadIntentCommit<out ScheduleCredential>): AuResult<Pair<Int, String>> {
        if (currentType !is ExecutorType.LoadIntentCommit.Schedule) {
            LOG.error("The pre execute type must be ExecutorType.LoadIntentCommit.Schedule")
            return AuResult.Failure(
                IllegalArgumentException("The pre execute type must be ExecutorType.LoadIntentCommit.Schedule")
            )
        }
        return AuResult.Success(Pair(currentType.slot, currentType.userId))
    }

    /**
     * There is no BLE delete for schedules, so executorDeleteBle is a no-op that reports success.
     */
    override fun hasDeleteBle(): Boolean = false

    /**
     * A delete commit syncs remote settings for the lock, using only the lock id.
     */
    @VisibleForTesting
    override suspend fun requestBridgeDeleteSync(currentType: ExecutorType.DeleteCommit<out ScheduleCredential>): AuResult<SyncRequestResult> {
        return syncRemoteSettings(currentType.lock.id)
    }

    @VisibleForTesting
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadCommit<out ScheduleCredential>): AuResult<SyncRequestResult> {
        return syncRemoteSettings(currentType.lock.id)
    }

    /**
     * Remote loading is supported, so the bridge sync overloads below are the remote counterpart
     * to the BLE load.
     */
    override fun supportRemoteLoad(): Boolean = true

    /**
     * This is the LoadOnly overload; it hits the same sync endpoint as the LoadCommit one.
     */
    override suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadOnly<out ScheduleCredential>): AuResult<SyncRequestResult> {
        return syncRemoteSettings(currentType.lock.id)
    }

    /**
     * The LoadCommit variant does the same as the LoadOnly one and sends the credential's own slot
     * and schedule.
     */
    @VisibleForTesting
    override suspend fun executorLoadBle(currentType: ExecutorType.LoadCommit<out ScheduleCredential>): AuResult<Boolean> {
        try {
            val credential = currentType.innerCredential as ScheduleCredential
            val result = currentType.lock.sendSchedule(credential.slot, credential.schedule).await()
            return AuResult.Success(result)
        } catch (e: Throwable) {
            // Rethrowing cancellation lets the coroutine stop; catching it would turn a cancel
            // into an ordinary Failure.
            if (e is CancellationException) throw e
            LOG.error("got error when we load schedule to Lock ${e.message}")
            return AuResult.Failure(e)
        }
    }

    /**
     * This is the Dagger assisted factory: the ExecutorType is supplied per creation, and the
     * repository, API client, transport use case and data stream are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(executorType: ExecutorType<ScheduleCredential>): ScheduleCoreExecutor
    }
}
