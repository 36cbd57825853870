/*
 * Reads, creates, updates and deletes a user's alarm access codes through AlarmRepository, and
 * also fetches a random code suggestion and the hub's security areas. Each operation launches a
 * coroutine on the injected dispatcher, waits for the repository's AuResult, and turns it into a
 * ViewModelResult on a StateFlow. Every launched operation reports on the shared updateCredentials
 * flow. The DigitalCodeViewModelState subtype inside a Success tells one observer which call
 * finished; delete and random-code results also go to their own flows. Callers fill the request
 * JsonObjects before add or update, and the last fetched credentials and security areas are kept
 * for synchronous getters.
 */
package com.brabefen.luna.alarms.devices

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.data.dto.RandomCredentialResponse
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Hilt supplies the IO dispatcher that every launch below runs on, so repository calls and state
 * updates happen off the main thread.
 */
@HiltViewModel
class DigitalPersonalCodeViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val repository: AlarmRepository
) : ViewModel() {

    /**
     * Starts as Processing, so a collector that subscribes before any random-code request sees a
     * loading state rather than an empty one.
     */
    private val mutableRandomCodeState =
        MutableStateFlow<ViewModelResult<RandomCredentialResponse>>(ViewModelResult.Processing.forEvent())
    val randomCodeViewState: StateFlow<ViewModelResult<RandomCredentialResponse>> =
        mutableRandomCodeState.asStateFlow()

    /**
     * Starts as Success(Initialization) rather than Processing; resetUpdateCredentialsState puts
     * back this same starting value.
     */
    private val mutableUpdateCredentialsState =
        MutableStateFlow<ViewModelResult<DigitalCodeViewModelState>>(
            ViewModelResult.Success.forEvent(DigitalCodeViewModelState.Initialization)
        )
    val updateCredentials: StateFlow<ViewModelResult<DigitalCodeViewModelState>> =
        mutableUpdateCredentialsState.asStateFlow()

    /**
     * Created with default settings, so it has no replay and no buffer. A collector that
     * subscribes after an emit misses that value. With no subscribers, emit returns at once;
     * otherwise it suspends until the subscribers take the value. A null value means the update
     * failed.
     */
    private val mutableCredentialsUpdated = MutableSharedFlow<CredentialsResponse?>()
    val credentialsUpdated: SharedFlow<CredentialsResponse?> = mutableCredentialsUpdated.asSharedFlow()

    /**
     * Starts as Processing, like the random-code flow, and is only driven by
     * deleteAlarmCredentials.
     */
    private val mutableDeleteUserCredentialsState =
        MutableStateFlow<ViewModelResult<MessageResponse>>(ViewModelResult.Processing.forEvent())
    val deleteUserCredentialsViewState: StateFlow<ViewModelResult<MessageResponse>> =
        mutableDeleteUserCredentialsState.asStateFlow()

    /**
     * The caller fills this before calling addAlarmUserCredentials, which sends it unchanged and
     * then replaces it with a fresh empty object.
     */
    var addUserCredentialsRequest: JsonObject = JsonObject()

    /**
     * Sent either as-is or wrapped in a "credentials" array, depending on updateCredentialsOnly,
     * and replaced with an empty object once the update ends.
     */
    var updateUserCredentialsRequest: JsonObject = JsonObject()

    /**
     * Replaced only when a get, add or update succeeds; a failure keeps the previous value, and
     * delete does not touch it.
     */
    private var currentCredentials: CredentialsResponse? = null

    /**
     * Stays empty until getSecurityAreas succeeds once; a failed fetch keeps the last successful
     * list.
     */
    private var alarmSecurityAreas: List<SecurityArea> = emptyList()


    /**
     * The result is wrapped in CredentialsResponseState so observers can tell it apart from the
     * other Success payloads on the same flow.
     */
    fun addAlarmUserCredentials(alarmId: String): Job = viewModelScope.launch(dispatcher) {
        logger.info("Post credentials to user by alarmId: $alarmId")
        mutableUpdateCredentialsState.update { ViewModelResult.Processing.forEvent() }
        val result = repository.addAlarmUserCredentials(addUserCredentialsRequest, alarmId)
        try {
            when (result) {
                is AuResult.Success -> {
                    mutableUpdateCredentialsState.update {
                        ViewModelResult.Success.forEvent(DigitalCodeViewModelState.CredentialsResponseState(result.value))
                    }
                    currentCredentials = result.value
                    logger.info("Successfully posted credentials to user by alarmId: $alarmId")
                }
                is AuResult.Failure -> {
                    // The AuResult error is wrapped with the EVENT operation type and the default
                    // code mapper; only the wrapper's localizedMessage reaches observers.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    logger.error("Error adding credentials to alarm user by alarmId $alarmId ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            logger.error("Error adding credentials to alarm user by alarmId $alarmId ${exception.localizedMessage}")
        }

        // Placed after the try/catch, so the staged body is cleared on success and failure alike,
        // and the next add starts from an empty object.
        addUserCredentialsRequest = JsonObject()
    }

    fun deleteAlarmCredentials(alarmId: String, credentialsId: String, credentialType: AlarmCredentialType): Job = viewModelScope.launch(dispatcher) {
        logger.debug("Getting random credentials for alarmId: $alarmId")
        // Both flows move to Processing, so a screen watching either one shows loading while the
        // delete runs.
        mutableDeleteUserCredentialsState.update { ViewModelResult.Processing.forEvent() }
        mutableUpdateCredentialsState.update { ViewModelResult.Processing.forEvent() }
        val result =
            repository.deleteAlarmUserCredentials(
                alarmId,
                credentialsId,
                credentialType.value
            )
        try {
            when (result) {
                is AuResult.Success -> {
                    val deleteMsg = result.value
                    // Holds both flows in Processing for delayDuration (1000 ms) after the server
                    // has answered, and only then publishes success.
                    delay(delayDuration)
                    // Success goes to both flows: the dedicated one carries the raw
                    // MessageResponse, and the shared one wraps it in
                    // DeleteCredentialsResponseState.
                    mutableDeleteUserCredentialsState.update { ViewModelResult.Success.forEvent(deleteMsg) }
                    mutableUpdateCredentialsState.update {
                        ViewModelResult.Success.forEvent(
                            DigitalCodeViewModelState.DeleteCredentialsResponseState(
                                deleteMsg
                            )
                        )
                    }
                    logger.info("Successfully deleted ${credentialType} credentials from $credentialsId")
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    // On failure both flows carry the same message, so either observer can show
                    // it.
                    mutableDeleteUserCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    logger.error("Error deleting credentials: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            mutableDeleteUserCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            logger.error("Error deleting credentials: ${exception.localizedMessage}")
        }
    }

    /**
     * Used as milliseconds by delay. Although it is declared below its first use, the property is
     * set when the object is built, before any method can run.
     */
    val delayDuration: Long = 1000

    /**
     * isFetchingForCreateCode changes only how failures are reported; success always publishes
     * CredentialsResponseState and caches the value.
     */
    fun getAlarmUserCredentials(
        alarmId: String,
        userId: String,
        isFetchingForCreateCode: Boolean = false
    ): Job = viewModelScope.launch(dispatcher) {
        logger.info("Get credentials for userId $userId by alarmId: $alarmId")
        mutableUpdateCredentialsState.update { ViewModelResult.Processing.forEvent() }
        val result = repository.getAlarmUserCredentials(alarmId, userId)
        try {
            when (result) {
                is AuResult.Success -> {
                    mutableUpdateCredentialsState.update {
                        ViewModelResult.Success.forEvent(DigitalCodeViewModelState.CredentialsResponseState(result.value))
                    }
                    currentCredentials = result.value
                    logger.info("Successfully got user credentials: ${result.value}")
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    // When creating a code, missing credentials are reported as a state, not as a failure
                    if (isFetchingForCreateCode) {
                        // The failure is wrapped in Success, so an observer must check for the
                        // CredentialsError type instead of waiting for a Failure.
                        val errorState = DigitalCodeViewModelState.CredentialsError
                        mutableUpdateCredentialsState.update { ViewModelResult.Success.forEvent(errorState) }
                    } else {
                        mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    }
                    logger.error("Error getting user credentials for userId: $userId by alarmId: $alarmId, ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            // Thrown exceptions follow the same create-code rule as AuResult failures.
            if (isFetchingForCreateCode) {
                val errorState = DigitalCodeViewModelState.CredentialsError
                mutableUpdateCredentialsState.update { ViewModelResult.Success.forEvent(errorState) }
            } else {
                mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            }
            logger.error("Error getting user credentials for userId: $userId by alarmId: $alarmId, ${exception.localizedMessage}")
        }
    }

    /**
     * join waits until the credentials fetch has fully finished, state updates included, before
     * the random-code fetch starts, so its result is always published second. For example, if the
     * user has no code, the shared flow goes Success(CredentialsError), then
     * Success(RandomCredentialResponseState). The random-code Job is not joined, so this function
     * returns once that fetch has been launched.
     */
    suspend fun getRandomAndUserCredentials(alarmId: String, userId: String) {
        getAlarmUserCredentials(alarmId, userId, true).join()
        getRandomCredentialByAlarmId(alarmId, userId)
    }

    fun getRandomCredentialByAlarmId(alarmId: String, userId: String): Job = viewModelScope.launch(dispatcher) {
        logger.debug("Getting random credentials for a user $userId with alarmId: $alarmId")
        // Only the random-code flow shows Processing here; updateCredentials keeps its previous
        // value until the result arrives.
        mutableRandomCodeState.update { ViewModelResult.Processing.forEvent() }
        val result = repository.getRandomCredentialByAlarmId(alarmId, userId)
        try {
            when (result) {
                is AuResult.Success -> {
                    // Both flows get the result; the shared one tags it with
                    // RandomCredentialResponseState.
                    mutableRandomCodeState.update { ViewModelResult.Success.forEvent(result.value) }
                    mutableUpdateCredentialsState.update {
                        ViewModelResult.Success.forEvent(DigitalCodeViewModelState.RandomCredentialResponseState(result.value))
                    }
                    logger.info("Successfully got random credentials")
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    mutableRandomCodeState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    logger.error("Error getting random credentials: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            mutableRandomCodeState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            logger.error("Error getting random credentials: ${exception.localizedMessage}")
        }
    }

    /**
     * No Processing state is set before the call, so the shared flow keeps showing whatever the
     * last operation published until the areas arrive.
     */
    fun getSecurityAreas(alarmId: String): Job = viewModelScope.launch(dispatcher) {
        logger.info("Getting alarm hub security areas")
        val result = repository.getAlarmHubSecurityAreas(alarmId)
        try {
            when (result) {
                is AuResult.Success -> {
                    mutableUpdateCredentialsState.update {
                        ViewModelResult.Success.forEvent(DigitalCodeViewModelState.AlarmHubSecurityAreaResponseState(result.value))
                    }
                    // The areas are cached for getAlarmSecurityAreas only after the state has been
                    // published.
                    alarmSecurityAreas = result.value
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    logger.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            logger.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
        }
    }

    /**
     * A null value is logged as an error but still returned, so callers must handle null. This
     * happens before the first successful get, add or update.
     */
    fun getUserCredentials(): CredentialsResponse? {
        if (currentCredentials == null) {
            logger.error("getUserCredentials: currentAlarmCredentials are null")
        }

        return currentCredentials
    }

    /**
     * Returns the cached list, which is empty until a successful getSecurityAreas.
     */
    fun getAlarmSecurityAreas(): List<SecurityArea> {
        return alarmSecurityAreas
    }

    /**
     * Puts the shared flow back to the value it had at construction.
     */
    fun resetUpdateCredentialsState() {
        mutableUpdateCredentialsState.update { ViewModelResult.Success.forEvent(DigitalCodeViewModelState.Initialization) }
    }


    /**
     * With updateCredentialsOnly, the staged body is sent unchanged and the flow shows
     * Success(UpdateUserCredentials) rather than Processing. Otherwise the body is wrapped: a
     * staged {"a":1} is sent as {"credentials":[{"a":1}]}.
     */
    fun updateAlarmUserCredentials(
        alarmId: String,
        credentialsId: String,
        updateCredentialsOnly: Boolean = false
    ): Job = viewModelScope.launch(dispatcher) {
        logger.info("Updating credentials for alarm user by alarmId: $alarmId")

        val request: JsonObject
        if (updateCredentialsOnly) {
            request = updateUserCredentialsRequest
            mutableUpdateCredentialsState.update {
                ViewModelResult.Success.forEvent(DigitalCodeViewModelState.UpdateUserCredentials)
            }
        } else {
            request = JsonObject().apply {
                val credentialsArray = JsonArray()
                credentialsArray.add(updateUserCredentialsRequest)
                add("credentials", credentialsArray)
            }

            mutableUpdateCredentialsState.update { ViewModelResult.Processing.forEvent() }
        }
        // The request is chosen before this call, so later changes to updateUserCredentialsRequest
        // do not affect a call already in progress.
        val result = repository.updateAlarmUserCredentials(
            request,
            alarmId,
            credentialsId
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    mutableUpdateCredentialsState.update {
                        ViewModelResult.Success.forEvent(DigitalCodeViewModelState.CredentialsResponseState(result.value))
                    }
                    currentCredentials = result.value
                    // The response is emitted after the StateFlow update and the cache write, so a
                    // collector of credentialsUpdated can read getUserCredentials and get the new
                    // value.
                    mutableCredentialsUpdated.emit(result.value)
                    logger.info("Successfully updated credentials to user by alarmId: $alarmId")
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error)
                    )
                    mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    // null lets collectors of credentialsUpdated tell a failed update apart from a
                    // successful one without watching the StateFlow.
                    mutableCredentialsUpdated.emit(null)
                    logger.error("Error updating credentials for alarm user by alarm id: $alarmId ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
            mutableUpdateCredentialsState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            mutableCredentialsUpdated.emit(null)
            logger.error("Error updating credentials for alarm user by alarm id: $alarmId ${exception.localizedMessage}")
        }

        // Cleared on every outcome, like the add request, so a later update starts from an empty
        // object.
        updateUserCredentialsRequest = JsonObject()
    }


    /**
     * Tags each Success on the shared updateCredentials flow with the operation that produced it,
     * since add, get, update, delete, random-code and security-area calls all publish there.
     */
    sealed class DigitalCodeViewModelState {
        data class AlarmHubSecurityAreaResponseState(val securityAreas: List<SecurityArea>) :
            DigitalCodeViewModelState()

        data class CredentialsResponseState(val userCredentialsResponse: CredentialsResponse) :
            DigitalCodeViewModelState()

        data class RandomCredentialResponseState(val randomCredentials: RandomCredentialResponse) :
            DigitalCodeViewModelState()

        /**
         * Initialization is the starting and reset value. UpdateUserCredentials is published when
         * an update-only call starts. CredentialsError stands for a failed credentials fetch in
         * the create-code path.
         */
        object Initialization : DigitalCodeViewModelState()
        object UpdateUserCredentials : DigitalCodeViewModelState()
        object CredentialsError : DigitalCodeViewModelState()

        data class DeleteCredentialsResponseState(val messageResponse: MessageResponse) :
            DigitalCodeViewModelState()
    }

    companion object {
        /**
         * this::class inside the companion object is the companion's own class, so the logger is
         * named after the companion rather than the view model.
         */
        private val logger = LoggerFactory.getLogger(this::class.java)

        /**
         * The code must be 4 to 6 characters, all digits: "1234" and "654321" pass, while "123",
         * "1234567" and "12a4" fail. TextUtils.isDigitsOnly uses Character.isDigit, so non-ASCII
         * digit characters also count.
         */
        fun isValidPersonalCode(code: String): Boolean {
            return !code.isBlank() && code.length in 4..6 && TextUtils.isDigitsOnly(code)
        }
    }
}
