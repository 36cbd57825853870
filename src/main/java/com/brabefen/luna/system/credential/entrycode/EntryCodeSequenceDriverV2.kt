/*
 * Drives one credential (entry code) on a lock through a queue of state commands, then checks the
 * outcome against the server. The caller sets currentCredential through create, enable, disable,
 * update, delete or loadExisting, which reload the lock's credentials first. coreSyncOperation
 * then takes pairs off the shared command deque, sends them to the server, pushes the change to
 * the lock over BLE or through a bridge sync, and confirms the PIN is in the expected state in the
 * returned map. The driver's fields carry state from call to call: credentialsByState, the
 * transport mode last resolved, and a sticky flag for BLE use. The nested Builder collects
 * EntryCodeOperation objects and gives each one a fresh driver from the factory, closing BLE
 * connections between locks. It then syncs leftovers through the last driver and reports metrics.
 */
package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.Injector
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.CredentialSyncDataChannel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.entrycode.UnverifiedEntryCodeUser
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.kibana.BridgeOperationMetrics
import com.brabefen.luna.ui.settings.accessManagement.kibana.BridgeOperationMetricsModel
import com.brabefen.luna.ui.settings.accessManagement.kibana.CredentialMetrics
import com.brabefen.luna.ui.settings.accessManagement.kibana.CredentialMetricsModel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.rx.RetryWithDelay
import com.bradalia.ble2.exceptions.BluetoothException
import com.quabevan.util.orDefault
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * One driver serves one credential on one lock; commandQueue is consumed, because
 * coreSyncOperation pops pairs from it, so a driver cannot replay its commands. The
 * lockSyncRequired flag decides whether any lock transport is resolved at all.
 */
