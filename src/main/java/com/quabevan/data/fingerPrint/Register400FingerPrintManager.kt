/*
 * Runs the registration and the deletion of a fingerprint credential on a lock as a chain of
 * server calls and Bluetooth commands. Each step that succeeds wraps its credential in a
 * FingerPrintRegistrationState and passes it to registerFingerPrintStepsHandler or
 * deleteFingerPrintCredentialsHandler, and that handler starts the next step. So one flow is a
 * single nested call chain, and its final AuResult returns back through every frame. Registration
 * runs generate, load intent and load commit on the server, then clear, set, schedule and commit
 * on the lock. Deletion runs fetch loaded, delete intent, clear on the lock and delete commit.
 * Most failures pass through handleError, which first asks the server to commit a delete of the
 * credential.
 */
package com.quabevan.data.fingerPrint

import com.quabevan.ble.connection.LockConnection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.data.CredentialsRepo
import com.quabevan.error.BrabeFenInternalOperationException
import com.quabevan.error.BrabeFenInternalOperationException.InternalOperationErrorCode
import com.quabevan.model.Lock
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.network.AuResult
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Every step reads the same mLock and mUserID, so one instance serves one lock and one user. Its
 * mutable pendingCredential means two flows running at once on the same instance would overwrite
 * each other's value.
 */
