package com.brabefen.luna.system.credential.entrycode

import androidx.compose.runtime.internal.StabilityInferred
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
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import com.bradalia.ble2.exceptions.BluetoothException
import java.util.ArrayDeque
import java.util.Deque
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class EntryCodeSequenceDriverV2(
    private val lock: Lock,
    private var user: EntryCodeUser,
    private val brabeFenAPIClient: BrabeFenAPIClientWrapper,
    private val chooseTransportModeUseCase: ChooseTransportModeForLockUseCase,
    private val rxDataStreamMediator: RxDataStreamMediator,
    private val credentialRepository: CredentialRepository
) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java)
    }

    private val commandQueue: Deque<CredentialCommandPair> = ArrayDeque()
    private lateinit var defaultTransportMode: TransportMode
    private var currentCredential: Credential? = null
    private var credentialsByState: ListMultimap<EntryCodeState, Credential>? = null
    private var stateFlag = false

    private suspend fun pushCodeToLock(
        transportMode: TransportMode,
        command: StateCommand,
        hideActivityLog: Boolean
    ): AuResult<Unit> {
        logger.debug("pushing entry code |${currentCredential?.slot} to lock")

        val targetTransport = when (transportMode) {
            is TransportMode.ConnectOnly, is TransportMode.Seamless.PreferConnect -> {
                // Use the bridge for ConnectOnly and Seamless PreferConnect
                logger.debug("Conclusion: use bridge")
                // Returns straight out of pushCodeToLock, so bridge modes skip the BLE check and
                // commitEntryCode below, and the command is not passed on.
                return syncWithRetry(hideActivityLog)
            }

            is TransportMode.BLEOnly,
            is TransportMode.Seamless.PreferBLE,
            is TransportMode.BLEWeakReference -> {
                logger.debug("Conclusion: BLE connection")
                transportMode
            }
        }
        // Only modes reporting a strong BLE reference must confirm a usable connection first.
        // Other modes go straight to the commit.
        if (targetTransport.isBleStrongReference()) {
            if (!targetTransport.shouldUseBleConnection(lock)) {
                val errorMessage = "Established new BLE connection failed"
                logger.debug(errorMessage)
                return AuResult.Failure(BluetoothException(errorMessage))
            } else {
                logger.debug("Established BLE connection!")
            }
        }

        // Commits currentCredential, not a credential passed in by the caller.
        return commitEntryCode(targetCode = currentCredential, command = command)
    }

    /**
     * Runs the delete pairs, then the load pairs (and, for a disabled target, the pairs leading
     * to the target state) and returns the last credential map obtained.
     */
    private suspend fun createStatePairs(target: EntryCodeState?): AuResult<ListMultimap<EntryCodeState, Credential>> {
        // Every pair's resulting map is collected, but only the last one is returned.
        val lastCredentialsByState = ArrayList<ListMultimap<EntryCodeState, Credential>>(4)

        suspend fun handleResult(result: AuResult<ListMultimap<EntryCodeState, Credential>>) {
            when (result) {
                is AuResult.Success -> lastCredentialsByState.add(result.value)
                is AuResult.Failure -> {
                    logger.error("got error while create pair for reset ${result.error.message}")
                    // A failed pair falls back to the previously known map, so last() still
                    // returns something. If credentialsByState is null, nothing is added.
                    credentialsByState?.let { lastCredentialsByState.add(it) }
                }
            }
        }

        // Delete pairs always run first, whatever the target.
        CredentialCommandPair.DELETE.forEach { pair ->
            val result = executePairWithDefaults(pair, true)
            handleResult(result)
        }
        when (target) {
            EntryCodeState.NONE,
            EntryCodeState.CREATED,
            EntryCodeState.LOADED,
            EntryCodeState.UPDATING,
            EntryCodeState.ENABLING -> {
                CredentialCommandPair.LOAD.forEach { pair ->
                    val result = executePairWithDefaults(pair, true)
                    handleResult(result)
                }
            }

            EntryCodeState.DISABLED,
            EntryCodeState.DISABLING -> {
                CredentialCommandPair.LOAD.forEach { pair ->
                    val result = executePairWithDefaults(pair, true)
                    handleResult(result)
                }

                // Starts from a null state, and an IllegalArgumentException from building these
                // pairs falls back to the stored map rather than failing the whole reset.
                try {
                    EntryCodeOperation.createCommandPairs(
                        startState = null,
                        end = target
                    ).forEach { pair ->
                        val result = executePairWithDefaults(pair, true)
                        handleResult(result)
                    }
                } catch (e: IllegalArgumentException) {
                    logger.error("got error while create pair for reset ${e.message}")
                    credentialsByState?.let { lastCredentialsByState.add(it) }
                }
            }

            // A null target runs only the delete pairs.
            null -> {}

            else -> logger.info("target state no need deal ")
        }

        // last() throws NoSuchElementException on an empty list, which happens when every pair
        // failed and credentialsByState was null. That case becomes a Failure instead.
        return try {
            AuResult.Success(lastCredentialsByState.last())
        } catch (e: NoSuchElementException) {
            AuResult.Failure(NoSuchElementException("can not find the element"))
        }
    }

    suspend fun loadExisting(
        mode: TransportMode,
        target: Credential,
        hideActivityLog: Boolean
    ): AuResult<Unit> {
        logger.debug("loading existing code: ${target.slot}")
        // The target is only logged; pushCodeToLock commits whatever currentCredential holds.
        return pushCodeToLock(mode, StateCommand.LOAD, hideActivityLog)
    }

}
