/*
 * Registers (loads) or deletes a fingerprint in a keypad slot, keeping the keypad and the
 * repository's credential state in step. execute() dispatches on the execute type passed to the
 * constructor. The load path opens the keypad's BL connection if needed, registers the slot,
 * closes the connection, then records a LOAD/COMMIT through the repository. The delete path,
 * chosen by deleteType, records a DELETE/INTENT, unregisters the slot on the keypad and records a
 * DELETE/COMMIT, or does one half only. Every public method returns an AuResult, and exceptions
 * and repository errors become FingerprintErrors values.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint

import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.UpdatePandoraExternalCredentialInput
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.StateCommandAction
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.PandoraFPOperationResult
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Only execute() reads the constructor's pandoraFingerExecuteType; the other public methods take
 * their own argument, which shadows the property inside them.
 */
class PandoraFingerprintManager(private val keypadRepository: KeypadRepository, private val pandoraFingerExecuteType: PandoraFingerExecuteType) {

    companion object {

        /**
         * 30 * 1000L = 30000 ms, the bound for opening the connection and receiving its first
         * emission.
         */
        const val DEFAULT_CONNECTION_TIMEOUT_MS = 30 * 1000L

        val LOG: Logger = LoggerFactory.getLogger(PandoraFingerprintManager::class.java.simpleName)
    }

    /**
     * Waits for the first item of openBLConnection() and succeeds only if the emitted keypad
     * reports an open connection. The Success carries the emitted keypad, not the argument.
     */
    suspend fun connectKeypad(keypad: Keypad): AuResult<Keypad> {
        return try {
            withTimeout(DEFAULT_CONNECTION_TIMEOUT_MS) {
                val openKeypad = keypad.openBLConnection().awaitFirst()
                if (openKeypad.hasOpenBLConnection()) {
                    LOG.debug("We connect to keypad successfully")
                    AuResult.Success(openKeypad)
                } else {
                    LOG.error("We can not connect to keypad")
                    AuResult.Failure(FingerprintErrors.PandoraConnectionError)
                }
            }
        } catch (e: Exception) {
            // The withTimeout expiry throws a CancellationException subclass, so it lands here and
            // becomes a PandoraConnectionError, like any other exception.
            LOG.error("Failed to connect keypad: {}", e.localizedMessage)
            AuResult.Failure(FingerprintErrors.PandoraConnectionError)
        }
    }

    /**
     * The keypad is unregistered before the repository is told to commit, so a repository failure
     * leaves the slot already cleared on the keypad. That failure is reported as NetworkFailure
     * and its original error is only logged.
     */
    suspend fun deleteCommitOnly(pandoraFingerExecuteType: PandoraFingerExecuteType.DeleteIntentCommit): AuResult<PandoraFPOperationResult> {
        val keypad = pandoraFingerExecuteType.keypad
        // Read before any connect attempt so that a connection the caller already held is left
        // open after success.
        val wasOpen = keypad.hasOpenBLConnection()
        val connectResult = if (wasOpen) {
            unregisterFingerprint(keypad, pandoraFingerExecuteType.xSlot)
        } else {
            when (val connectResult = connectKeypad(keypad)) {
                is AuResult.Success -> unregisterFingerprint(keypad, pandoraFingerExecuteType.xSlot)
                is AuResult.Failure -> {
                    LOG.error("connect to pandora failure: ${connectResult.error}")
                    AuResult.Failure(FingerprintErrors.PandoraConnectionError)
                }
            }
        }

        // This holds the unregister result, not just the connect result. The connection is closed
        // on failure. After a successful unregister it is closed only if it was opened here.
        if (connectResult is AuResult.Failure) {
            keypad.closeBLConnectionForNow()
            return AuResult.Failure(connectResult.error)
        }
        if (!wasOpen) {
            keypad.closeBLConnectionForNow()
        }

        val input = UpdatePandoraExternalCredentialInput(
            StateCommand.DELETE.toString(),
            StateCommandAction.COMMIT.toString(),
            pandoraFingerExecuteType.xSlot
        )
        // Runs only after a successful unregister, since every Failure returns above.
        val result = keypadRepository.updatePandoraExternalPin(pandoraFingerExecuteType.keypad.id, pandoraFingerExecuteType.otherUserId, input)
        return when (result) {
            is AuResult.Success -> {
                LOG.debug("update pandora fingerprint state success")
                AuResult.Success(PandoraFPOperationResult())
            }
            is AuResult.Failure -> {
                LOG.error("update pandora fingerprint state to NONE failure: ${result.error}")
                AuResult.Failure(FingerprintErrors.NetworkFailure)
            }
        }
    }


