package com.brabefen.luna.system.credential.entrycode

import androidx.compose.runtime.internal.StabilityInferred
import biweekly.util.ListMultimap
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.entrycode.UnverifiedEntryCodeUser
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class EntryCodeSequenceDriverV2(
    private val lock: Lock,
    transportMode: TransportMode,
    private val dataStreamMediator: RxDataStreamMediator,
    private val chooseTransportModeUseCase: ChooseTransportModeForLockUseCase,
    private val apiClientWrapper: BrabeFenAPIClientWrapper,
    private val credentialRepository: CredentialRepository
) {
    /**
     * A BLUETOOTH request is widened to CLOUD_THEN_BLUETOOTH for resolution, while bleEnabled
     * below still reads the constructor argument.
     */
    private var defaultTransportMode =
        if (transportMode == TransportMode.BLUETOOTH) TransportMode.CLOUD_THEN_BLUETOOTH else transportMode

    var transportMode: TransportMode? = null
        private set

    private var currentCredential: Credential? = null
    private var user = EntryCodeUser.from(lock.lockUsers)

    var usedBleTransportMode = false
        private set

    private var credentialsByState: ListMultimap<EntryCodeState, Credential>? = null

    private var active = true
    private val commandQueue: Deque<CredentialCommandPair> = LinkedList()
    private val bleEnabled = transportMode == TransportMode.BLUETOOTH ||
            transportMode == TransportMode.CLOUD_THEN_BLUETOOTH

    /**
     * Attempts to force a lock state change. It should wait for the expected result and return it.
     *
     * @return final verified operation Boolean result.
     */
    suspend fun coreSyncOperation(
        expectedResult: EntryCodeState,
        hideActivityLog: Boolean
    ): AuResult<Boolean> {

        logger.debug("beginning core operation; expecting result $expectedResult at the end")

        // Unless it is the only command, the first command is sent to the server first
        if (commandQueue.size != 1) {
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
        val resolvedMode = resolveTransportMode(defaultTransportMode)
        logger.debug("transport mode is: $resolvedMode; pushing to lock")

        if (resolvedMode == null) {
            logger.debug("No lock sync required")
            bleOrCloudResponse = AuResult.Success(Unit)
        } else {
            // The resolved mode replaces the default, so the next call starts resolving from it.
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
                    // With two queued commands, the second is submitted after the lock push. With
                    // a single command, the same pair is submitted again, since the earlier server
                    // call was skipped.
                    pair = if (commandQueue.isNotEmpty()) {
                        commandQueue.pop()
                    } else {
                        pair
                    }
                    submitCommand(pair, false, hideActivityLog).also { updateServerResponse ->
                        when (updateServerResponse) {
                            is AuResult.Success -> {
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
                bleOrCloudResponse
            }
        }
    }

    /**
     * If the user has no id yet, create an unverified user for it
     */
    suspend fun createUnverifiedUser(type: CredentialType) {
        // A user already attached to the current credential takes precedence over the one built
        // from the lock's users.
        currentCredential?.user?.also {
            user = it
        }

        // A user with an id needs no API call.
        if (user.userId != null) {
            return
        }

        val createdUser = BrabeFenAPIClient.createUnverifiedEntryCodeUser(
            UnverifiedEntryCodeUser.from(
                user
            ), lock, type
        ).await()

        val newUser = EntryCodeUser(
            createdUser.firstName,
            createdUser.lastName,
            createdUser.userId,
            null
        )

        // Both copies are updated so later calls see the new userId and skip creation.
        currentCredential?.user = newUser
        user = newUser
    }

    /**
     * Loads the lock's credentials of the given type from the API and maps the result.
     * Returns an AuResult so we can determine if the refresh worked correctly.
     */
    suspend fun loadCredentials(type: CredentialType?): AuResult<ListMultimap<EntryCodeState, Credential>> {
        return try {
            val result = credentialRepository.getCredentialsFromApi(
                lock.id,
                filterByType = type
            )

            result.map(SuccessMultimapMapper(this))
        } catch (exception: Exception) {
            AuResult.Failure(exception)
        }
    }

    /**
     * Returns the type code to send to the lock for the credential type
     */
    fun getCredentialTypeCode(credentialType: CredentialType): Byte {

        // PIN and ASSOCIATED_PIN share the same code. Any unlisted type yields -1.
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
        val pinResult =
            BrabeFenAPIClient.generatePinForLock(lock, User(user), requestedCode.type).await()
        // A PIN already set on the credential is kept. The slot is only overwritten when the API
        // returns one.
        if (requestedCode.pin == null) {
            requestedCode.pin = pinResult.first
        }
        pinResult.second?.let { requestedCode.slot = it }
        // Later reloads filter by this credential's type, and createUnverifiedUser reads its user.
        currentCredential = requestedCode
        return requestedCode
    }

    companion object {
        @JvmStatic
        private val logger: Logger = LoggerFactory.getLogger(this::class.java)
    }
}