class EntryCodeSequenceDriverV2 @AssistedInject constructor(
    private val dataStreamMediator: RxDataStreamMediator,
    private val chooseTransportModeForLockUseCase: ChooseTransportModeForLockUseCase,
    private val credentialRepository: CredentialRepository,
    private val apiClient: BrabeFenAPIClientWrapper,
    @Assisted private val lock: Lock,
    @Assisted private var user: EntryCodeUser,
    @Assisted private val commandQueue: Deque<CredentialCommandPair>,
    @Assisted("lockSyncRequired") private val lockSyncRequired: Boolean,
    @Assisted requestedTransportMode: TransportMode
) {
    /**
     * The credential every step acts on: submitCommand sends it to the server, commitEntryCode
     * writes it to the lock, and verifyPinInState matches on its pin. Each public operation sets
     * it after loading credentials and before running coreSyncOperation.
     */
    var currentCredential: Credential? = null
    /**
     * True when updateCodes finds a non-empty list under a state other than LOADED or DISABLED.
     */
    var active = false
    /**
     * Latest credential map for the lock, grouped by state; submitCommand replaces it with each
     * server response and uses it to skip redundant calls when managing state.
     */
    var credentialsByState: ListMultimap<EntryCodeState, Credential>? = null
    /**
     * Becomes true the first time resolveTransportMode returns a BLE mode and is never reset for
     * this driver; Builder uses it to wait after closing a connection and to report bridge mode in
     * metrics.
     */
    var usedBleTransportMode: Boolean = false
        private set
    /**
     * Candidate from the last transport resolution; it can be null when the use case finds no
     * mode, and it stays null if lock sync is not required.
     */
    var transportMode: TransportMode? = null
        private set

    /**
     * The mode to resolve from; it starts as the requested mode and becomes the mode last resolved.
     */
    private var defaultTransportMode: TransportMode = requestedTransportMode

    private var lastTransportMode: TransportMode? = null
    /**
     * Set while verifyPinInState is re-checking after one reload, so the recursion stops after a
     * single retry.
     */
    private var stateFlag = false
    private var finishedAll: Boolean = false

    companion object {
        /**
         * Shared by the driver and the nested Builder, which logs through the same companion
         * logger.
         */
        private val logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java.simpleName)

        @Deprecated(message = "very large values are not enough for properly async calls")
        private const val BLE_DEFAULT_SHUT_DOWN = 1_000L

        /**
         * Logs the slot of a possibly null credential; a null receiver prints "null" as the slot.
         */
        private fun Credential?.logRemoved() {
            logger.debug("removed ${this?.slot} from lock")
        }

        private fun Credential?.logAdded() {
            logger.debug("added ${this?.slot} from lock")
        }

        // HTTP status returned on a conflict
        const val CONFLICT_ERROR = 409
    }


    /**
     * Codes carried by EntryCodeSyncException from commitEntryCode; submitCommand uses code 0 for
     * a server conflict.
     */
    object EntryCodeSync {
        const val LOCK_CLEAR_FAILED = 2
        const val MASTER_CODE_ERROR = 3
    }

    // Stores the codes and flags whether any of them is in a state other than loaded or disabled.
    fun updateCodes(map: ListMultimap<EntryCodeState, Credential>) {
        credentialsByState = map
        // Reset before scanning, so an empty map, or one holding only LOADED and DISABLED entries,
        // leaves the flag false. Example: {LOADED:[a], DELETING:[b]} gives true, and {LOADED:[a],
        // DELETING:[]} gives false because that list is empty.
        active = false
        if (map.isEmpty()) return
        for (state in map.keySet()) {
            if (state == EntryCodeState.LOADED || state == EntryCodeState.DISABLED) continue
            if (map.get(state).isNotEmpty()) {
                active = true
                break
            }
        }
    }

    /**
     * Creates a code: it loads credentials, picks or generates the PIN, makes sure the user has an
     * id, runs the core sync expecting LOADED, and finally commits the per-user schedule.
     */
    suspend fun create(requestedCode: Credential) : AuResult<Unit> {

        logger.debug("starting CREATE code script")

        // A failed reload stops the create before any server or lock change is made.
        when (val codeResult = loadCredentials(requestedCode.type)) {
            is AuResult.Failure -> {
                logger.error("create -> getCurrentEntryCodes() with error ${codeResult.error.message}")
                return codeResult
            }
            else -> { }
        }

        try {
            // An unverified code that already has a slot other than -1 is used as given; every
            // other code asks the server for a PIN and slot through generatePin.
            if (requestedCode.unverified == true && requestedCode.slot != -1) {
                currentCredential = requestedCode
            } else {
                generatePin(requestedCode)
            }
        } catch (e: Exception) {
            return AuResult.Failure(e)
        }

        try {
            // Must run before coreSyncOperation so the credential sent to the server carries a
            // user with an id; a network error here aborts the create.
            createUnverifiedUser(requestedCode.type)
        } catch (e: Exception) {
            return AuResult.Failure(e)
        }

        val createResult = coreSyncOperation(expectedResult = EntryCodeState.LOADED)
        // The schedule commit runs even when the core sync failed; in that case the sync failure
        // is what gets returned, and a commit failure is returned only when the sync succeeded.
        val commitResult = commitSchedule(currentCredential)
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

    /**
     * When lockSyncRequired is false it returns null and leaves both transport fields untouched,
     * which makes coreSyncOperation skip the lock push and drainLogsFromLock skip draining.
     */
    private suspend fun resolveTransportMode(requestTransport: TransportMode): TransportMode? {
        if (!lockSyncRequired) return null
        val candidate = chooseTransportModeForLockUseCase(lock, requestTransport)
        transportMode = candidate
        // A null candidate or a non-BLE one leaves usedBleTransportMode as it was, so a single BLE
        // resolution marks the whole driver.
        if (candidate?.isBleTransportMode() == true) {
            usedBleTransportMode = true
        }
        return candidate
    }

    /**
     * Deletes a code; passing null as the expected state makes verifyPinInState require that the
     * PIN is absent from every state list.
     */
    suspend fun delete(targetCode: Credential?, hideActivityLog: Boolean = false): AuResult<Unit> {
        logger.debug("starting DELETE code script")

        when (val codeResult = loadCredentials(targetCode?.type)) {
            is AuResult.Failure -> {
                logger.error("delete -> getCurrentEntryCodes() with error ${codeResult.error.message}")
                return codeResult
            }
            else -> { }
        }

        currentCredential = targetCode
        // hideActivityLog is passed through to the server update calls and to the bridge sync.
        val deleteResult = coreSyncOperation(null, hideActivityLog)

        return when (deleteResult) {
            is AuResult.Success -> AuResult.Success(Unit)
            is AuResult.Failure -> deleteResult
        }
    }

    /**
     * Disables a code; success requires the PIN to appear in the DISABLED list after the sync.
     */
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
        val disableResult = coreSyncOperation(EntryCodeState.DISABLED)

        return when (disableResult) {
            is AuResult.Success -> AuResult.Success(Unit)
            is AuResult.Failure -> disableResult
        }
    }

    /**
     * Checks whether currentCredential's pin is where expected in the map. On a miss it rebuilds
     * the map once through createStatePairs and checks again. Example: if LOADED is expected but
     * the pin only appears under UPDATING, the first check fails, stateFlag is set, and
     * createStatePairs(LOADED) resubmits delete and load pairs. A second miss then returns the
     * "after reload" failure.
     */
    private suspend fun verifyPinInState(
        globalState: ListMultimap<EntryCodeState, Credential>,
        expected: EntryCodeState?
    ): AuResult<Boolean> {
        logger.debug("looking for PIN in state: {}", expected)
        // Matching is by pin value only, so another credential with the same pin counts as a hit;
        // with a null pin, entries whose pin is null match.
        val pin = currentCredential?.pin
        var res = false;
        if (expected == null) {
            // The PIN must not be present in any state
            res = true;
            for ((key, values) in globalState) {
                try {
                    // first throws NoSuchElementException when no entry matches, and that
                    // exception is what signals absence here.
                    values.first{it.pin == pin}
                    logger.debug("response contains PIN in ${expected}; this is bad")
                    res = false;
                    break;
                }catch (ex: NoSuchElementException){
                    logger.debug("continue looking for pin")
                }
            }

            if (res){
                logger.debug("response not contains PIN in ${expected}; this is expected")
            }
        }else{
            res = false;
            try {
                // For a concrete state only that state's list is searched; the pin appearing under
                // another state still counts as a miss.
                globalState[expected].first{it.pin == pin}
                res = true
                logger.debug("response contains PIN in ${expected}; this is expected")
            }catch (ex: NoSuchElementException){
                logger.debug("response not contains PIN in ${expected} ")
            }
        }

        if(res){
            return AuResult.Success(true)
        }

        // A miss during the single reload is final, which keeps the recursion to one extra round.
        if (stateFlag) {
            return AuResult.Failure(IllegalStateException("PIN not in state $expected after reload"))
        }

        // Reload the states once and check again
        stateFlag = true
        return try {
            when (val result =  createStatePairs(expected)) {
                is AuResult.Success -> verifyPinInState(result.value, expected)
                is AuResult.Failure -> result
            }
        } finally {
            // Cleared in finally so the next verification can reload again even if
            // createStatePairs throws.
            stateFlag = false
        }
    }

    /**
     * Enables a code; success requires the PIN to be in the LOADED list afterwards.
     */
    suspend fun enable(targetCode: Credential?): AuResult<Unit> {
        logger.debug("starting ENABLE code script")
        val credentials = loadCredentials(targetCode?.type)

        if (credentials is AuResult.Failure) {
            logger.error("enable -> getCurrentEntryCodes() with error ${credentials.error.message}")
            return credentials
        }

        currentCredential = targetCode

        return when (val result = coreSyncOperation(EntryCodeState.LOADED)) {
            is AuResult.Success -> AuResult.Success(Unit)
            is AuResult.Failure -> result
        }
    }

    /**
     * Reads the lock's unread event logs over BLE and posts each one to the API before commands
     * are sent. Builder.execute calls it only for its first driver and does not act on the result.
     */
    suspend fun drainLogsFromLock(): AuResult<Unit> {
        // Standalone locks skip draining
        if (lock.capabilities?.standalone == true) return AuResult.Success(Unit)

        val mode = resolveTransportMode(defaultTransportMode)
        logger.debug("Should we drain logs? Mode is $mode")
        // Draining happens only for a BLE strong-reference mode; no lock sync, bridge modes and
        // other BLE references all return success without touching the lock.
        if (mode == null || !mode.isBleStrongReference()) {
            logger.debug("transport not BLE, no need draining logs")
            return AuResult.Success(Unit)
        }
        if(!mode.shouldUseBleConnection(lock)){
            logger.debug("Established new BLE connection failed")
            return AuResult.Failure(Error("Established new BLE connection failed"))
        }
        // Stored so the later coreSyncOperation resolves from the mode already connected.
        defaultTransportMode = mode

        logger.debug("beginning to drain logs from lock")
        val numUnreadLogs = lock.sendGetNumUnreadLockEvents().await()

        // A negative count ends early; a count of zero also ends, because the loop below never
        // runs.
        if (numUnreadLogs < 0) {
            logger.debug("finished draining logs")
            return AuResult.Success(Unit)
        }
        // Example: a count of 3 reads and posts events 0, 1 and 2 in order. A failure on one event
        // is logged, and the loop moves on to the next.
        for (index in 0 until numUnreadLogs) {
            logger.debug("draining event $index")
            try {
                val logEvent = lock.sendGetLockLog().await()
                BrabeFenAPIClient.postLockEventData(lock.id, logEvent).await()
            } catch (e: Throwable) {
                logger.error(e.message)
            }
        }
        logger.debug("finished draining logs")
        return AuResult.Success(Unit)
    }

    /**
     * Attempts to force a lock state change. It should wait for the expected result and return it.
     *
     * @return final verified operation Boolean result.
     */
    suspend fun coreSyncOperation(
        expectedResult: EntryCodeState?,
        hideActivityLog: Boolean = false
    ): AuResult<Boolean> {

        logger.debug("beginning core operation; expecting result $expectedResult at the end")

        // Unless it is the only command, the first command is sent to the server first
        if (commandQueue.size != 1) {
            // With two or more queued pairs, the first is sent to the server without being
            // removed, then popped and pushed to the lock. Example: queue [A, B] sends A to the
            // server, pushes A to the lock, then pops B and sends it to the server. With only [A],
            // there is no pre-send; A is pushed, and then A itself goes to the server. An empty
            // queue gives a null peek, and the pop below throws NoSuchElementException.
            val commandQueuePair = commandQueue.peekFirst()
            if (commandQueuePair != null) {
                when (val updateServerResponse = submitCommand(
                    commandQueuePair,
                    false,
                    hideActivityLog
                )) {
                    is AuResult.Failure -> {
                        logger.error("coreSyncOperation -> updateEntryCodeServerState() with error ${updateServerResponse.error.message}")
                        return updateServerResponse
                    }
                    else -> { /* no-op */
                    }
                }
            }
        } else {
            logger.debug("only command is ${commandQueue.peekFirst()}; skipping the first updateServer call")
        }

        // Pop and send the first command, depending on the current transport mode
        var pair: CredentialCommandPair = commandQueue.pop()

        logger.debug("continuing with command $pair")

        val bleOrCloudResponse: AuResult<Unit>
        // Resolves from the mode stored by drainLogsFromLock or an earlier call; a null result
        // means the lock is not touched and the step counts as success.
        val resolvedMode = resolveTransportMode(defaultTransportMode)
        logger.debug("transport mode is: $resolvedMode; pushing to lock")

        if (resolvedMode == null) {
            logger.debug("No lock sync required")
            bleOrCloudResponse = AuResult.Success(Unit)
        } else {
            // Saved so commitSchedule and Builder, which closes connections, see the mode actually
            // used.
            defaultTransportMode = resolvedMode
            bleOrCloudResponse = pushCodeToLock(resolvedMode, pair.command, hideActivityLog)
        }

        return when (bleOrCloudResponse) {
            is AuResult.Success -> {
                // We have succeeded with the lock command.
                val serverResponse = if (resolvedMode?.isConnectTransport() == true) {
                    logger.debug("Transport mode is $resolvedMode: sending command ${pair.command} to server")
                    loadCredentials(currentCredential?.type)
                } else {
                    // Uses the next queued pair when one exists; otherwise the pair just pushed to
                    // the lock is resubmitted.
                    pair = if (commandQueue.isNotEmpty()) {
                        commandQueue.pop()
                    } else {
                        pair
                    }
                    // On failure the reload refreshes credentialsByState, but the returned failure
                    // is still what serverResponse holds, so verification is skipped.
                    submitCommand(pair, false, hideActivityLog).also { updateServerResponse ->
                        when (updateServerResponse) {
                            is AuResult.Success -> {
                                // Recomputes active from the fresh server map.
                                updateCodes(updateServerResponse.value)
                            }
                            is AuResult.Failure -> {
                                // Something has gone wrong, we should refresh
                                loadCredentials(currentCredential?.type)
                            }
                        }
                    }
                }

                when (serverResponse) {
                    is AuResult.Success -> {
                        // Verification decides the final result, and it may rebuild the state once
                        // through createStatePairs.
                        verifyPinInState(serverResponse.value, expectedResult)
                    }
                    is AuResult.Failure -> {
                        serverResponse
                    }
                }
            }
            is AuResult.Failure -> {
                // On a timeout, reload the credentials to learn whether the update went through
                if (bleOrCloudResponse.error is TimeoutException) {
                    loadCredentials(currentCredential?.type)
                }
                // After a timeout the lock may or may not have applied the command, so the reload
                // refreshes the state; the timeout failure is still returned.
                bleOrCloudResponse
            }
        }
    }

    /**
     * If the user has no id yet, create an unverified user for it
     */
    suspend fun createUnverifiedUser(type: CredentialType) {
        // A user stored on the credential takes precedence over the one the driver was built with.
        currentCredential?.user?.also {
            user = it
        }

        // A user that already has an id needs no server call.
        if (user.userId != null) {
            return
        }

        // Server errors surface as exceptions from await; create catches them and returns a
        // Failure.
        val createdUser = BrabeFenAPIClient.createUnverifiedEntryCodeUser(
            UnverifiedEntryCodeUser.from(
                user
            ), lock, type
        ).await()

        // The fourth field is left null on the rebuilt user.
        val newUser = EntryCodeUser(
            createdUser.firstName,
            createdUser.lastName,
            createdUser.userId,
            null
        )

        // Both the credential and the driver get the new user, so later server calls and metrics
        // use the same id.
        currentCredential?.user = newUser
        user = newUser
    }

    /**
     * Loads the lock's credentials of the given type from the API and maps the result.
     * Returns an AuResult so we can determine if the refresh worked correctly.
     */
    suspend fun loadCredentials(type: CredentialType?): AuResult<ListMultimap<EntryCodeState, Credential>> {
        // Any exception from the repository becomes a Failure instead of propagating; a null type
        // is passed through to the repository unchanged.
        return try {
            val result = credentialRepository.getCredentialsFromApi(
                lock.id,
                type = type
            )

            // Success values go through SuccessMultimapMapper, which is built with this driver.
            result.map(SuccessMultimapMapper(this))
        } catch (exception: Exception) {
            AuResult.Failure(exception)
        }
    }

    /**
     * Returns the type code to send to the lock for the credential type
     */
    fun getCredentialTypeCode(credentialType: CredentialType): Byte {

        // Example: PIN and ASSOCIATED_PIN map to 0, INSIDE_DOOR_PIN to 5, and any other type to
        // -1; commitEntryCode sends this byte with both the remove and the set calls.
        return when (credentialType) {
            CredentialType.PIN -> {
                0
            }
            CredentialType.ASSOCIATED_PIN -> {
                0
            }
            CredentialType.INSIDE_DOOR_PIN -> {
                5
            }
            else -> -1
        }
    }

    // Generates a PIN and slot for the lock and user; an existing PIN of the credential is kept
    suspend fun generatePin(requestedCode: Credential): Credential {
        // The server returns a pin and an optional slot; a pin already set on the request is kept,
        // and the slot is replaced only when the server supplies one.
        val pinResult =
            BrabeFenAPIClient.generatePinForLock(lock, User(user), requestedCode.type).await()
        if (requestedCode.pin == null) {
            requestedCode.pin = pinResult.first
        }
        pinResult.second?.let { requestedCode.slot = it }
        // The same instance that was passed in is modified and becomes currentCredential.
        currentCredential = requestedCode
        return requestedCode
    }

    /**
     * Sends the current credential to the lock using the chosen mode. Bridge modes return the
     * bridge sync result at once, and BLE modes check for an open connection before writing the
     * code.
     */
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
                // The bridge path does not write the code itself; it asks the server to sync the
                // lock and returns that result, so commitEntryCode is skipped.
                return syncWithRetry(hideActivityLog)
            }

            is TransportMode.BLEOnly,
            is TransportMode.Seamless.PreferBLE,
            is TransportMode.BLEWeakReference -> {
                logger.debug("Conclusion: BLE connection")
                transportMode
            }
        }
        // Only strong-reference BLE modes must have an open connection; other modes go straight to
        // the commit.
        if (targetTransport.isBleStrongReference()) {
            if (!targetTransport.shouldUseBleConnection(lock)) {
                val errorMessage = "Established new BLE connection failed"
                logger.debug(errorMessage)
                return AuResult.Failure(BluetoothException(errorMessage))
            } else {
                logger.debug("Established BLE connection!")
            }
        }

        return commitEntryCode(targetCode = currentCredential, command = command)
    }

    /**
     * Runs the delete pairs, then the load pairs (and, for a disabled target, the pairs leading
     * to the target state) and returns the last credential map obtained.
     */
    private suspend fun createStatePairs(target: EntryCodeState?): AuResult<ListMultimap<EntryCodeState, Credential>> {
        // Rebuilds the credential map used by verifyPinInState. It submits the DELETE pairs, then
        // the LOAD pairs for the listed states, and for a disabled target also the pairs from
        // createCommandPairs. All of these calls are managed submits, so any pair whose target
        // state already holds the credential reuses the cached map. It returns the last map
        // collected; a null target runs only the DELETE pairs.
        val lastCredentialsByState = ArrayList<ListMultimap<EntryCodeState, Credential>>(4)

        // Every submit adds one entry: the fresh map on success, or the previously cached map on
        // failure, so a failure does not end the sequence.
        suspend fun handleResult(result: AuResult<ListMultimap<EntryCodeState, Credential>>) {
            when (result) {
                is AuResult.Success -> lastCredentialsByState.add(result.value)
                is AuResult.Failure -> {
                    logger.error("got error while create pair for reset ${result.error.message}")
                    // Nothing is added when no map is cached, so a run of failures can leave the
                    // list empty.
                    credentialsByState?.let { lastCredentialsByState.add(it) }
                }
            }
        }

        CredentialCommandPair.DELETE.forEach { pair ->
            val result = submitCommand(pair, true, false)
            handleResult(result)
        }
        // States outside these groups also run only the DELETE pairs, because they just log.
        when (target) {
            EntryCodeState.NONE,
            EntryCodeState.CREATED,
            EntryCodeState.LOADED,
            EntryCodeState.UPDATING,
            EntryCodeState.ENABLING -> {
                CredentialCommandPair.LOAD.forEach { pair ->
                    val result = submitCommand(pair, true, false)
                    handleResult(result)
                }
            }

            EntryCodeState.DISABLED,
            EntryCodeState.DISABLING -> {
                CredentialCommandPair.LOAD.forEach { pair ->
                    val result = submitCommand(pair, true, false)
                    handleResult(result)
                }

                try {
                    EntryCodeOperation.createCommandPairs(
                        original = null,
                        update = target
                    ).forEach { pair ->
                        val result = submitCommand(pair, true, false)
                        handleResult(result)
                    }
                } catch (e: IllegalArgumentException) {
                    logger.error("got error while create pair for reset ${e.message}")
                    credentialsByState?.let { lastCredentialsByState.add(it) }
                }
            }

            null -> {}

            else -> logger.info("target state no need deal ")
        }

        // last throws on an empty list, and that is turned into a Failure.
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
        // pushCodeToLock commits currentCredential, so the target is set there first.
        currentCredential = target
        // Pushes with the LOAD command through the same transport rules as coreSyncOperation,
        // without any server state updates or verification.
        return pushCodeToLock(mode, StateCommand.LOAD, hideActivityLog)
    }

    suspend fun commitSchedule(entryCode: Credential?): AuResult<Boolean> {
        // Locks without per-user schedules succeed at once; for the others, a null credential is a
        // failure.
        return if(lock.supportsSchedulePerUser()){
            when {
                entryCode != null -> {
                    // The schedule executor is built with defaultTransportMode, which holds the
                    // mode last resolved by coreSyncOperation when create calls this.
                    val executor = Injector.getAppEntryPoint().scheduleCoreExecutorFactory().create(
                        ExecutorType.LoadIntentCommit.Schedule(
                        innerCredential =  ScheduleCredential(
                            entryCode.user.userId,
                            lock.id,
                            entryCode.slot,
                            null,
                            entryCode.schedule
                            ),
                            lock = lock,
                            transportMode = defaultTransportMode,
                            userId = entryCode.user.userId,
                            slot = entryCode.slot,
                            schedule = entryCode.schedule
                        )
                    )
                     // An executor manager for this lock runs the schedule executor, and its
                     // result is returned directly.
                     val em = Injector.getAppEntryPoint().executorManagerFactory().create(lock)
                    return em.execute(executor)
                }
               else -> {
                    return AuResult.Failure(IllegalArgumentException("the entryCode is null"))
                }
            }

        } else AuResult.Success(true)

    }
    suspend fun commitEntryCode(targetCode: Credential?, command: StateCommand?): AuResult<Unit> {
        // A null credential falls back to the PIN type code.
        val typeCode = getCredentialTypeCode(targetCode?.type ?: CredentialType.PIN)
        val completables = mutableListOf<Completable>().apply {

            // always clear the target slot
            add(lock.removeKeyCode(targetCode, typeCode).doOnComplete{
                targetCode.logRemoved()
            })

            when (command) {
                StateCommand.UPDATE, StateCommand.LOAD, StateCommand.ENABLE -> {
                    // UPDATE, LOAD and ENABLE add a set after the remove, and that set step is
                    // retried through RetryWithDelay; every other command only removes.
                    add(lock.sendSetKeyCode(targetCode, typeCode).retryWhen(
                            RetryWithDelay(2, 1, TimeUnit.SECONDS)).doOnComplete {
                        targetCode.logAdded()
                    })
                }
                else -> {
                    logger.info("sendEntryCodeOverBLE ")

                }
            }
        }
        return try {
            // concat runs the remove before the set, and retry(1) subscribes the whole chain once
            // more on error, so the remove is repeated too.
            Completable.concat(completables).retry(1).await()
            return AuResult.Success(Unit)
        } catch (throwable: Throwable) {
            logger.error(throwable.message)
            var message = "error committing code"

            // Example: an error message containing KEYCODE_EXISTING_KEY gives code 3 with "master
            // key error"; any other error gives code 2.
            val code = when {
                throwable.message?.contains("KEYCODE_EXISTING_KEY") == true -> {
                    message = "master key error"
                    EntryCodeSync.MASTER_CODE_ERROR
                }
                else -> EntryCodeSync.LOCK_CLEAR_FAILED
            }
            return AuResult.Failure(EntryCodeSyncException(message, code))
        }
    }

    /**
     * Asks the API to sync the lock's credentials, making at most 3 attempts with a 2 s pause
     * between them, so the worst-case wait is 4 s.
     */
    suspend fun syncWithRetry(hideActivityLog: Boolean): AuResult<Unit> {
        var attempts = 0
        var initialDelay = 2_000L;
        val maxAttempts  = 3;
        var lastError: Exception? = null;
        var execResult: AuResult<SyncRequestResult>? = null
        // failed results and errors are retried with a fixed delay; cancellation and interruption are rethrown
        while (attempts < maxAttempts) {
            try {
                execResult = apiClient.syncRemoteCredentialsResult(lockId = lock.id, hideActivityLog = hideActivityLog)
                // Any result that is not a Failure ends the loop at once, without counting an
                // attempt.
                if (execResult !is AuResult.Failure) break
                attempts++
                if (attempts < maxAttempts && initialDelay > 0) {
                    kotlinx.coroutines.delay(initialDelay)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                lastError = e;
                attempts++;
                if (attempts < maxAttempts && initialDelay > 0) {
                    kotlinx.coroutines.delay(initialDelay);
                }
            }
        }

        // A null result means every attempt threw; the last error is thrown, or orDefault supplies
        // one carrying the message. Example: if attempt 1 returns a Failure and attempts 2 and 3
        // throw, the loop ends with the attempt 1 Failure, which is returned, not thrown.
        if(execResult == null){
            throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        }

        // A successful request still has to pass checkSyncResult on the data stream before it
        // counts as done.
        return when (execResult) {
            is AuResult.Success -> CredentialSyncDataChannel.checkSyncResult(dataStreamMediator, execResult.value)
            is AuResult.Failure -> execResult
        }
    }

    /**
     * Sends one command pair for currentCredential to the server and caches the returned map.
     * Managed calls, those from createStatePairs, skip the server when the cached map already
     * lists the credential under the pair's resulting state.
     */
    private suspend fun submitCommand(
        command: CredentialCommandPair,
        manageState: Boolean,
        hideActivityLog: Boolean
    ): AuResult<ListMultimap<EntryCodeState, Credential>> {
        logger.debug("updating ${currentCredential?.slot} to $command")

        // This is a shortcut to prevent extra API calls to check state.
        val lockEntryCodeStates = credentialsByState

        // Credentials are compared with ==, so the match depends on Credential's equality.
        val containsTargetState = manageState && lockEntryCodeStates != null && lockEntryCodeStates.filter {
            it.key == EntryCodeState.fromStateCommand(command.command, command.intention)
        }.let { matching ->
            matching.isNotEmpty() && matching.any {
                it.value.any { credential -> credential == currentCredential }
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
            // An HTTP 409 is wrapped as an EntryCodeSyncException with code 0; other errors are
            // returned as they are.
            return if (ex is HttpException && ex.code() == CONFLICT_ERROR) {
                AuResult.Failure(EntryCodeSyncException(ex.message, 0))
            } else {
                AuResult.Failure(ex)
            }
        }

        // Only direct commands move the local credential to the pair's state; managed state
        // rebuilding leaves it unchanged.
        if (!manageState) {
            //update the credential
            currentCredential?.updateState(
                EntryCodeState.fromStateCommand(
                    command.command,
                    command.intention
                )
            )
        }

        // Even a reused map is stored again, and a null response clears the cache; the caller then
        // gets an empty multimap.
        credentialsByState = response

        return AuResult.Success(credentialsByState ?: ListMultimap())
    }

    /**
     * Anything left in state will be synced here.
     */
    suspend fun syncRemaining(): AuResult<Unit> {
        logger.info("syncRemaining")
        // With no cached map, nothing is synced.
        credentialsByState?.let { cbs ->
            with(
                ArrayList<Credential>().apply {
                    addAll(cbs[EntryCodeState.DELETING])
                    addAll(cbs[EntryCodeState.DISABLING])
                    addAll(cbs[EntryCodeState.ENABLING])
                    addAll(cbs[EntryCodeState.UPDATING])
                    addAll(cbs[EntryCodeState.CREATED])
                }) {
                logger.debug("we have ${this.size} codes to sync")
                this.forEach { ec ->
                    EntryCodeState.asCompletedState(ec.state!!)?.let { state ->
                        Credential.copyCredential(ec, state).also {
                            Builder().push(it, lock, ec.user, defaultTransportMode, ec).execute()
                        }
                    }
                }
            }
        }
        return AuResult.Success(Unit)
    }

    /**
     * Updates a code; the flow matches enable, with LOADED as the expected state.
     */
    suspend fun update(targetCode: Credential?): AuResult<Unit> {
        logger.debug("starting UPDATE code script")

        targetCode?.type.let {type ->
            loadCredentials(type).apply {
                if (this is AuResult.Failure) {
                    logger.error("update -> getCurrentEntryCodes() with error ${this.error.message}")
                    return this
                }

                currentCredential = targetCode

                return coreSyncOperation(EntryCodeState.LOADED).let { r ->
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

    /**
     * Collects EntryCodeOperation objects and runs them in order, one driver each; push appends to
     * the list, while the load and sync entry points replace it.
     */
    class Builder {
        private var operations = mutableListOf<EntryCodeOperation>()

        /**
         * this only for exist java file Rx flow
         */
        @Deprecated("this only for exist java file Rx flow")
        fun executeRx(
            sync: Boolean,
        ): Single<AuResult<Boolean>> = rxSingle {
            // Success is mapped to true; a Failure is passed on through the cast.
            when (val result = execute(sync = sync)) {
                is AuResult.Success -> AuResult.Success(true)
                is AuResult.Failure -> {
                    logger.error("executeRx got error ${result.error.message}")
                    result as AuResult<Boolean>
                }
            }

        }


        fun hasElements() = operations.isNotEmpty()

        /**
         * Turns every LOADED code into operations over BLEOnly on the given connection. Codes that
         * cannot be turned into an operation are logged and dropped. The result replaces the
         * pending operations, and they run without bridge metrics.
         */
        suspend fun loadUnityCodesAndExecute(
            codes: ListMultimap<EntryCodeState, Credential>,
            lock: Lock,
            managedLockConnection: ManagedLockConnection,
        ): AuResult<Unit> {
            logger.debug("Syncing ${codes[EntryCodeState.LOADED].size} codes from server->Unity")

            val list = codes[EntryCodeState.LOADED].mapNotNull {
                when (val result = EntryCodeOperation.createUnityOperation(
                    it,
                    lock,
                    TransportMode.BLEOnly(managedLockConnection)
                )) {
                    is AuResult.Success -> {
                        result.value
                    }

                    is AuResult.Failure -> {
                        logger.warn(result.error.message)
                        null
                    }
                }
            }.flatten()
            operations = list.toMutableList()
            return execute(fetch = false)
        }

        /**
         * this only for exist java file Rx flow
         */
        @Deprecated("this only for exist java file Rx flow")
        fun loadUnityCodesAndExecuteRx(
            codes: ListMultimap<EntryCodeState, Credential>,
            lock: Lock,
            managedLockConnection: ManagedLockConnection,
        ): Single<AuResult<Boolean>> = rxSingle {
            // Adapter for Rx callers; Success becomes true.
            val result = loadUnityCodesAndExecute(codes, lock, managedLockConnection)
            when (result) {
                is AuResult.Success -> AuResult.Success(true)
                is AuResult.Failure -> {
                    logger.error("loadUnityCodesAndExecuteRx got error ${result.error.message}")
                    result as AuResult<Boolean>
                }
            }
        }

        /**
         * Appends the operations built for one credential change and returns the builder for
         * chaining; a build failure is thrown rather than returned.
         */
        fun push(
            update: Credential,
            lock: Lock,
            user: EntryCodeUser,
            transportMode: TransportMode,
            originalCredential: Credential?,
        ): Builder {
            when (val result =
                EntryCodeOperation.createStandardOperation(
                    originalCredential,
                    update,
                    lock,
                    user,
                    transportMode,
                )) {
                is AuResult.Success -> {
                    operations.addAll(result.value)
                }

                is AuResult.Failure -> {
                    logger.error("fail to add new value to this builder, got error ${result.error.message}")
                    throw result.error
                }
            }
            return this
        }

        suspend fun syncCodesAndExecute(
            preExistingCodes: List<Credential>,
            lock: Lock,
            user: EntryCodeUser?,
            mode: TransportMode,
        ): AuResult<Unit> {
            // Logs the operation count the builder held before the list is replaced below.
            logger.debug("Syncing ${operations.size} entry codes from server->lock")
            val operations = mutableListOf<EntryCodeOperation>()
            preExistingCodes.forEach {
                // Only CREATED, UPDATING, DELETING, DISABLING and ENABLING codes produce
                // operations; codes in other states are skipped.
                when (it.state) {
                    EntryCodeState.CREATED,
                    EntryCodeState.UPDATING,
                    EntryCodeState.DELETING,
                    EntryCodeState.DISABLING,
                    EntryCodeState.ENABLING -> {
                        // the new credential we need sync
                    }

                    else -> {
                        //need no sync
                        logger.debug("the credential state no need sync")
                        return@forEach
                    }
                }
                when (val result = EntryCodeOperation.createSyncOperation(
                    it,
                    lock,
                    user,
                    mode,
                )) {
                    is AuResult.Success -> {
                        operations.add(result.value)
                    }

                    is AuResult.Failure -> {
                        logger.warn("can not create a operation for this entry code")
                    }
                }
            }
            // The filtered list replaces any operations added earlier, and they run without bridge
            // metrics.
            this.operations = operations
            return execute(fetch = false)
        }

        /**
         * this only for exist java file Rx flow
         */
        @Deprecated("this only for exist java file Rx flow")
        fun syncCodesAndExecuteRx(
            preExistingCodes: List<Credential>,
            lock: Lock,
            user: EntryCodeUser?,
            mode: TransportMode,
        ): Single<AuResult<Unit>> = rxSingle {
            // Adapter for Rx callers; the result is passed on unchanged as AuResult<Unit>.
            when (val result = syncCodesAndExecute(
                preExistingCodes,
                lock,
                user,
                mode
            )) {
                is AuResult.Success -> AuResult.Success(Unit)
                is AuResult.Failure -> result
            }
        }


        // Runs each operation in order with its own driver, closing the previous BLE
        // connection when the lock changes, and reports the outcome.
        suspend fun execute(
            sync: Boolean = true,
            fetch: Boolean = true,
            hidden: Boolean = false
        ): AuResult<Unit> {
            // An empty builder returns at once; no driver is created and no logs are drained.
            if (operations.isEmpty()) {
                return AuResult.Success(Unit)
            }
            var beforeDriver: EntryCodeSequenceDriverV2? = null
            var firstRun = true
            var lastResult: AuResult<Unit>? = null
            operations.forEach {
                // Before each later operation, the previous driver's BLE connection is closed only
                // if the lock differs; the same lock keeps the connection open for reuse.
                // PreferBLE and BLEOnly close their connection, and BLEWeakReference closes
                // nothing.
                beforeDriver?.let { beforeDriver ->
                    when (val driverTransportMode = beforeDriver.defaultTransportMode) {
                        is TransportMode.Seamless.PreferBLE,
                        is TransportMode.BLEOnly,
                        is TransportMode.BLEWeakReference -> {
                            // need close ble if lock changed
                            if (beforeDriver.lock == it.lock) {
                                logger.debug("same lock, use before connection")
                            } else {
                                when (driverTransportMode) {
                                    is TransportMode.Seamless.PreferBLE -> driverTransportMode.connection.close() // close before ble connection
                                    is TransportMode.BLEOnly -> driverTransportMode.connection.close() // close before ble connection
                                    else -> logger.debug("do not need close ble connection")
                                }
                                beforeDriver.let { driver ->
                                    if (driver.usedBleTransportMode) { // wait after closing a used BLE connection
                                        delay(1000)
                                    }
                                }
                            }
                        }

                        else -> {
                            logger.debug("un-support TransportMode")
                        }
                    }
                }
                // Each operation gets its own driver and its own command deque, so no queue or
                // cached state carries over between operations.
                val driver = Injector.appEntryPoint.entryCodeSequenceDriverV2Factory().create(
                    lock = it.lock,
                    user = it.target.user,
                    commands = it.commands,
                    lockSyncRequired = it.lockSyncRequired,
                    requestedTransportMode = it.mode,
                )
                beforeDriver = driver
                // Logs are drained only through the first driver.
                if (firstRun) {
                    driver.drainLogsFromLock()
                    firstRun = false
                }

                // peek leaves the queue intact for the driver, which pops it in coreSyncOperation;
                // the first pair's command picks the operation. NO_OP and unlisted commands leave
                // lastResult as it was.
                val pair = it.commands.peek()
                if (pair == null) {
                    logger.debug("command is null")
                } else {
                    when (pair.command) {
                        StateCommand.NO_OP -> logger.debug("no need do job for NO_OP")
                        StateCommand.LOAD -> lastResult = driver.create(it.target)
                        StateCommand.ENABLE -> lastResult = driver.enable(it.target)
                        StateCommand.DISABLE -> lastResult = driver.disable(it.target)
                        StateCommand.UPDATE -> lastResult = driver.update(it.target)
                        StateCommand.DELETE -> lastResult = driver.delete(it.target, hidden)
                        StateCommand.LOAD_EXISTING -> lastResult = driver.loadExisting(it.mode, it.target, hidden)
                        else -> {}
                    }
                }

                val result = lastResult
                if (result is AuResult.Failure) {
                    // Bridge metrics are sent only when fetch is true, while credential metrics
                    // are always sent on failure.
                    if (fetch) {
                        reportBridgeOperation(it, driver, result)
                    }
                    reportOperationCredentialMetrics(it, driver, result)
                    logger.error("execute got error ${result.error.message}")
                    // On the first failure, the later operations and the sync below are skipped;
                    // the driver's BLE connection is closed first.
                    when (val driverTransportMode = driver.defaultTransportMode) {
                        is TransportMode.Seamless.PreferBLE -> driverTransportMode.connection.close()
                        is TransportMode.BLEOnly -> driverTransportMode.connection.close()
                        else -> logger.debug("do not need close ble connection")
                    }
                    // Returning here skips syncRemaining and the final metrics for the whole
                    // batch.
                    return result
                }
            }
            // Only the last driver's cached map is synced, and its result is ignored.
            if (sync) {
                logger.info("syncRemaining")
                beforeDriver?.syncRemaining()
            }
            // The last driver's connection is closed after the sync, because syncRemaining may
            // still use the lock.
            val driver = beforeDriver ?: return AuResult.Success(Unit)
            when (val driverTransportMode = driver.defaultTransportMode) {
                is TransportMode.Seamless.PreferBLE -> driverTransportMode.connection.close() // close before ble connection
                is TransportMode.BLEOnly -> driverTransportMode.connection.close() // close final ble connection
                else -> logger.debug("do not need close ble connection")
            }

            driver.let { driver ->
                if (driver.usedBleTransportMode) { // wait after closing a used BLE connection
                    delay(1000)
                }
            }
            // Final metrics describe only the last driver's credential and lastResult.
            val credential = driver.currentCredential ?: return AuResult.Success(Unit)
            if (fetch) submitMetrics(credential, driver.lock, driver.user, driver, lastResult)
            reportCredentialMetrics(credential, driver.lock, driver.user, driver, lastResult)
            return AuResult.Success(Unit)
        }

        /**
         * Builds a bridge operation metric for the last credential and submits it as JSON through
         * WorkRequestSubmitter. The starting state is read from the lock's current entry code for
         * the user, defaulting to "NONE".
         */
        private suspend fun submitMetrics(
            target: Credential,
            lock: Lock,
            user: EntryCodeUser,
            sequence: EntryCodeSequenceDriverV2,
            success: AuResult<Unit>?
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

        /**
         * Failure-path bridge metric for one operation. Without a user on the operation, the
         * starting state is "NONE" and the role is "UNKNOWN".
         */
        suspend fun reportBridgeOperation(op: EntryCodeOperation, sequence: EntryCodeSequenceDriverV2, result: AuResult<Unit>)  {
            val model = BridgeOperationMetricsModel(
                    deviceType = op.lock.deviceType.toString(),
                    deviceSerial = op.lock.serial,
                    credentialType = op.target.type.name,
                    credentialStartingState = op.user?.let { opUser -> op.lock.getEntryCode(User(opUser), op.target.type).awaitSingleOrNull()?.state?.name } ?: "NONE",
                    credentialAimState = op.target.state?.toString() ?: "NONE",
                    userRole = op.user?.let { opUser -> User(opUser).userRoleForLock(op.lock)?.name } ?: "UNKNOWN",
                    success = result is AuResult.Success,
                    enableCheckForBridgeIsOnline = AppFeaturesModel.enableCheckForBridgeIsOnline(),
                    isHyperBridgeEnabled = op.lock.bridge?.isHyperbridgeEnabled() == true,
                    isBridgeMode = !sequence.usedBleTransportMode
            )
            WorkRequestSubmitter.submit(BridgeOperationMetrics(model).json())
        }

        /**
         * Credential metric for the final credential; the lock's entry code is looked up twice,
         * once for its state and once for its schedule. BLE and bridge flags are null when the
         * driver never resolved a mode.
         */
        suspend fun reportCredentialMetrics(target: Credential, lock: Lock, user: EntryCodeUser, sequence: EntryCodeSequenceDriverV2, result: AuResult<Unit>?) {
            val model = CredentialMetricsModel(
                    credentialType = target.type.name,
                    credentialStartingState = lock.getEntryCode(User(user), target.type).awaitSingleOrNull()?.state?.name ?: "NONE",
                    credentialAimState = target.state?.name ?: "NONE",
                    deviceType = lock.deviceType.toString(),
                    deviceSerial = lock.serial,
                    bleConnected = sequence.transportMode?.isBleTransportMode(),
                    bridgeConnected = sequence.transportMode?.isConnectTransport(),
                    success = result is AuResult.Success,
                    userRole = User(user).userRoleForLock(lock)?.toString(),
                    credentialStartingSchedule = lock.getEntryCode(User(user), target.type).awaitSingleOrNull()?.schedule.toString(),
                    credentialAimSchedule = target.schedule.toString(),
                    supportsSchedulePerUser = lock.supportsSchedulePerUser()
            )
            WorkRequestSubmitter.submit(CredentialMetrics(model).json())
        }

        /**
         * Failure-path credential metric built from the operation rather than the driver; without
         * a user, the starting schedule is an empty string.
         */
        suspend fun reportOperationCredentialMetrics(op: EntryCodeOperation, sequence: EntryCodeSequenceDriverV2, result: AuResult<Unit>) {
            val model = CredentialMetricsModel(
                    credentialType = op.target.type.name,
                    credentialStartingState = op.user?.let { opUser -> op.lock.getEntryCode(User(opUser), op.target.type).awaitSingleOrNull()?.state?.name } ?: "NONE",
                    credentialAimState = op.target.state?.toString() ?: "NONE",
                    deviceType = op.lock.deviceType.toString(),
                    deviceSerial = op.lock.serial,
                    bleConnected = sequence.transportMode?.isBleTransportMode(),
                    bridgeConnected = sequence.transportMode?.isConnectTransport(),
                    success = result is AuResult.Success,
                    userRole = op.user?.let { opUser -> User(opUser).userRoleForLock(op.lock)?.name } ?: "UNKNOWN",
                    credentialStartingSchedule = op.user?.let { opUser -> op.lock.getEntryCode(User(opUser), op.target.type).awaitSingleOrNull()?.schedule.toString() } ?: "",
                    credentialAimSchedule = op.target.schedule.toString(),
                    supportsSchedulePerUser = op.lock.supportsSchedulePerUser()
            )
            WorkRequestSubmitter.submit(CredentialMetrics(model).json())
        }
    }

    /**
     * Dagger matches assisted parameters by type plus identifier, so the Boolean carries the
     * lockSyncRequired identifier on both sides, and commands fills the constructor's
     * commandQueue.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            lock: Lock,
            user: EntryCodeUser,
            commands: Deque<CredentialCommandPair>,
            @Assisted("lockSyncRequired") lockSyncRequired: Boolean,
            requestedTransportMode: TransportMode,
        ): EntryCodeSequenceDriverV2
    }
}
