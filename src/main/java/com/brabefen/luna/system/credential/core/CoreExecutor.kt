/*
 * Drives the multi-step load and delete lifecycles of a lock credential. It moves the credential
 * between server-side states through intent and commit API calls, and pushes the matching command
 * to the lock over BLE or through a bridge. execute dispatches on the sealed executorType to one
 * flow method; the intent flows call the server first, wrap the returned credential in a new
 * commit-stage ExecutorType and hand it to the matching commit flow. The commit flows may replace
 * the transport mode on the ExecutorType they receive, so later reads of that object see the
 * chosen mode. Subclasses supply every lock, server and bridge operation through the abstract
 * methods, and progress reaches the caller through the (ExecutorStatus, T?) callback, after which
 * execute submits a metrics record whatever the outcome.
 */
package com.brabefen.luna.system.credential.core

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.CredentialSyncDataChannel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialException
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.root.CredentialRoot
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.core.CoreExecutor.CredentialExecutorException.CredentialExecutorError
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.kibana.CredentialMetrics
import com.brabefen.luna.ui.settings.accessManagement.kibana.CredentialMetricsModel
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * credentialRepository and apiClient are public properties that subclasses can use.
 * chooseTransportModeForLockUseCase picks the transport in the load and delete commit flows, and
 * dataStream is only handed to CredentialSyncDataChannel.checkSyncResult in checkBridgeResult.
 */
