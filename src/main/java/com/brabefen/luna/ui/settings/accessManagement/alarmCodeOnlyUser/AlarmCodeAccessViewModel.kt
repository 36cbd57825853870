/*
 * Holds the screen state for giving a user access to an alarm by code only, and runs the
 * repository calls that fetch a code and send the invite. Four private flows (code, validity,
 * loading, invite result) are merged into one AlarmCredentialsViewState that the UI reads through
 * state. getRandomCredential asks the repository for a code for the alarm and falls back to a
 * locally generated one on failure; either way it re-runs validatePinCodeFormat so the validity
 * flag follows the code. addUnverifiedUserToAlarm sends the chosen code with the invite and posts
 * the outcome as an event, and resetAddUserState puts that event back to Processing afterwards.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.SecureRandom
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class AlarmCodeAccessViewModel @Inject constructor(
    private val alarmRepository: AlarmRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Each of these four flows starts at the same value as the matching default in
     * AlarmCredentialsViewState, so the merged state and the initial state agree before anything
     * has run.
     */
    private val code = MutableStateFlow("")
    private val isCodeValid = MutableStateFlow(false)
    private val isLoading = MutableStateFlow(false)
    private val addUnverifiedUserResult =
        MutableStateFlow<ViewModelResult<AddUnverifiedUserResponse>>(ViewModelResult.Processing.forEvent<AddUnverifiedUserResponse>())

    private val credentialsState =
        MutableStateFlow<AlarmCredentialsViewState>(AlarmCredentialsViewState())
    /**
     * Read-only view of credentialsState; only the collector in init writes to it.
     */
    val state: StateFlow<AlarmCredentialsViewState> = credentialsState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits whenever any one of the four flows changes, rebuilding the whole view
            // state from the latest value of each, so a single setCode call yields a new state
            // with the other three fields unchanged.
            combine(
                code, isCodeValid, isLoading, addUnverifiedUserResult
            ) { code, isCodeValid, isLoading, addUnverifiedUserResponse ->
                AlarmCredentialsViewState(
                    code = code,
                    isCodeValid = isCodeValid,
                    isLoading = isLoading,
                    addUnverifiedUserResponse = addUnverifiedUserResponse
                )
            }.collect { viewState ->
                credentialsState.update { viewState }
            }
        }
    }

    // Local fallback: 4 to 6 random digits
    fun generateRandomCode(): String {
        val random = SecureRandom()

        // nextInt(3) returns 0, 1 or 2, so the length is 4, 5 or 6; for example a draw of 2 gives
        // six digits.
        val digits = random.nextInt(3) + 4
        val sb = StringBuilder()

        for (digit in 0 until digits) {
            // Each appended value is 0 to 9, and a leading zero is kept because the digits are
            // built as a string, so "0371" is a possible result, and every result passes
            // validatePinCodeFormat.
            sb.append(random.nextInt(10))
        }

        return sb.toString()
    }

    /**
     * The call runs on the injected dispatcher, and the returned Job is the only handle a caller
     * gets; the outcome reaches the UI only through addUnverifiedUserResult.
     */
    fun addUnverifiedUserToAlarm(
        securityArea: SecurityArea?,
        alarmRules: Rule?,
        alarmHub: AlarmHub,
        invitee: User,
        alarmCode: String
    ) = viewModelScope.launch(dispatcher) {
        // The code entered or fetched on this screen is passed to the repository as allowedNumber.
        val addUserResponse = alarmRepository.inviteUnverifiedUserToAlarm(
            selectedSecurityArea = securityArea,
            alarmRules = alarmRules,
            alarmHub = alarmHub,
            user = invitee,
            allowedNumber = alarmCode
        )

        val operationType = OperationType.EVENT
        try {
            when (addUserResponse) {
                is AuResult.Success -> {
                    val operationResponse = addUserResponse.value
                    addUnverifiedUserResult.update {
                        ViewModelResult.Success.forEvent(operationResponse)
                    }
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    val ex = ViewModelException(
                        operationType = operationType,
                        msg = null,
                        cause = addUserResponse.error,
                        suplErrCode =
                        DefaultSupplementalErrorCodeMapper.invoke(addUserResponse.error),
                        tag = null
                    )
                    addUnverifiedUserResult.update {
                        // On failure the UI receives only the exception's localized message, not
                        // the exception itself.
                        ViewModelResult.Failure.forEvent(ex.localizedMessage)
                    }
                    ViewModelResult.Failure(
                        exception = ex
                    )
                }
            }
        } catch (ex: Exception) {
            val exception = ViewModelException(
                operationType = operationType,
                msg = null,
                cause = ex,
                suplErrCode =
                DefaultSupplementalErrorCodeMapper.invoke(ex),
                tag = null
            )
            addUnverifiedUserResult.update {
                ViewModelResult.Failure.forEvent(exception.localizedMessage)
            }
            ViewModelResult.Failure(
                exception = exception
            )
        }
    }

    /**
     * Sets isLoading for the whole fetch and clears it at the end, so the UI can show progress
     * while a code is obtained.
     */
    fun getRandomCredential(alarmId: String) = viewModelScope.launch(dispatcher) {
        isLoading.update { true }
        // The current user's ID is sent along with the alarm ID.
        val portalUserId = User.currentUser().userID
        val randomCredentialResponse =
            alarmRepository.getRandomCredentialByAlarmId(alarmId, portalUserId)

        val operationType = OperationType.EVENT
        try {
            when (randomCredentialResponse) {
                is AuResult.Success -> {
                    val credentialResponse = randomCredentialResponse.value
                    code.update { credentialResponse.value }
                    // The server value goes through the same format check as a typed code, so a
                    // value outside 4 to 6 characters shows as invalid.
                    validatePinCodeFormat(credentialResponse.value)
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    val ex = ViewModelException(
                        operationType = operationType,
                        msg = null,
                        cause = randomCredentialResponse.error,
                        suplErrCode =
                        DefaultSupplementalErrorCodeMapper.invoke(randomCredentialResponse.error),
                        tag = null
                    )
                    logger.info("Failed to generated random credentials from backend\n" + ex.localizedMessage + "\nreturning randomly generated credentials")
                    // The backend failure is only logged; the user still gets a usable code from
                    // generateRandomCode in place of the server one.
                    code.update { generateRandomCode() }
                    // Reads code.value after the update, so it checks the code that was just
                    // generated.
                    validatePinCodeFormat(code.value)
                    ViewModelResult.Failure(
                        exception = ex
                    )
                }
            }
        } catch (ex: Exception) {
            val exception = ViewModelException(
                operationType = operationType,
                msg = null,
                cause = ex,
                suplErrCode =
                DefaultSupplementalErrorCodeMapper.invoke(ex),
                tag = null
            )
            logger.info("Failed to generated random credentials from backend\n" + exception.localizedMessage + "\nreturning randomly generated credentials")
            code.update { generateRandomCode() }
            validatePinCodeFormat(code.value)
            ViewModelResult.Failure(
                exception = exception
            )
        }
        isLoading.update { false }
    }

    fun resetAddUserState() {
        addUnverifiedUserResult.update {
            // Restores the same Processing value the flow started with, so a finished invite
            // result stops showing in state.
            ViewModelResult.Processing.forEvent<AddUnverifiedUserResponse>()
        }
    }

    /**
     * Stores the value without checking it; callers call validatePinCodeFormat themselves to
     * update isCodeValid.
     */
    fun setCode(value: String) {
        code.update { value }
    }

    fun validatePinCodeFormat(code: String) {
        isCodeValid.update {
            // Checks only blankness and length, so "1234" and "12a4" both count as valid, while
            // "123" or four spaces do not.
            !code.isBlank() && code.length in 4..6
        }
    }

    data class AlarmCredentialsViewState(
        val code: String = "",
        val isLoading: Boolean = false,
        val isCodeValid: Boolean = false,
        val addUnverifiedUserResponse: ViewModelResult<AddUnverifiedUserResponse> =
            ViewModelResult.Processing.forEvent<AddUnverifiedUserResponse>()
    )

    private companion object {
        /**
         * Kept in the companion so that one logger serves every instance of the view model.
         */
        val logger: Logger = LoggerFactory.getLogger(this::class.java)
    }
}
