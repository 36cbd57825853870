package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Deque

class EntryCodeSequenceDriverV2(
    private val apiClient: BrabeFenAPIClientWrapper,
    private val lock: Lock,
    private val credentialRepository: CredentialRepository,
    private val dataStreamMediator: RxDataStreamMediator,
    private val chooseTransportModeUseCase: ChooseTransportModeForLockUseCase,
    private val commandQueue: Deque<CredentialCommandPair>
) {

    private var currentCredential: Credential? = null

    private var usedBleTransportMode = false

    /**
     * Must be assigned before drainLogsFromLock runs, because line 40 reads it and a lateinit read
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultTransportMode: TransportMode

    suspend fun drainLogsFromLock(): AuResult<Unit> {
        // Standalone locks skip draining
        if (lock.capabilities?.standalone == true) return AuResult.Success(Unit)

        val mode = requestTransportMode(defaultTransportMode)
        logger.debug("Should we drain logs? Mode is $mode")
        // Logs are drained only over BLE; a null or non-BLE mode counts as success.
        if (mode == null || !mode.isBleStrongReference()) {
            logger.debug("transport not BLE, no need draining logs")
            return AuResult.Success(Unit)
        }
        if(!mode.shouldUseBleConnection(lock)){
            logger.debug("Established new BLE connection failed")
            return AuResult.Failure(Error("Established new BLE connection failed"))
        }
        // The BLE mode is kept as the default for later calls.
        defaultTransportMode = mode

        logger.debug("beginning to drain logs from lock")
        val numUnreadLogs = lock.sendGetNumUnreadLockEvents().await()

        // A negative count means there is nothing to drain.
        if (numUnreadLogs < 0) {
            logger.debug("finished draining logs")
            return AuResult.Success(Unit)
        }
        for (index in 0..numUnreadLogs) {
            logger.debug("draining event $index")
            // A failed read or post is logged and the loop goes on, so one bad event never fails
            // the whole drain.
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


    private suspend fun verifyPinInState(
        globalState: ListMultimap<EntryCodeState, Credential>,
        expected: EntryCodeState?
    ): AuResult<Boolean> {
        logger.debug("looking for PIN in state: {}", expected)
        val pin = currentCredential?.pin
        var res = false;
        // A null expected state means the PIN must be absent from every state, so one match
        // anywhere makes the result false.
        if (expected == null) {
            // The PIN must not be present in any state
            res = true;
            for ((key, values) in globalState) {
                try {
                    // first throws NoSuchElementException when nothing matches, so the catch below
                    // means "not in this state".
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

        // Reload the states and check again
        return when (val result =  createStatePairs(expected)) {
            is AuResult.Success -> verifyPinInState(result.value, expected)
            is AuResult.Failure -> result
        }
    }

    suspend fun enable(targetCode: Credential?): AuResult<Unit> {
        logger.debug("starting ENABLE code script")
        val credentials = loadCredentials(targetCode?.type)

        // A load failure returns before currentCredential changes, so the previous credential is
        // kept.
        if (credentials is AuResult.Failure) {
            logger.error("enable -> getCurrentEntryCodes() with error ${credentials.error.message}")
            return credentials
        }

        // Set before the state check because verifyPinInState reads the PIN from
        // currentCredential.
        currentCredential = targetCode

        return when (val result = checkEntryCodeStateWithDefaults(EntryCodeState.LOADED)) {
            is AuResult.Success -> AuResult.Success(Unit)
            is AuResult.Failure -> result
        }
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java)
    }

}