    /**
     * Touches only the repository and never the keypad. It marks the slot with DELETE/INTENT and
     * maps any failure to NetworkFailure.
     */
    suspend fun deleteIntentOnly(pandoraFingerExecuteType: PandoraFingerExecuteType.DeleteIntentCommit): AuResult<PandoraFPOperationResult> {
        val input = UpdatePandoraExternalCredentialInput(
            StateCommand.DELETE.toString(),
            StateCommandAction.INTENT.toString(),
            pandoraFingerExecuteType.xSlot
        )
        val result = keypadRepository.updatePandoraExternalPin(pandoraFingerExecuteType.keypad.id, pandoraFingerExecuteType.otherUserId, input)
        return when (result) {
            is AuResult.Success -> AuResult.Success(PandoraFPOperationResult())
            is AuResult.Failure -> {
                LOG.error("update pandora fingerprint state to DELETING failure: ${result.error}")
                AuResult.Failure(FingerprintErrors.NetworkFailure)
            }
        }
    }

    /**
     * The intent is recorded first, and a failure there stops the flow before the keypad is
     * contacted. If the commit then fails, the recorded intent stays, because nothing here reverts
     * it.
     */
    suspend fun deleteIntentAndCommit(executeType: PandoraFingerExecuteType.DeleteIntentCommit): AuResult<PandoraFPOperationResult> {
        val intentResult = deleteIntentOnly(executeType)
        if (intentResult is AuResult.Failure) {
            return AuResult.Failure(intentResult.error)
        }
        val commitResult = deleteCommitOnly(executeType)
        return if (commitResult is AuResult.Failure) {
            AuResult.Failure(commitResult.error)
        } else {
            AuResult.Success(PandoraFPOperationResult())
        }
    }

    /**
     * The when has no else, so each DeleteType value must have a branch here.
     */
    suspend fun executeDelete(executeType: PandoraFingerExecuteType.DeleteIntentCommit): AuResult<PandoraFPOperationResult> {
        return when (executeType.deleteType) {
            DeleteType.ONLY_COMMIT -> deleteCommitOnly(executeType)
            DeleteType.ONLY_INTENT -> deleteIntentOnly(executeType)
            DeleteType.INTENT_COMMIT -> deleteIntentAndCommit(executeType)
        }
    }

    /**
     * The when is exhaustive with two is-branches, so the execute type has no other subtype. Each
     * branch passes the smart-cast property on.
     */
    suspend fun execute(): AuResult<PandoraFPOperationResult> {
        return when (pandoraFingerExecuteType) {
            is PandoraFingerExecuteType.LoadIntentCommit -> {
                executeLoad(pandoraFingerExecuteType)
            }
            is PandoraFingerExecuteType.DeleteIntentCommit -> {
                executeDelete(pandoraFingerExecuteType)
            }
        }
    }

