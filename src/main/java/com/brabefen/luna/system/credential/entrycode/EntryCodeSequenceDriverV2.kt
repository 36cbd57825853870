package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Deque
import org.slf4j.LoggerFactory

/**
 * Each script (create, delete, disable) reloads the codes first and then sets currentCredential.
 * Calls on one instance share these fields and overwrite each other's state.
 */
class EntryCodeSequenceDriverV2 @AssistedInject constructor(
    private val dataStream: RxDataStreamMediator,
    private val chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    private val credentialRepository: CredentialRepository,
    private val apiClient: BrabeFenAPIClientWrapper,
    @Assisted private val lock: Lock,
    @Assisted private var user: EntryCodeUser,
    @Assisted private val commands: Deque<CredentialCommandPair>,
    @Assisted private val lockSyncRequired: Boolean,
    @Assisted private var requestedTransportMode: TransportMode
) {
    var currentCredential: Credential? = null
    var active = false
    var credentialsByState: ListMultimap<EntryCodeState, Credential>? = null
    var usedBleTransportMode = false
    var transportMode: TransportMode? = null

    companion object {
        private val logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java.simpleName)

        @Deprecated(message = "very large values are not enough for properly async calls")
        private const val BLE_DEFAULT_SHUT_DOWN = 1_000L

        private fun Credential?.logRemoved() {
            logger.debug("removed ${this?.slot} from lock")
        }

        private fun Credential?.logAdded() {
            logger.debug("added ${this?.slot} from lock")
        }
    }

    // Stores the codes and flags whether any of them is in a state other than loaded or disabled.
    private fun recordCredentials(map: ListMultimap<EntryCodeState, Credential>) {
        credentialsByState = map
        active = false
        // An empty map still replaces the stored one, and active stays false.
        if (map.isEmpty()) return
        for (state in map.keySet()) {
            if (state == EntryCodeState.LOADED || state == EntryCodeState.DISABLED) continue
            if (map.get(state).isNotEmpty()) {
                active = true
                break
            }
        }
    }

    suspend fun create(requestedCode: Credential) : AuResult<Unit> {

        logger.debug("starting CREATE code script")

        // A load failure ends the script before any credential is chosen, and that failure is
        // returned unchanged.
        when (val codeResult = loadCredentials(requestedCode.type)) {
            is AuResult.Failure -> {
                logger.error("create -> getCurrentEntryCodes() with error ${codeResult.error.message}")
                return codeResult
            }
            else -> { }
        }

        try {
            // An unverified code that already has a slot other than -1 is reused as is. Any other
            // request gets a generated PIN.
            if (requestedCode.unverified == true && requestedCode.slot != -1) {
                currentCredential = requestedCode
            } else {
                generatePin(requestedCode)
            }
        } catch (e: Exception) {
            return AuResult.Failure(e)
        }

        try {
            createUnverifiedUser(requestedCode.type)
        } catch (e: Exception) {
            return AuResult.Failure(e)
        }

        // Both the verification and the per-user scheduling always run before either result is
        // checked. If both fail, the verification failure is the one returned.
        val createResult = verifyPinInState(expectedResult = EntryCodeState.LOADED)
        val commitResult = schedulePerUser(currentCredential)
        if (createResult is AuResult.Success && commitResult is AuResult.Success) {
            return AuResult.Success(Unit)
        }
        if (createResult is AuResult.Failure) {
            return createResult
        }
        if (commitResult is AuResult.Failure) {
            return commitResult
        }
        return AuResult.Failure(IllegalStateException("the create execute with wrong state"))
    }

    private suspend fun resolveTransportMode(requestTransport: TransportMode?): TransportMode? {
        // Without a required lock sync, this returns null and leaves transportMode and
        // usedBleTransportMode unchanged.
        if (!lockSyncRequired) return null
        val candidate = chooseTransportModeForLockUseCase(lock, requestTransport)
        transportMode = candidate
        // Once set, usedBleTransportMode is never cleared here, so it records whether any
        // resolution chose BLE.
        if (candidate?.isBleTransportMode() == true) {
            usedBleTransportMode = true
        }
        return candidate
    }

    suspend fun delete(targetCode: Credential?, hideActivityLog: Boolean = false): AuResult<Unit> {
        logger.debug("starting DELETE code script")

        // A null target passes a null type to the load.
        when (val codeResult = loadCredentials(targetCode?.type)) {
            is AuResult.Failure -> {
                logger.error("delete -> getCurrentEntryCodes() with error ${codeResult.error.message}")
                return codeResult
            }
            else -> { }
        }

        // This is assigned even when null, replacing any credential left from an earlier script.
        currentCredential = targetCode
        val deleteResult = verifyPinInState(null, hideActivityLog)

        return when (deleteResult) {
            is AuResult.Success -> AuResult.Success(Unit)
            is AuResult.Failure -> deleteResult
        }
    }

    suspend fun disable(targetCode: Credential?) : AuResult<Unit> {
        logger.debug("starting DISABLE code script")

        when (val codeResult = loadCredentials(targetCode?.type)) {
            is AuResult.Failure -> {
                logger.error("disable -> getCurrentEntryCodes() with error ${codeResult.error.message}")
                return codeResult
            }
            else -> { }
        }
        currentCredential = targetCode
        val disableResult = verifyPinInState(EntryCodeState.DISABLED)

        return when (disableResult) {
            is AuResult.Success -> AuResult.Success(Unit)
            is AuResult.Failure -> disableResult
        }
    }
}