abstract class CoreExecutor<T: CredentialRoot>(val credentialRepository: CredentialRepository,
                                               val apiClient: BrabeFenAPIClientWrapper,
                                               val chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
                                               val dataStream: RxDataStreamMediator,
                                               executorType: ExecutorType<out T>
) {

    /**
     * Generic types are erased, so this cast performs no runtime check. It only drops the out
     * projection, so the branches in execute can pass executorType to methods typed on T. For
     * LoadCommit, LoadOnly and DeleteCommit, this is the same object whose transportMode the flow
     * may replace.
     */
    val executorType: ExecutorType<T> = executorType as ExecutorType<T>

    /**
     * Runs the flow for executorType, then reports metrics; the returned value is the flow's own
     * result, unchanged by the metrics step. The callback defaults to a no-op and is passed to
     * every flow except ClearCredential.
     */
    suspend fun execute(callback: (ExecutorStatus, T?) -> Unit = { _, _ -> }) : AuResult<Boolean> {
        LOG.debug("begin call the executeAutoStoreState function with ExecutorType {}", executorType)
        // The when has no else, so every ExecutorType subtype needs a branch here and in the state
        // mapping below; adding a subtype fails to compile until both are updated.
        val result = when(executorType) {
            is ExecutorType.LoadIntentCommit -> executeLoadIntentAndCommit(executorType, callback)
            is ExecutorType.LoadOnly -> executeLoadOnly(executorType, callback)
            is ExecutorType.LoadCommit -> executeLoadCommit(executorType, callback)
            is ExecutorType.DeleteIntentCommit -> executeDeleteIntentAndCommit(executorType, callback)
            is ExecutorType.DeleteCommit -> executeDeleteCommit(executorType, callback)
            is ExecutorType.ClearCredential -> {
                LOG.debug("type is ClearCredential , delete credential.")
                // executeClearCredential takes no callback, so a ClearCredential run reports no
                // progress to the caller even when it performs a full delete intent and commit.
                executeClearCredential(executorType.innerCredential, executorType.lock, executorType.transportMode, executorType.hideActivityLog)
            }
        }

        // Derived from the concrete subclass, not from the credential: a ScheduleCoreExecutor
        // reports null, and any subclass not listed here is reported as PIN.
        val credential_type = when(this) {
            is FingerprintCoreExecutor -> {CredentialType.FINGER.toString()}
            is RFIDCoreExecutor -> {CredentialType.RF.toString()}
            is FaceCoreExecutor -> {CredentialType.FACE.toString()}
            is PalmCoreExecutor -> {CredentialType.PALM.toString()}
            is ScheduleCoreExecutor -> {null}
            else -> {CredentialType.PIN.toString()}
        }

        // Read from the credential given at the start, not from any credential a server step
        // returned. A null innerCredential yields the text "null", since toString on a nullable
        // receiver does not throw.
        val credential_state : String = executorType.innerCredential?.state.toString()

        // Records the state the operation aims for, LOADED or DELETING, whatever the outcome;
        // success is recorded separately.
        val state = when(executorType) {
            is ExecutorType.LoadIntentCommit,
            is ExecutorType.LoadCommit,
            is ExecutorType.LoadOnly -> {
                EntryCodeState.LOADED
            }
            is ExecutorType.DeleteIntentCommit,
            is ExecutorType.DeleteCommit,
            is ExecutorType.ClearCredential -> {
                EntryCodeState.DELETING
            }
        }

        val device_type = executorType.lock.deviceType

        val serial = executorType.lock.serial

        // For the intent flows and ClearCredential, the chosen transport lives on a newly built
        // ExecutorType, so these two flags reflect the mode passed in. For LoadCommit, LoadOnly
        // and DeleteCommit, they reflect any mode the flow picked.
        val is_seamless = executorType.transportMode.isBleTransportMode()

        val isBridgeSeamlessOrConnect = executorType.transportMode.isConnectTransport()

        // Any Success counts; every Success produced by the flows in this class carries true.
        val success = result is AuResult.Success

        // The user's role on this lock, looked up from the user field of a Credential or the
        // userID of a ScheduleCredential. It is null for other credential kinds or when
        // userRoleForLock gives null.
        val role = when(val innerCredential = executorType.innerCredential) {

            is Credential -> {
                User(innerCredential.user).userRoleForLock(executorType.lock)?.toString()
            }

            is ScheduleCredential -> {
                User(innerCredential.userID).userRoleForLock(executorType.lock)?.toString()
            }

            else -> null
        }

        // Schedule of the starting credential as text, or null when it is neither a Credential nor
        // a ScheduleCredential. Unlike loadScheduled, this is filled for delete and load-only runs
        // too.
        val scheduled = when(val innerCredential = executorType.innerCredential) {

            is Credential -> {
                innerCredential.schedule.toString()
            }

            is ScheduleCredential -> {
                innerCredential.schedule.toString()
            }

            else -> null
        }

        // Schedule requested by a load. A LoadIntentCommit.Schedule uses its own schedule field,
        // while LoadIntentCommit.Credential, LoadIntentCommit.RFID and LoadCommit use the
        // credential's schedule. Every other type, including other LoadIntentCommit subtypes,
        // LoadOnly and all deletes, gives null.
        val loadScheduled = when{
            executorType is ExecutorType.LoadIntentCommit.Schedule -> {
                executorType.schedule.toString()
            }
            executorType is ExecutorType.LoadIntentCommit.Credential
                    || executorType is ExecutorType.LoadIntentCommit.RFID
                    || executorType is ExecutorType.LoadCommit -> {
                when(val innerCredential = executorType.innerCredential) {
                    is Credential -> {
                        innerCredential.schedule.toString()
                    }
                    is ScheduleCredential -> {
                        innerCredential.schedule.toString()
                    }
                    else -> null
                }
            }
            else -> null
        }

        val supportsSchedulePerUser = executorType.lock.supportsSchedulePerUser()

        // Arguments are positional, so their order must follow the CredentialMetricsModel
        // constructor; the enum-valued fields are passed as their toString output.
        val metricsModel = CredentialMetricsModel(credential_type,
            credential_state,
            state.toString(),
            device_type.toString(),
            serial,
            is_seamless,
            isBridgeSeamlessOrConnect,
            success,
            role,
            scheduled,
            loadScheduled,
            supportsSchedulePerUser)

        val metrics = CredentialMetrics(metricsModel)

        // Submitted after every run, successful or not, before the result is returned.
        WorkRequestSubmitter.submit(metrics.json())

        return result
    }

    /**
     * Picks the delete path from the credential's current state. CREATED and LOADED need the full
     * intent then commit, while DELETING has already passed the intent and only needs the commit.
     * Example: a credential already in DELETING skips executorDeleteIntentAPI and goes straight to
     * executeDeleteCommit. hideActivityLog is carried into whichever ExecutorType is built.
     */
    suspend fun executeClearCredential(credential: T,
                                       lock: Lock,
                                       transportMode: TransportMode,
                                       hideActivityLog: Boolean = false
    ) : AuResult<Boolean> {
        return when (credential.state) {
            EntryCodeState.CREATED,
            EntryCodeState.LOADED -> executeDeleteIntentAndCommit(
                ExecutorType.DeleteIntentCommit(credential, lock, transportMode, hideActivityLog))
            EntryCodeState.DELETING -> executeDeleteCommit(
                ExecutorType.DeleteCommit(credential, lock, transportMode, hideActivityLog))
            else -> {
                // Any other state is treated as nothing to remove and reported as success without
                // contacting the server or the lock.
                LOG.debug("this credential state can not recognize, make it pass")
                AuResult.Success(true)
            }
        }
    }

    /**
     * Exposes execute to Java callers as an RxJava Single; rxSingle starts the coroutine on each
     * subscription. execute runs with the no-op callback, so whichever operation executorType
     * holds runs, not only a delete, and metrics are submitted on every subscription.
     */
    fun executeDelete2Java(): Single<AuResult<Boolean>> = rxSingle { execute() }

    /**
     * Pushes an already created credential to the lock and, over BLE, commits the load to the
     * server. On the BLE path the callback receives LOAD_COMMIT after the lock accepts the
     * command, then LOAD_SUCCESS with the credential the server returned. The bridge path returns
     * the checked bridge result without either callback or the commit call.
     */
    @VisibleForTesting
    open suspend fun <V: ExecutorType.LoadCommit<out T>> executeLoadCommit(currentType: V,
                                                                           callback: (ExecutorStatus, T?) -> Unit = { _, _ -> }
    ) : AuResult<Boolean> {
        LOG.debug("begin call the executeLoadCommit function, current ExecutorType {}", currentType)

        // Choose a sensible transport mode that seamlessly commits the data to the lock
        if (supportRemoteLoad()) {
            // Only executors that support remote load switch transport here. The choice is written
            // back to currentType, so the when below and any later reader of this object see it.
            currentType.transportMode = chooseTransportModeForLockUseCase(currentType.lock, currentType.transportMode)
        }

        // Send load command to lock
        when (val transportMode = currentType.transportMode) {
            is TransportMode.Seamless.PreferBLE,
            is TransportMode.BLEOnly,
            is TransportMode.BLEWeakReference -> {
                // The connection check runs only for strong-reference BLE modes; otherwise
                // executorLoadBle is attempted without it. A refused connection fails before any
                // command is sent.
                if (transportMode.isBleStrongReference()) {
                    if (!transportMode.shouldUseBleConnection(currentType.lock)) {
                        LOG.error("Open ble connection error")
                        return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR,
                            "Open ble connection error"))
                    }
                }
                val bleResult = executorLoadBle(currentType)
                if (bleResult is AuResult.Failure) {
                    LOG.error("send load command to lock error got error ${bleResult.error.message}")
                    // Lock errors are narrowed to three codes: Timeout maps to
                    // LOAD_BLE_ERROR_TIME_OUT, DuplicateRFID to LOAD_BLE_ERROR_DUPLICATE_RFID, and
                    // anything else to LOAD_BLE_ERROR. The original exception is only logged.
                    return AuResult.Failure(when (bleResult.error) {
                        is CredentialException.Timeout -> CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR_TIME_OUT,
                            "send load command to lock error ")
                        is CredentialException.DuplicateRFID -> CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR_DUPLICATE_RFID,
                            "duplicate RFID to lock error")
                        else -> CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR,
                            "send load command to lock error ")
                    })
                }
                LOG.debug("notify UI send command success ")
                // Reports the credential that was sent, before the server has been told of the
                // load.
                callback(ExecutorStatus.LOAD_COMMIT, currentType.innerCredential)
            }
            is TransportMode.Seamless.PreferConnect,
            is TransportMode.ConnectOnly -> return checkBridgeResult(requestBridgeLoadSync(currentType))
            else -> {
                // Any transport other than the BLE and connect modes above fails with
                // LOAD_BLE_ERROR, whether it was passed in or chosen above.
                LOG.error("Send load command to lock error")
                return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR,
                    "Send load command to lock error"))
            }
        }

        // Commit the credential to the server
        LOG.debug("begin call API with {action:commit state:load} ")
        // Only the BLE branch reaches this point, since the bridge branch returns earlier. A
        // failure here therefore means the BLE load succeeded but the server commit did not.
        return when (val result = executorLoadCommitAPI(currentType)) {
            is AuResult.Success -> {
                LOG.debug("call API with {action:commit state:load} success ")
                // Return updated credential
                val credentialRoot: T = result.value
                LOG.debug("notify UI & LOAD_SUCCESS")
                // The callback gets the credential the commit API returned, not the one that was
                // sent.
                callback(ExecutorStatus.LOAD_SUCCESS, credentialRoot)
                AuResult.Success(true)
            }
            is AuResult.Failure -> {
                LOG.error("call API with {action:commit state:load} got error ${result.error.message}")
                AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_COMMIT_API_ERROR,
                    "commit to server fail"))
            }
        }
    }

    /**
     * Creates a new credential for a user and then loads it. The steps run in order: clear the
     * user's existing credential, get a slot and user id, create the credential through the intent
     * API, convert it to a LoadCommit type, and continue in executeLoadCommit with the same
     * callback. Every failure before the conversion stops the flow with LOAD_INTENT_API_ERROR.
     */
    @VisibleForTesting
    open suspend fun <V: ExecutorType.LoadIntentCommit<out T>> executeLoadIntentAndCommit(currentType: V,
                                                                                          callback: (ExecutorStatus, T?) -> Unit = { _, _ -> }
                                                                                          ) : AuResult<Boolean> {
        LOG.debug("user want to load new credential, need clear user's exist credential first")

        // clear the user's existing credential first
        val clearResult = clearCredentialBeforeLoadIntent(currentType)
        // A failed clear stops the flow before any slot is requested or any credential is created.
        if (clearResult is AuResult.Success) {
            LOG.debug("clear exist credential success")
        } else if (clearResult is AuResult.Failure) {
            LOG.error("clear exist credential got an error {}", clearResult.error.message)
            return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_INTENT_API_ERROR,
                "clear the exist credential error"))
        }

        LOG.debug("get user id and slot for this user")
        // get user'id and unique slot

        val slotAndUserId = getSlotAndUserId(currentType)

        if (slotAndUserId is AuResult.Failure) {
            LOG.error("get the slot and user_id got an error")
            return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_INTENT_API_ERROR,
                "create slot for user error "))
        }

        LOG.debug("get slot user id success")
        // The cast cannot fail: the Failure case returned above, and AuResult has only Success and
        // Failure, as the exhaustive when in executeLoadCommit shows.
        val (slot, userID) = (slotAndUserId as AuResult.Success).value

        // call api to create user's credential for this lock

        LOG.debug("begin call API with {action:intent state:load} slot id {}", slot)
        // The slot and user id from getSlotAndUserId become the slot and otherUserId arguments of
        // the intent call.
        val credentialResult = executorLoadIntentAPI(currentType, slot, userID)
        if (credentialResult is AuResult.Failure) {
            LOG.error("call api with {action:intent state:load} got error ${credentialResult.error}")
            return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_INTENT_API_ERROR,
                "intent load to api error"))
        }

        LOG.debug("call API success create a ${EntryCodeState.CREATED} credential for user")

        // intent API success, take the created credential
        val credentialRoot = (credentialResult as AuResult.Success).value

        LOG.debug("current ExecutorType $currentType, move to next step & notify UI")

        // reform the ExecutorType
        // go to next step executor
        val credentialType = createLoadCommitExecutorType(credentialRoot, currentType)
        // A failure from createLoadCommitExecutorType is returned unchanged rather than wrapped in
        // a CredentialExecutorException.
        if (credentialType is AuResult.Failure) {
            LOG.error("move to next step got error {}", credentialType.error.message)
            return credentialType
        }
        //notify UI
        callback(ExecutorStatus.LOAD_BLE, credentialRoot)
        LOG.debug("notify UI & move step success, now current ExecutorType is {}", credentialType)
        // The new LoadCommit keeps the original lock and transport mode. The LOAD_BLE callback
        // above fires before any lock command, carrying the credential the intent API created.
        return executeLoadCommit((credentialType as AuResult.Success).value, callback)

    }

    /**
     * Same lock step as executeLoadCommit without the server commit. Success on the BLE path comes
     * right after the LOAD_COMMIT callback, with no LOAD_SUCCESS, and the bridge path returns the
     * checked bridge result.
     */
    @VisibleForTesting
    open suspend fun <V: ExecutorType.LoadOnly<out T>> executeLoadOnly(currentType: V,
                                                                       callback: (ExecutorStatus, T?) -> Unit = { _, _ -> }
                                                                          ) : AuResult<Boolean> {
        LOG.debug("begin call the executeLoadOnly function, current ExecutorType {}", currentType)

        // Choose a sensible transport mode that seamlessly commits the data to the lock
        if (supportRemoteLoad()) {
            currentType.transportMode = chooseTransportModeForLockUseCase(currentType.lock, currentType.transportMode)
        }

        // Send load command to lock
        when(val transportMode = currentType.transportMode) {
            is TransportMode.Seamless.PreferBLE,
            is TransportMode.BLEOnly,
            is TransportMode.BLEWeakReference -> {
                if (transportMode.isBleStrongReference()) {
                    if (!transportMode.shouldUseBleConnection(currentType.lock)) {
                        LOG.error("Open ble connection error")
                        return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR,
                            "Open ble connection error"))
                    }
                }
                val bleResult = executorLoadBle(currentType)
                if (bleResult is AuResult.Failure) {
                    LOG.error("send load command to lock error got error ${bleResult.error.message}")
                    return AuResult.Failure(when (bleResult.error) {
                        is CredentialException.Timeout -> CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR_TIME_OUT,
                            "send load command to lock error ")
                        is CredentialException.DuplicateRFID -> CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR_DUPLICATE_RFID,
                            "duplicate RFID to lock error")
                        else -> CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR,
                            "send load command to lock error ")
                    })
                }
                LOG.debug("notify UI send command success ")
                callback(ExecutorStatus.LOAD_COMMIT, currentType.innerCredential)
            }
            is TransportMode.Seamless.PreferConnect,
            is TransportMode.ConnectOnly -> {
                val syncResult = requestBridgeLoadSync(currentType)
                return checkBridgeResult(syncResult)
            }
            else -> {
                LOG.error("Send load command to lock error")
                return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.LOAD_BLE_ERROR,
                    "Send load command to lock error"))
            }
        }
        // Reached only from the BLE branch after the lock accepted the command.
        return AuResult.Success(true)
    }

    /**
     * Moves a credential to DELETING on the server, then removes it from the lock and commits. The
     * credential returned by the intent API replaces the original in a new DeleteCommit that keeps
     * the lock, transport mode and hideActivityLog. On the BLE path, the caller receives
     * DELETE_BLE twice: once here and again in executeDeleteCommit.
     */
    @VisibleForTesting
    suspend fun executeDeleteIntentAndCommit(currentType: ExecutorType.DeleteIntentCommit<out T>,
                                             callback: (ExecutorStatus, T?) -> Unit = { _, _ -> }
    ) : AuResult<Boolean> {

        // delete intent api
        LOG.debug("user want to delete a LOADED state credential")
        // call the api to change state
        val result = executorDeleteIntentAPI(currentType)
        if (result is AuResult.Failure) {
            LOG.error("call API with {action:intent state:delete} got error {}", result.error.message)
            return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_INTENT_API_ERROR,
                "delete intent to api error"))
        }

        LOG.debug("call API with {action:intent state:delete} success")

        // result success, update the executor type
        val credentialRoot = (result as AuResult.Success).value
        LOG.debug("current ExecutorType $currentType, move to next step & notify UI ")
        val newType = ExecutorType.DeleteCommit(credentialRoot, currentType.lock, currentType.transportMode, currentType.hideActivityLog)
        //notify UI
        callback(ExecutorStatus.DELETE_BLE, credentialRoot)

        LOG.debug("notify UI & move step success, now current ExecutorType is {}", newType)
        return executeDeleteCommit(newType, callback)

    }

    /**
     * Removes the credential from the lock and commits the deletion to the server. Unlike the load
     * flows, the transport is always re-chosen here, whether or not supportRemoteLoad is true, and
     * the choice is written back to currentType.
     */
    @VisibleForTesting
    open suspend fun executeDeleteCommit(currentType: ExecutorType.DeleteCommit<out T>,
                                         callback: (ExecutorStatus, T?) -> Unit = { _, _ -> }
    ): AuResult<Boolean> {

        LOG.debug("begin call the executeDeleteCommit function, current ExecutorType $currentType")

        // update the transport mode
        currentType.transportMode = chooseTransportModeForLockUseCase(currentType.lock,
            currentType.transportMode)

        // send the command to the lock
        LOG.debug("begin send the delete command to lock ")
        when(val transportMode = currentType.transportMode) {
            is TransportMode.Seamless.PreferBLE,
            is TransportMode.BLEOnly,
            is TransportMode.BLEWeakReference -> {
                // The connection check needs both a strong-reference BLE mode and hasDeleteBle.
                // When hasDeleteBle is false, only the check is skipped; executorDeleteBle is
                // still called.
                if (transportMode.isBleStrongReference()) {
                    if (hasDeleteBle()) {
                        if (!transportMode.shouldUseBleConnection(currentType.lock)) {
                            LOG.error("open ble connection error")
                            return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_BLE_ERROR,
                                "open ble connection error"))
                        }
                    } else {
                        LOG.debug("No delete BLE commend, don't need check BLE connection")
                    }
                }
                val result = executorDeleteBle(currentType)
                if (result is AuResult.Success) {
                    // A Success(false) from the lock fails the flow with DELETE_BLE_ERROR just
                    // like a Failure, so the server commit only follows a delete the lock
                    // confirmed.
                    if (result.value) {
                        LOG.debug("send delete command to lock success")
                    } else {
                        // a false response from the lock is treated as an error
                        LOG.error("send delete command to lock success, "
                                +"but response false this also error condition, return this result")
                        return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_BLE_ERROR,
                            "send delete command to lock error"))
                    }
                } else if (result is AuResult.Failure) {
                    LOG.error("send delete command to lock error got error {}, return the result", result.error.message)
                    return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_BLE_ERROR,
                        "send delete command to lock error"))
                }
            }

            is TransportMode.Seamless.PreferConnect,
            is TransportMode.ConnectOnly -> {
                // The bridge path returns here, so the DELETE_BLE and DELETE_SUCCESS callbacks and
                // the delete commit call happen only after a BLE delete.
                val syncResult = requestBridgeDeleteSync(currentType)
                return checkBridgeResult(syncResult)
            }

            else -> {
                // Any other transport fails with DELETE_BLE_ERROR.
                LOG.error("Send load command to lock error")
                return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_BLE_ERROR,
                    "Send load command to lock error"))
            }
        }

        // notify UI
        callback(ExecutorStatus.DELETE_BLE, currentType.innerCredential)
        // call the api to change state
        LOG.debug("notify UI success, begin call API {action:commit state:delete} ")
        // Runs only after the lock confirmed the delete; a Success(false) from the server is
        // handled as a failure below.
        val finalResult = executorDeleteCommitAPI(currentType)

        if (finalResult is AuResult.Success) {
            if (finalResult.value) {
                LOG.debug("call API with {action:commit state:delete} success")
            } else {
                // a false response from the server is treated as an error
                LOG.error("call API {action:commit state:delete} success, but server response fail")
                return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_COMMIT_API_ERROR,
                    "send delete commit to server error "))
            }

        } else if (finalResult is AuResult.Failure) {
            LOG.error("call API with {action:commit state:delete} got error ${finalResult.error.message}, return the result")
            return AuResult.Failure(CredentialExecutorException(CredentialExecutorError.DELETE_COMMIT_API_ERROR,
                "send delete commit to server error"))
        }

        // completed
        LOG.debug("current ExecutorType {}, move to next step & notify UI ", currentType)

        // No credential is passed with DELETE_SUCCESS.
        callback(ExecutorStatus.DELETE_SUCCESS, null)
        LOG.debug("set AuResult.Success for this function")

        return AuResult.Success(true)
    }

    /**
     * The default conversion wraps the intent result in a LoadCommit.Credential with the original
     * lock and transport mode, and it always succeeds. Subclasses may override it to build another
     * LoadCommit subtype or to fail.
     */
    @VisibleForTesting
    open fun createLoadCommitExecutorType(credential: T, currentType: ExecutorType.LoadIntentCommit<out T>): AuResult<ExecutorType.LoadCommit<T>> {
        return AuResult.Success(ExecutorType.LoadCommit.Credential(credential, currentType.lock, currentType.transportMode))
    }

    /**
     * Turns a bridge sync request into the flow result. A successful request is checked through
     * CredentialSyncDataChannel.checkSyncResult on dataStream; a Failure from that check is
     * returned unchanged, and any other outcome becomes Success(true). A failed request is wrapped
     * with LOAD_COMMIT_API_ERROR on both load and delete paths, using the error's message or a
     * fixed fallback when that message is null.
     */
    @VisibleForTesting
    suspend fun checkBridgeResult(syncRequestResult: AuResult<SyncRequestResult>) : AuResult<Boolean> {
        return when (syncRequestResult) {
            is AuResult.Success -> {

                // check the bridge results
                when (val syncResult = CredentialSyncDataChannel.checkSyncResult(dataStream, syncRequestResult.value)) {
                    is AuResult.Failure -> {
                        syncResult
                    }
                    else -> {
                        AuResult.Success(true)
                    }
                }
            }
            is AuResult.Failure -> {
                AuResult.Failure(CredentialExecutorException(
                    CredentialExecutorError.LOAD_COMMIT_API_ERROR,
                    syncRequestResult.error.message ?: "request bridge sync api error"))
            }
        }
    }

    /**
     * Called first in the load intent flow; a Failure stops it before a slot is requested.
     */
    @VisibleForTesting
    abstract suspend fun clearCredentialBeforeLoadIntent(currentType: ExecutorType.LoadIntentCommit<out T>): AuResult<Boolean>

    @VisibleForTesting
    abstract suspend fun executorDeleteBle(currentType: ExecutorType.DeleteCommit<out T>): AuResult<Boolean>

    @VisibleForTesting
    abstract suspend fun executorDeleteCommitAPI(currentType: ExecutorType.DeleteCommit<out T>): AuResult<Boolean>

    /**
     * The credential returned here becomes innerCredential of the DeleteCommit and is passed with
     * the first DELETE_BLE callback.
     */
    @VisibleForTesting
    abstract suspend fun executorDeleteIntentAPI(currentType: ExecutorType.DeleteIntentCommit<out T>): AuResult<T>

    /**
     * The two executorLoadBle overloads, like the two requestBridgeLoadSync overloads, are chosen
     * by the static type of the argument, so LoadCommit and LoadOnly runs reach separate
     * implementations.
     */
    @VisibleForTesting
    abstract suspend fun executorLoadBle(currentType: ExecutorType.LoadCommit<out T>): AuResult<Boolean>

    @VisibleForTesting
    abstract suspend fun executorLoadBle(currentType: ExecutorType.LoadOnly<out T>): AuResult<Boolean>

    /**
     * Its returned credential is what the caller receives with LOAD_SUCCESS.
     */
    @VisibleForTesting
    abstract suspend fun executorLoadCommitAPI(currentType: ExecutorType.LoadCommit<out T>): AuResult<T>

    @VisibleForTesting
    abstract suspend fun executorLoadIntentAPI(currentType: ExecutorType.LoadIntentCommit<out T>,
                                               slot: Int,
                                               otherUserId: String): AuResult<T>

    /**
     * first is the slot and second the user id, destructured in that order by
     * executeLoadIntentAndCommit.
     */
    @VisibleForTesting
    abstract suspend fun getSlotAndUserId(currentType: ExecutorType.LoadIntentCommit<out T>): AuResult<Pair<Int, String>>

    /**
     * Only gates the BLE connection check in executeDeleteCommit.
     */
    abstract fun hasDeleteBle(): Boolean

    /**
     * The returned request result goes through checkBridgeResult before the flow reports success.
     */
    @VisibleForTesting
    abstract suspend fun requestBridgeDeleteSync(currentType: ExecutorType.DeleteCommit<out T>): AuResult<SyncRequestResult>

    @VisibleForTesting
    abstract suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadCommit<out T>): AuResult<SyncRequestResult>

    @VisibleForTesting
    abstract suspend fun requestBridgeLoadSync(currentType: ExecutorType.LoadOnly<out T>): AuResult<SyncRequestResult>

    /**
     * Gates transport re-selection in executeLoadCommit and executeLoadOnly only;
     * executeDeleteCommit always re-selects.
     */
    abstract fun supportRemoteLoad(): Boolean

    /**
     * Carries an int code alongside the message; the annotation on the field marks the code as one
     * of the CredentialExecutorError constants.
     */
    class CredentialExecutorException(@field:CredentialExecutorError val error: Int, message: String):
        IllegalStateException(message) {

        /**
         * Groups the int codes carried by CredentialExecutorException.error as constants rather
         * than an enum. Values run from 0 to 8, and each flow step maps its failures to one of
         * them.
         */
        annotation class CredentialExecutorError {
            companion object {
                const val OTHER_ERROR = 0
                const val LOAD_INTENT_API_ERROR = 1
                const val LOAD_BLE_ERROR = 2
                const val LOAD_BLE_ERROR_TIME_OUT = 3
                const val LOAD_COMMIT_API_ERROR = 4
                const val DELETE_INTENT_API_ERROR = 5
                const val DELETE_BLE_ERROR = 6
                const val DELETE_COMMIT_API_ERROR = 7
                const val LOAD_BLE_ERROR_DUPLICATE_RFID = 8
            }
        }
    }

    /**
     * Progress stages reported through the callback. A full BLE load sends LOAD_BLE, LOAD_COMMIT,
     * then LOAD_SUCCESS, and a BLE delete that starts from the intent sends DELETE_BLE twice, then
     * DELETE_SUCCESS.
     */
    enum class ExecutorStatus {
        NONE,
        LOAD_BLE,
        LOAD_COMMIT,
        LOAD_SUCCESS,
        DELETE_BLE, DELETE_COMMIT, DELETE_SUCCESS
    }
    companion object {
        /**
         * Messages logged through LOG, from this class or a subclass, appear under CoreExecutor's
         * name.
         */
        val LOG: Logger = LoggerFactory.getLogger(CoreExecutor::class.java)
    }
}