    /**
     * Records LOAD/COMMIT for the slot and keeps the repository's own error only in the log.
     */
    suspend fun commitLoad(pandoraFingerExecuteType: PandoraFingerExecuteType.LoadIntentCommit): AuResult<Unit> {
        val input = UpdatePandoraExternalCredentialInput(
            StateCommand.LOAD.toString(),
            StateCommandAction.COMMIT.toString(),
            pandoraFingerExecuteType.xSlot
        )
        val result = keypadRepository.updatePandoraExternalPin(pandoraFingerExecuteType.keypad.id, pandoraFingerExecuteType.otherUserId, input)
        return when (result) {
            is AuResult.Success -> {
                LOG.debug("Load commit for fingerprint succeed.")
                AuResult.Success(Unit)
            }
            is AuResult.Failure -> {
                LOG.error("Load commit for fingerprint failure: ${result.error}")
                AuResult.Failure(FingerprintErrors.NetworkFailure)
            }
        }
    }

    /**
     * Unlike the delete path, the connection is closed here whether or not it was open on entry,
     * and it is closed before the repository commit. A keypad failure returns before commitLoad,
     * so no LOAD/COMMIT is sent.
     */
    suspend fun executeLoad(pandoraFingerExecuteType: PandoraFingerExecuteType.LoadIntentCommit): AuResult<PandoraFPOperationResult> {
        val keypad = pandoraFingerExecuteType.keypad
        val connectResult = if (keypad.hasOpenBLConnection()) {
            registerFingerprint(keypad, pandoraFingerExecuteType.xSlot)
        } else {
            when (val connectResult = connectKeypad(keypad)) {
                is AuResult.Success -> registerFingerprint(keypad, pandoraFingerExecuteType.xSlot)
                is AuResult.Failure -> {
                    LOG.debug("connect pandora failure: ${connectResult.error}")
                    AuResult.Failure(FingerprintErrors.PandoraConnectionError)
                }
            }

        }
        // The keypad connection is closed before the load is committed.
        keypad.closeBLConnectionForNow()
        if (connectResult is AuResult.Failure) {
            return AuResult.Failure(connectResult.error)
        }

        val commitResult = commitLoad(pandoraFingerExecuteType)
        return when (commitResult) {
            is AuResult.Success -> {
                if (connectResult is AuResult.Success) {
                    // Wraps the string that registerFingerprint got from the keypad.
                    AuResult.Success(PandoraFPOperationResult(connectResult.value))
                } else {
                    AuResult.Failure(FingerprintErrors.FingerprintRegistrationErrors.ScanningFingerprintError)
                }
            }
            is AuResult.Failure -> AuResult.Failure(commitResult.error)
        }
    }

    /**
     * The current time in milliseconds is passed to the keypad together with the slot. The await()
     * suspends until the keypad returns the string.
     */
    suspend fun registerFingerprint(keypad: Keypad, xSlot: Int): AuResult<String> {
        return try {
            val base64Image = keypad.registerPandoraFingerprint(xSlot, System.currentTimeMillis()).await()
            LOG.debug("connect pandora success, register fingerprint succeed")
            AuResult.Success(base64Image)
        } catch (e: FingerprintException.KeypadStateError) {
            LOG.debug("connect pandora success, but received an AK_STATE_ERROR failure: $e")
            AuResult.Failure(FingerprintErrors.FingerprintRegistrationErrors.FingerprintStateError)
        } catch (e: Exception) {
            LOG.debug("connect pandora success, but send AK_FINGERPRINT_REGISTER or wait for scanning fingerprint failure: $e")
            AuResult.Failure(FingerprintErrors.FingerprintRegistrationErrors.ScanningFingerprintError)
        }
    }

    /**
     * Any exception from the keypad becomes PandoraConnectionError, whatever its cause, and
     * callers close the connection when this fails.
     */
    suspend fun unregisterFingerprint(keypad: Keypad, xSlot: Int): AuResult<Unit> {
        val result = try {
            keypad.unregisterPandoraFingerprint(xSlot).await()
            LOG.debug("connect pandora success, unregister success.")
            AuResult.Success(Unit)
        } catch (e: Exception) {
            LOG.error("connect pandora success, but unregister failure: $e")
            AuResult.Failure(FingerprintErrors.PandoraConnectionError)
        }

        return result
    }

}