class Register400FingerPrintManager(
    private val mLock: Lock,
    private val mCredentialsRepo: CredentialsRepo,
    private val mUserID: String,
    private val mLockConnection: LockConnection,
    private val mCoroutineDispatcher: CoroutineDispatcher
) : FingerPrintCredentialsCreator {
    /**
     * Written by both handlers on every state they advance. After a failure it holds the
     * credential of the last step that was started.
     */
    var pendingCredential: Credential? = null
    var currentCredential: Credential? = null // used by registerCredential/deleteCredential
    /**
     * Each of these wrappers starts the chain partway rather than running one isolated command.
     * setKeycode, for example, also runs schedule and commit when set succeeds, because every step
     * calls the handler on success.
     */
    suspend fun clearKeycodeForRegister(credential: Credential) = clearCredentialWithTimeout(credential)
    suspend fun setKeycode(credential: Credential) = setCredentialWithTimeout(credential)
    suspend fun setKeycodeSchedule(credential: Credential) = scheduleCredentialWithTimeout(credential)
    suspend fun commitKeycode(credential: Credential) = commitCredentialWithTimeout(credential)
    /**
     * This enters the deletion chain, so a successful lock clear continues into
     * deleteCommitForFingerPrint.
     */
    suspend fun clearKeycodeForDelete(credential: Credential) = deleteCredentialWithTimeout(credential)

    companion object {}

    /**
     * Each state names the step that has just finished. The handler that receives it picks the
     * next step. CmdKeycodeClearSuccess is shared: the registration handler follows it with set,
     * and the deletion handler follows it with the delete commit.
     */
    sealed class FingerPrintRegistrationState {
        object InitFingerPrintRegistration : FingerPrintRegistrationState()
        data class GenerateCredentialSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class CredentialLoadIntentSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class CredentialLoadCommitSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class CmdKeycodeSetSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class CmdKeycodeSetScheduleSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class CmdKeycodeCommitSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class CmdKeycodeClearSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class DeleteLoadIntentSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class DeleteLoadCommitSuccess(val credential: Credential) : FingerPrintRegistrationState()
        data class GetLoadedIntentForDeletionSuccess(val credential: Credential) : FingerPrintRegistrationState()
    }

    /**
     * This is the first registration step. It is reached from InitFingerPrintRegistration and has
     * nothing to roll back yet, so a repository failure is wrapped directly instead of going
     * through handleError.
     */
    override suspend fun generateCredentialForLock(lockID: String): AuResult<Credential> {
        return when (val result = mCredentialsRepo.generateCredential(lockID, mUserID, Credential.Type.Fingerprint)) {
            is AuResult.Success -> registerFingerPrintStepsHandler(
                FingerPrintRegistrationState.GenerateCredentialSuccess(result.value)
            )
            is AuResult.Failure -> AuResult.Failure(
                BrabeFenInternalOperationException(
                    InternalOperationErrorCode.GENERATE_CREDENTIALS_API_FAILED,
                    "${result.error}for Lock ${mLock.id}",
                    result.error
                )
            )
        }
    }

    /**
     * This is the server-side intent to load. The credential forwarded to the next step is the one
     * found in the response, not the argument; the argument is used only for the rollback in
     * handleError.
     */
    override suspend fun loadIntentForFingerPrint(credential: Credential): AuResult<Credential> {
        return when (val result = mCredentialsRepo.loadIntentCredential(mLock, credential, StateCommand.LOAD)) {
            is AuResult.Success -> {
                // The response maps each state to its credentials. firstOrNull() yields null
                // when the filtered list is empty, so the null fallback runs then as well as
                // when the CREATED key is absent.
                val newCredential = result.value[Credential.State.CREATED]?.filter { entry ->
                    mLock.id == entry.lockId && mUserID == entry.userId && entry.type == Credential.Type.Fingerprint
                }?.firstOrNull()
                // A null match takes the elvis branch and returns SETTING_VALUE_IS_NULL without
                // any rollback. Only a repository failure calls handleError.
                newCredential?.let { newCredentialFound ->
                    registerFingerPrintStepsHandler(
                        FingerPrintRegistrationState.CredentialLoadIntentSuccess(newCredentialFound)
                    )
                } ?: AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                        "Credential Creation failed because Credential from response is null for lock ${mLock.id}"
                    )
                )
            }
            is AuResult.Failure -> handleError(
                credential,
                result.error,
                InternalOperationErrorCode.CREDENTIAL_LOAD_INTENT_API_FAILED
            )
        }
    }

    /**
     * The load commit uses the same owner filter as the intent but expects the entry under LOADED
     * instead of CREATED. The matched entry is what the lock commands receive next.
     */
    override suspend fun loadCommitForFingerPrint(credential: Credential): AuResult<Credential> {
        return when (val result = mCredentialsRepo.loadCommitCredential(mLock, credential, StateCommand.LOAD)) {
            is AuResult.Success -> {
                val newCredential = result.value[Credential.State.LOADED]?.filter { entry ->
                    mLock.id == entry.lockId && entry.type == Credential.Type.Fingerprint && entry.userId == mUserID
                }?.firstOrNull()
                // As with the intent, a missing LOADED match fails without rollback.
                newCredential?.let { newCredentialFound ->
                    registerFingerPrintStepsHandler(
                        FingerPrintRegistrationState.CredentialLoadCommitSuccess(newCredentialFound)
                    )
                } ?: AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                        "Credential Creation failed because Credential from response is null for lock $mLock"
                    )
                )
            }
            is AuResult.Failure -> handleError(
                credential,
                result.error,
                InternalOperationErrorCode.CREDENTIAL_LOAD_COMMIT_FAILED
            )
        }
    }

    /**
     * This is reached from GetLoadedIntentForDeletionSuccess. It sends the same
     * loadIntentCredential call as registration, with StateCommand.DELETE.
     */
    override suspend fun deleteIntentForFingerPrint(credential: Credential): AuResult<Credential> {
        return when (val result = mCredentialsRepo.loadIntentCredential(mLock, credential, StateCommand.DELETE)) {
            is AuResult.Success -> {
                // After a delete intent, the matching credential is expected under DELETING. An
                // empty match yields null.
                val newCredential = result.value[Credential.State.DELETING]?.filter { entry ->
                    mLock.id == entry.lockId && entry.type == Credential.Type.Fingerprint && mUserID == entry.userId
                }?.firstOrNull()
                // The DELETING entry found here is the credential that deleteCredentialWithTimeout
                // removes from the lock.
                newCredential?.let { newCredentialFound ->
                    deleteFingerPrintCredentialsHandler(
                        FingerPrintRegistrationState.DeleteLoadIntentSuccess(newCredentialFound)
                    )
                } ?: AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                        "Credential Creation failed because Credential from response is null for lock $mLock"
                    )
                )
            }
            is AuResult.Failure -> handleError(
                credential,
                result.error,
                InternalOperationErrorCode.DELETE_LOAD_INTENT_FAILED
            )
        }
    }

    /**
     * This is the last deletion step, reached after the lock has cleared the slot. A repository
     * failure here is wrapped directly with DELETE_LOAD_COMMIT_FAILED and does not call
     * handleError.
     */
    override suspend fun deleteCommitForFingerPrint(credential: Credential): AuResult<Credential> {
        return when (val result = mCredentialsRepo.loadCommitCredential(mLock, credential, StateCommand.DELETE)) {
            is AuResult.Success -> {
                val newCredential = result.value[Credential.State.DELETING]?.filter { entry ->
                    mLock.id == entry.lockId && entry.type == Credential.Type.Fingerprint && entry.userId == mUserID
                }
                // The argument credential is forwarded whatever the response holds, so the result
                // of this step depends only on the repository call succeeding.
                deleteFingerPrintCredentialsHandler(
                    FingerPrintRegistrationState.DeleteLoadCommitSuccess(credential)
                )
            }
            is AuResult.Failure -> AuResult.Failure(
                BrabeFenInternalOperationException(
                    InternalOperationErrorCode.DELETE_LOAD_COMMIT_FAILED,
                    "${result.error}for Lock ${mLock.id}",
                    result.error
                )
            )
        }
    }

    /**
     * Every path first runs deleteLoadCommitCredential and only then maps the error code. If that
     * cleanup call fails, the original error and code are replaced by API_FAILURE.
     */
    private suspend fun handleError(
        credential: Credential,
        error: Throwable,
        errorCode: InternalOperationErrorCode
    ): AuResult.Failure {
        // The cleanup is a DELETE load-commit on the server for the same credential. It runs even
        // for codes that reach the UNSUPPORTED_COMMAND branch.
        return when (deleteLoadCommitCredential(credential)) {
            is AuResult.Success -> when (errorCode) {
                // For these three lock command failures the original throwable is returned
                // unwrapped. For example, a failed Command.SetCredential whose cleanup succeeds
                // yields Failure(error) with no BrabeFenInternalOperationException around it.
                InternalOperationErrorCode.CMD_KEYCODE_SCHEDULE_FAILED,
                InternalOperationErrorCode.CMD_KEYCODE_SET_FAILED,
                InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED -> AuResult.Failure(error)
                // For these codes the error is wrapped with the given code and kept as the cause.
                // This includes the three commit codes produced by handleKeycodeError.
                InternalOperationErrorCode.CREDENTIAL_LOAD_INTENT_API_FAILED,
                InternalOperationErrorCode.DELETE_LOAD_INTENT_FAILED,
                InternalOperationErrorCode.CREDENTIAL_LOAD_COMMIT_FAILED,
                InternalOperationErrorCode.CMD_KEYCODE_CLEAR_FAILED,
                InternalOperationErrorCode.GENERATE_CREDENTIALS_API_FAILED,
                InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_NO_SPACE,
                InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_KEYCODE_SLOT_IN_USE,
                InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_KEYCODE_TIMEOUT -> AuResult.Failure(
                    BrabeFenInternalOperationException(
                        errorCode,
                        "${error}for Lock ${mLock.id}",
                        error
                    )
                )
                // A fresh exception is built here, so the Throwable passed by the caller is not
                // kept as a cause.
                InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED -> AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED,
                        "Bluetooth Connection is closed for Lock ${mLock.id}"
                    )
                )
                else -> AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.UNSUPPORTED_COMMAND,
                        "Unknown Command or API sent to the Error Handler in FingerprintRegistration"
                    )
                )
            }
            is AuResult.Failure -> AuResult.Failure(
                BrabeFenInternalOperationException(
                    InternalOperationErrorCode.API_FAILURE,
                    "Unable to delete the Credential while performing Error Handling in RegisterFingerprintManger for Lock ${mLock.id}"
                )
            )
        }
    }

    // Clears the slot on the lock before setting the fingerprint; a failed clear
    // still continues the registration
    private suspend fun clearCredentialWithTimeout(credential: Credential): AuResult<Credential> {
        // The 90 s limit covers the entire rest of the registration, because set, schedule and
        // commit run nested inside this block through the handler. If the limit passes,
        // withTimeout throws TimeoutCancellationException instead of returning a Failure.
        return withTimeout(90_000) {
            // When disconnected, this step returns BLUETOOTH_STATE_CLOSED directly, with no server
            // cleanup, unlike set, schedule and commit.
            if (mLockConnection.isConnected) {
                // This sends the same Command.DeleteCredential that the deletion flow uses. Here
                // it empties the slot before the fingerprint is set.
                when (mLockConnection.executeRegister400BioFingerprintCommands(Command.DeleteCredential(credential))) {
                    is AuResult.Success -> {
                        registerFingerPrintStepsHandler(
                            FingerPrintRegistrationState.CmdKeycodeClearSuccess(credential)
                        )
                    }
                    is AuResult.Failure -> {
                        // The failure branch deliberately advances exactly like the success
                        // branch, so the lock's answer to the clear never stops registration.
                        registerFingerPrintStepsHandler(
                            FingerPrintRegistrationState.CmdKeycodeClearSuccess(credential)
                        )
                    }
                }
            } else {
                AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED,
                        "Bluetooth Connection is closed for Lock ${mLock.id}"
                    )
                )
            }
        }
    }

    private suspend fun deleteCredentialWithTimeout(credential: Credential): AuResult<Credential> {
        // The 90 s limit also covers the nested deleteCommitForFingerPrint, because that step runs
        // inside this block through deleteFingerPrintCredentialsHandler.
        return withTimeout(90_000) {
            if (mLockConnection.isConnected) {
                when (val result =
                    mLockConnection.executeRegister400BioFingerprintCommands(Command.DeleteCredential(credential))) {
                    is AuResult.Success -> {
                        deleteFingerPrintCredentialsHandler(
                            FingerPrintRegistrationState.CmdKeycodeClearSuccess(credential)
                        )
                    }
                    is AuResult.Failure -> {
                        // A lock failure is reported as CMD_KEYCODE_CLEAR_FAILED without the
                        // server cleanup that handleError would run.
                        AuResult.Failure(
                            BrabeFenInternalOperationException(
                                InternalOperationErrorCode.CMD_KEYCODE_CLEAR_FAILED,
                                "${result.error}for Lock ${mLock.id}",
                                result.error
                            )
                        )
                    }
                }
            } else {
                // Here a closed connection does go through handleError, so a DELETE load-commit is
                // sent to the server before BLUETOOTH_STATE_CLOSED is returned.
                handleError(
                    credential,
                    Throwable("Bluetooth Connection is closed for Lock ${mLock.id}"),
                    InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED
                )
            }
        }
    }

    private suspend fun scheduleCredentialWithTimeout(credential: Credential): AuResult<Credential> {
        // The 30 s limit encloses the nested commit step. When reached through the chain, commit
        // therefore has at most what is left of these 30 s, not its own 90 s, and all of it stays
        // inside the clear step's 90 s.
        return withTimeout(30_000) {
            if (mLockConnection.isConnected) {
                val result = mLockConnection.executeRegister400BioFingerprintCommands(
                    Command.SetCredentialSchedule(credential)
                )
                when (result) {
                    is AuResult.Success -> {
                        // On success this advances to CmdKeycodeSetScheduleSuccess, which runs the
                        // commit.
                        registerFingerPrintStepsHandler(
                            FingerPrintRegistrationState.CmdKeycodeSetScheduleSuccess(credential)
                        )
                    }
                    is AuResult.Failure -> {
                        // The failure goes to handleError as CMD_KEYCODE_SCHEDULE_FAILED. After a
                        // successful cleanup that returns the raw lock error.
                        handleError(
                            credential,
                            result.error,
                            InternalOperationErrorCode.CMD_KEYCODE_SCHEDULE_FAILED
                        )
                    }
                }
            } else {
                handleError(
                    credential,
                    Throwable("Bluetooth Connection is closed for Lock ${mLock.id}"),
                    InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED
                )
            }
        }
    }

    private suspend fun setCredentialWithTimeout(credential: Credential): AuResult<Credential> {
        // The 30 s limit encloses both schedule and commit, because they run nested from the
        // success branch below.
        return withTimeout(30_000) {
            if (mLockConnection.isConnected) {
                val result = mLockConnection.executeRegister400BioFingerprintCommands(
                    Command.SetCredential(credential)
                )
                when (result) {
                    is AuResult.Success -> {
                        // The next state is CmdKeycodeSetSuccess, which makes the handler send the
                        // schedule command.
                        registerFingerPrintStepsHandler(FingerPrintRegistrationState.CmdKeycodeSetSuccess(credential))
                    }
                    is AuResult.Failure -> {
                        // Like schedule, a set failure comes back as the raw lock error when the
                        // server cleanup succeeds.
                        handleError(
                            credential,
                            result.error,
                            InternalOperationErrorCode.CMD_KEYCODE_SET_FAILED
                        )
                    }
                }
            } else {
                // A disconnected lock at this point still triggers the server cleanup before
                // BLUETOOTH_STATE_CLOSED is reported.
                handleError(
                    credential,
                    Throwable("Bluetooth Connection is closed for Lock ${mLock.id}"),
                    InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED
                )
            }
        }
    }

    private suspend fun commitCredentialWithTimeout(credential: Credential): AuResult<Credential> {
        // The 90 s limit only bounds the call when commit is started directly through
        // commitKeycode. Inside the chain the enclosing schedule and set timeouts end sooner.
        return withTimeout(90_000) {
            if (mLockConnection.isConnected) {
                // This is the only lock command whose success value is inspected. The lock can
                // accept the transfer and still refuse the commit through an error field in the
                // payload.
                val result = mLockConnection.executeRegister400BioFingerprintCommands(
                    Command.CommitCredential(credential)
                )
                when (result) {
                    is AuResult.Success -> {
                        // The unchecked cast throws ClassCastException if the command result is
                        // not a JsonObject, and that exception is not turned into an AuResult.
                        val jsonObject = result.value as JsonObject
                        when {
                            // A response without "payload" fails with SETTING_VALUE_IS_NULL and
                            // does not run the server cleanup.
                            jsonObject.has("payload") -> {
                                // asJsonObject throws if "payload" holds anything other than a
                                // JSON object.
                                val bleErrorResponseHandler = jsonObject["payload"].asJsonObject
                                when {
                                    // The presence of an "error" key decides the outcome; its
                                    // absence is the only path to CmdKeycodeCommitSuccess. For
                                    // example, {"payload":{}} succeeds, and
                                    // {"payload":{"error":"KEYCODE_NOSPACE"}} fails.
                                    bleErrorResponseHandler.has("error") -> {
                                        // The let returns its argument unchanged, so errorResult
                                        // is just the string value of "error".
                                        val errorResult =
                                            bleErrorResponseHandler.get("error").asString?.let { errorCode ->
                                                errorCode
                                            }
                                        // The string picks one of three commit error codes, or
                                        // UNSUPPORTED_COMMAND for any other text.
                                        handleKeycodeError(credential, errorResult!!)
                                    }
                                    else -> {
                                        // This is the last lock command. The handler turns
                                        // CmdKeycodeCommitSuccess into the final Success.
                                        registerFingerPrintStepsHandler(
                                            FingerPrintRegistrationState.CmdKeycodeCommitSuccess(credential)
                                        )
                                    }
                                }
                            }
                            else -> {
                                AuResult.Failure(
                                    BrabeFenInternalOperationException(
                                        InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                                        "Error: commandResult does not contain Header"
                                    )
                                )
                            }
                        }
                    }
                    is AuResult.Failure -> {
                        // A transport-level commit failure uses CMD_KEYCODE_COMMIT_FAILED.
                        // handleError returns that one unwrapped after the cleanup.
                        handleError(
                            credential,
                            result.error,
                            InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED
                        )
                    }
                }
            } else {
                handleError(
                    credential,
                    Throwable("Bluetooth Connection is closed for Lock ${mLock.id}"),
                    InternalOperationErrorCode.BLUETOOTH_STATE_CLOSED
                )
            }
        }
    }

    /**
     * Maps the lock's commit error text to an error code. The three known values each run the
     * server cleanup through handleError and are wrapped with their specific code.
     */
    private suspend fun handleKeycodeError(
        credential: Credential,
        errorResult: String
    ): AuResult.Failure {
        // The match is exact and case-sensitive. Any other text, such as an empty string, takes
        // the else branch, which returns UNSUPPORTED_COMMAND without cleanup.
        return when (errorResult) {
            "KEYCODE_TIMEOUT" -> {
                // KEYCODE_TIMEOUT maps to CMD_KEYCODE_COMMIT_FAILED_KEYCODE_TIMEOUT. handleError
                // wraps it with that code, keeping this Throwable as the cause.
                handleError(
                    credential,
                    Throwable("Keycode No Space error response from lock for lockID ${mLock.id}"),
                    InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_KEYCODE_TIMEOUT
                )
            }
            "KEYCODE_NOSPACE" -> {
                // KEYCODE_NOSPACE maps to CMD_KEYCODE_COMMIT_FAILED_NO_SPACE.
                handleError(
                    credential,
                    Throwable("Keycode No Space error response from lock for lockID ${mLock.id}"),
                    InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_NO_SPACE
                )
            }
            "KEYCODE_SLOT_IN_USE" -> {
                // KEYCODE_SLOT_IN_USE maps to CMD_KEYCODE_COMMIT_FAILED_KEYCODE_SLOT_IN_USE.
                handleError(
                    credential,
                    Throwable("Keycode No Space error response from lock for lockID ${mLock.id}"),
                    InternalOperationErrorCode.CMD_KEYCODE_COMMIT_FAILED_KEYCODE_SLOT_IN_USE
                )
            }
            else -> {
                // The unknown text is kept in the message so the unrecognised lock response can be
                // seen.
                AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.UNSUPPORTED_COMMAND,
                        "Invalid Error State for Result $errorResult"
                    )
                )
            }
        }
    }

    // Loop to make sure all the credentials step based irrespective
    // of the type are called in series
    suspend fun registerFingerPrintStepsHandler(
        fingerPrintRegistrationState: FingerPrintRegistrationState
    ): AuResult<Credential> {
        // A lock without an id fails here, before any step or dispatcher switch. This check
        // repeats on every state, because each step calls back into this method.
        val lockID = mLock.id
            ?: return AuResult.Failure(
                IllegalStateException("Invalid State for Registration FingerPrint Lock Id is null for 400 Biometric")
            )
        // Each recursive step re-enters withContext on the injected dispatcher. The nullable
        // result type lets the when return null for states that belong to deletion.
        return withContext<AuResult<Credential>?>(mCoroutineDispatcher) {
            // Only the eight registration states are handled. Deletion-only states, such as
            // DeleteLoadIntentSuccess, hit the else branch and end as the IllegalStateException
            // failure after the block.
            when (fingerPrintRegistrationState) {
                is FingerPrintRegistrationState.InitFingerPrintRegistration -> {
                    // InitFingerPrintRegistration is the entry state, and the lock id checked
                    // above is passed to the generate call.
                    generateCredentialForLock(lockID)
                }
                is FingerPrintRegistrationState.GenerateCredentialSuccess -> {
                    // From here on, each branch records the incoming credential before starting
                    // its step, so a failure leaves pendingCredential at the credential of the
                    // step that failed.
                    pendingCredential = fingerPrintRegistrationState.credential
                    loadIntentForFingerPrint(fingerPrintRegistrationState.credential)
                }
                is FingerPrintRegistrationState.CredentialLoadIntentSuccess -> {
                    pendingCredential = fingerPrintRegistrationState.credential
                    loadCommitForFingerPrint(fingerPrintRegistrationState.credential)
                }
                is FingerPrintRegistrationState.CredentialLoadCommitSuccess -> {
                    pendingCredential = fingerPrintRegistrationState.credential
                    // This is where the flow moves from server calls to Bluetooth commands, and
                    // the clear's 90 s timeout starts here.
                    clearCredentialWithTimeout(fingerPrintRegistrationState.credential)
                }
                is FingerPrintRegistrationState.CmdKeycodeClearSuccess -> {
                    pendingCredential = fingerPrintRegistrationState.credential
                    setCredentialWithTimeout(fingerPrintRegistrationState.credential)
                }
                is FingerPrintRegistrationState.CmdKeycodeSetSuccess -> {
                    pendingCredential = fingerPrintRegistrationState.credential
                    scheduleCredentialWithTimeout(fingerPrintRegistrationState.credential)
                }
                is FingerPrintRegistrationState.CmdKeycodeSetScheduleSuccess -> {
                    pendingCredential = fingerPrintRegistrationState.credential
                    commitCredentialWithTimeout(fingerPrintRegistrationState.credential)
                }
                is FingerPrintRegistrationState.CmdKeycodeCommitSuccess -> {
                    pendingCredential = fingerPrintRegistrationState.credential
                    // This is the end of the chain. This Success is passed back as the return
                    // value of every earlier step, up to the original caller.
                    AuResult.Success(fingerPrintRegistrationState.credential)
                }
                else -> null
            }
        } ?: AuResult.Failure(
            IllegalStateException("Invalid State for Registration FingerPrint Lock Id is null for 400 Biometric")
        )
    }

    // Loop to make sure all the credentials step based irrespective
    // of the type are called in series
    suspend fun deleteFingerPrintCredentialsHandler(
        fingerPrintDeletionState: FingerPrintRegistrationState
    ): AuResult<Credential> {
        // The same null lock id guard as registration, with its own message.
        val lockID = mLock.id
            ?: return AuResult.Failure(
                IllegalStateException("Invalid State for Deletion FingerPrint Lock Id is null for 400 Biometric")
            )
        // Only the five deletion states are handled. Registration-only states such as
        // CmdKeycodeSetSuccess return null and fall through to the IllegalStateException failure.
        return withContext<AuResult<Credential>?>(mCoroutineDispatcher) {
            when (fingerPrintDeletionState) {
                is FingerPrintRegistrationState.InitFingerPrintRegistration -> {
                    // Deletion starts by looking up an already LOADED credential on the server
                    // instead of generating one.
                    getCredentialsForLock(lockID)
                }
                is FingerPrintRegistrationState.GetLoadedIntentForDeletionSuccess -> {
                    pendingCredential = fingerPrintDeletionState.credential
                    deleteIntentForFingerPrint(fingerPrintDeletionState.credential)
                }
                is FingerPrintRegistrationState.DeleteLoadIntentSuccess -> {
                    pendingCredential = fingerPrintDeletionState.credential
                    // The lock command removes the slot, and its success arrives back here as
                    // CmdKeycodeClearSuccess.
                    deleteCredentialWithTimeout(fingerPrintDeletionState.credential)
                }
                is FingerPrintRegistrationState.CmdKeycodeClearSuccess -> {
                    pendingCredential = fingerPrintDeletionState.credential
                    // Because this handler received CmdKeycodeClearSuccess, the next step is the
                    // server delete commit, not the set that registration would run.
                    deleteCommitForFingerPrint(fingerPrintDeletionState.credential)
                }
                is FingerPrintRegistrationState.DeleteLoadCommitSuccess -> {
                    pendingCredential = fingerPrintDeletionState.credential
                    // This is the end of deletion. The credential returned is the one passed into
                    // deleteCommitForFingerPrint.
                    AuResult.Success(fingerPrintDeletionState.credential)
                }
                else -> null
            }
        } ?: AuResult.Failure(
            IllegalStateException("Invalid State for Deletion FingerPrint Lock Id is null for 400 Biometric")
        )
    }

    /**
     * Finds the user's loaded fingerprint credential and starts deletion with it. Unlike the other
     * steps, it filters on the lockID argument rather than mLock.id.
     */
    suspend fun getCredentialsForLock(
        lockID: String
    ): AuResult<Credential> {
        // A repository failure is reported as GENERATE_CREDENTIALS_API_FAILED, the same code the
        // generate step uses.
        return when (val result = mCredentialsRepo.getCredentials(lockID, Credential.Type.Fingerprint)) {
            is AuResult.Success -> {
                // firstOrNull { } yields null when no LOADED entry matches. The null branch
                // covers that as well as a missing LOADED key.
                val newCredential = result.value[Credential.State.LOADED]?.firstOrNull { entry ->
                    lockID == entry.lockId && entry.type == Credential.Type.Fingerprint && entry.userId == mUserID
                }
                // Only the first matching LOADED entry is deleted, so if the user has several on
                // this lock, one call removes one of them.
                newCredential?.let { newCredentialFound ->
                    deleteFingerPrintCredentialsHandler(
                        FingerPrintRegistrationState.GetLoadedIntentForDeletionSuccess(newCredentialFound)
                    )
                } ?: AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                        "Credentials are null"
                    )
                )
            }
            is AuResult.Failure -> AuResult.Failure(
                BrabeFenInternalOperationException(
                    InternalOperationErrorCode.GENERATE_CREDENTIALS_API_FAILED,
                    "${result.error}for Lock ${mLock.id}",
                    result.error
                )
            )
        }
    }

    /**
     * This is the cleanup that handleError runs. It is a DELETE load-commit on the server, and its
     * own failure makes handleError return API_FAILURE.
     */
    private suspend fun deleteLoadCommitCredential(credential: Credential): AuResult<Credential> {
        return when (val result = mCredentialsRepo.loadCommitCredential(mLock, credential, StateCommand.DELETE)) {
            is AuResult.Success -> {
                val newCredential = result.value[Credential.State.DELETING]?.filter { entry ->
                    mLock.id == entry.lockId && entry.type == Credential.Type.Fingerprint && entry.userId == mUserID
                }
                // Success is decided only by the repository call; the returned DELETING entries
                // are not checked, and the input credential is returned.
                AuResult.Success(credential)
            }
            is AuResult.Failure ->
                AuResult.Failure(
                    BrabeFenInternalOperationException(
                        InternalOperationErrorCode.DELETE_LOAD_COMMIT_FAILED,
                        "${result.error}for Lock ${mLock.id}",
                        result.error
                    )
                )
        }
    }
}
