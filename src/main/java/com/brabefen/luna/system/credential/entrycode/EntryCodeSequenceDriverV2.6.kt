package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.kibana.BridgeOperationMetrics
import com.brabefen.luna.ui.settings.accessManagement.kibana.BridgeOperationMetricsModel
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.util.ArrayDeque
import java.util.Deque

class EntryCodeSequenceDriverV2 {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java)

        // HTTP status returned on a conflict
        const val CONFLICT_ERROR = 409
    }

    private lateinit var dataStreamMediator: RxDataStreamMediator
    private var currentCredential: Credential? = null

    private var credentialsByState: ListMultimap<EntryCodeState, Credential>? = null

    private var active = false

    var usedBleTransportMode = false

    private lateinit var chooseTransportModeUseCase:ChooseTransportModeForLockUseCase
    private lateinit var credentialRepository:CredentialRepository
    private lateinit var apiClient:BrabeFenAPIClientWrapper
    private lateinit var lock:Lock
    private lateinit var user:EntryCodeUser
    private val commandQueue: Deque<CredentialCommandPair> = ArrayDeque()
    private var bleEnabled = false
    private lateinit var defaultTransportMode: TransportMode
    var transportMode: TransportMode? = null

    private suspend fun submitCommand(
        command: CredentialCommandPair,
        manageState: Boolean,
        hideActivityLog: Boolean
    ): AuResult<ListMultimap<EntryCodeState, Credential>> {
        logger.debug("updating ${currentCredential?.slot} to $command")

        // This is a shortcut to prevent extra API calls to check state.
        val lockEntryCodeStates = credentialsByState

        // The API call is skipped only when manageState is set and a cached state map exists; the
        // cached map is then returned as the response.
        val containsTargetState = manageState && lockEntryCodeStates != null && lockEntryCodeStates.filter {
            it.key == EntryCodeState.fromStateCommand(command.command, command.intention)
        }.let { matching ->
            matching.isNotEmpty() && matching.any {
                it == currentCredential
            }
        }

        val response: ListMultimap<EntryCodeState, Credential>? = try {
            if (containsTargetState) {
                lockEntryCodeStates
            } else {
                BrabeFenAPIClient.updateEntryCodeState(
                    lock,
                    currentCredential,
                    command.command,
                    command.intention,
                    hideActivityLog
                ).await()
            }
        } catch (ex: Exception) {
            // A 409 conflict becomes an EntryCodeSyncException; any other error is passed through
            // unchanged. Either way the cached map keeps its old value.
            return if (ex is HttpException && ex.code() == CONFLICT_ERROR) {
                AuResult.Failure(EntryCodeSyncException(ex.message, 0))
            } else {
                AuResult.Failure(ex)
            }
        }

        // With manageState off, the local credential is moved to the target state here; with it
        // on, its state is left untouched.
        if (!manageState) {
            //update the credential
            currentCredential?.updateState(
                EntryCodeState.fromStateCommand(
                    command.command,
                    command.intention
                )
            )
        }

        // The cache is always replaced by the latest response, so the next shortcut check sees the
        // new state.
        credentialsByState = response

        // A null response yields an empty map rather than a failure.
        return AuResult.Success(credentialsByState ?: ListMultimap())
    }

    /**
     * Anything left in state will be synced here.
     */
    suspend fun syncRemaining(): AuResult<Unit> {
        logger.info("syncRemaining")
        // Without a cached map there is nothing to sync and the call still succeeds.
        credentialsByState?.let { cbs ->
            with(
                ArrayList<Credential>().apply {
                    // Credentials are gathered and pushed in this order: deleting, disabling,
                    // enabling, updating, then created.
                    addAll(cbs[EntryCodeState.DELETING])
                    addAll(cbs[EntryCodeState.DISABLING])
                    addAll(cbs[EntryCodeState.ENABLING])
                    addAll(cbs[EntryCodeState.UPDATING])
                    addAll(cbs[EntryCodeState.CREATED])
                }) {
                logger.debug("we have ${this.size} codes to sync")
                this.forEach { ec ->
                    EntryCodeState.asCompletedState(ec.state)?.let { state ->
                        Credential.copyCredential(ec, state).also {
                            // Each credential gets its own Builder; the result of execute is
                            // ignored, so one failure does not stop the rest.
                            Builder().push(it, lock, ec.user, defaultTransportMode, ec).execute()
                        }
                    }
                }
            }
        }
        // Success is returned regardless of how the individual pushes went.
        return AuResult.Success(Unit)
    }

    suspend fun update(targetCode: Credential?): AuResult<Unit> {
        logger.debug("starting UPDATE code script")

        // let is called without a safe call, so a null target passes a null type to
        // loadCredentials.
        targetCode?.type.let {type ->
            loadCredentials(type).apply {
                if (this is AuResult.Failure) {
                    logger.error("update -> getCurrentEntryCodes() with error ${this.error.message}")
                    // On a load failure, currentCredential is left as it was.
                    return this
                }

                // Set before the state check, which reads currentCredential.
                currentCredential = targetCode

                return checkEntryCodeState(EntryCodeState.LOADED).let { r ->
                    when (r) {
                        is AuResult.Success -> {
                            AuResult.Success(Unit)
                        }
                        is AuResult.Failure -> {
                            r
                        }
                    }
                }
            }
        }
    }

    class Builder {
        private var operations: MutableList<EntryCodeOperation> = mutableListOf()

        /**
         * Sends one metrics record per operation as JSON through the work request submitter.
         */
        private suspend fun submitMetrics(
            target: Credential,
            lock: Lock,
            user: EntryCodeUser,
            sequence: EntryCodeSequenceDriverV2,
            success: AuResult<Unit>
        ) {
            with(lock) {
                with(target) {
                    BridgeOperationMetricsModel(
                        deviceType.toString(),
                        serial,
                        type.name,
                        lock.getEntryCode(User(user), type).awaitSingleOrNull()?.state?.name ?: "NONE",
                        state?.name ?: "NONE",
                        User(user).userRoleForLock(lock)?.toString(),
                        success is AuResult.Success,
                        AppFeaturesModel.enableCheckForBridgeIsOnline(),
                        bridge?.isHyperbridgeEnabled ?: false,
                        !sequence.usedBleTransportMode // true when the operation did not go over BLE
                    ).also {
                        BridgeOperationMetrics(
                            it
                        ).json().let { json ->
                            WorkRequestSubmitter.submit(json)
                        }
                    }
                }
            }
        }
    }
}
