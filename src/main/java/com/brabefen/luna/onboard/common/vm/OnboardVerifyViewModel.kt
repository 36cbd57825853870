/*
 * Drives the one-time-code screen of onboarding: it holds the screen's state in a single state
 * flow, sends the entered code for checking and resends the code on request. Construction reads
 * the time of the last send for this identifier from encrypted preferences to resume or clear a
 * 60-second resend countdown. A successful check ends in one of several one-time events, chosen by
 * the flow type, or completes a login session. Resending replaces the step token held here, so a
 * later check sends the newest one. HTTP status codes from failed calls are mapped to dialog or
 * navigation flags on the state.
 */
package com.brabefen.luna.onboard.common.vm

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.dto.OnboardResendType
import com.brabefen.luna.onboard.dto.StepTokenResponse
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.net.HttpURLConnection
import java.util.Timer
import java.util.concurrent.TimeUnit

@HiltViewModel(assistedFactory = OnboardVerifyViewModelFactory::class)
class OnboardVerifyViewModel @AssistedInject constructor(
    @Assisted("stepToken") var stepToken: String,
    @Assisted("identifier") val identifier: String,
    @Assisted("showFrequentOperation") var showFrequentOperation: Boolean,
    @Assisted("requireRecaptcha") val requireRecaptcha: Boolean,
    @Assisted("onboardFlowType") val onboardFlowType: OnboardFlowType,
    private val userSettingRepository: UserSettingRepository,
    private val userRepository: UserRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    private val recaptchaHelper: RecaptchaHelper,
    application: Application
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(OnboardVerifyViewModel::class.java)
    }

    /**
     * The countdown task; holds at most one timer, because startTimerDown cancels the previous one
     * before it makes a new one.
     */
    private var timer: Timer? = null

    /**
     * Single source of screen state; every change goes through update, which also lets the timer
     * thread write to it.
     */
    private val mutableUiState = MutableStateFlow(OTPUiState.initState())
    val uiState: StateFlow<OTPUiState> = mutableUiState.asStateFlow()

    init {
        CountdownEncryptSharedPreferences.init(application)

        // Seconds since the last send was saved for this identifier, read under a key built from
        // it.
        val elapsedTime = getElapsedTime(identifier)
        // TimeUnit.SECONDS.toSeconds(60) is just 60. A send 75 seconds ago shows no countdown,
        // while one 20 seconds ago resumes it with 40 seconds left.
        if (elapsedTime >= TimeUnit.SECONDS.toSeconds(60)) {
            mutableUiState.update { currentUiState ->
                currentUiState.copy(countTime = "")
            }
        } else {
            startTimerDown(elapsedTime)
        }

        // When the frequent-operation dialog is not shown, the countdown restarts from the full 60
        // seconds and the send time is stored now. Because startTimerDown cancels any timer
        // started just above, this restart replaces that resumed countdown.
        if (showFrequentOperation) {
            showFrequentOperationDialog()
        } else {
            startTimerDown(0)
            saveCountdownTime(identifier)
        }
    }

    /**
     * Each identifier gets its own key, so the countdowns for different numbers do not share a
     * stored time.
     */
    private fun getCountdownKey(phoneNum: String) = "countdown_key_$phoneNum"

    /**
     * The stored value is in milliseconds and is cut down to whole seconds here.
     */
    private fun getElapsedTime(phoneNum: String): Long =
        TimeUnit.MILLISECONDS.toSeconds(CountdownEncryptSharedPreferences.getElapsedTime(getCountdownKey(phoneNum)))

    private fun saveCountdownTime(phoneNum: String) {
        // Stores the elapsedRealtime clock, which counts from boot and does not change when the
        // wall clock is set.
        CountdownEncryptSharedPreferences.saveElapsedRealtime(getCountdownKey(phoneNum), SystemClock.elapsedRealtime())
    }

    suspend fun completeSession(sessionResult: StepTokenResponse) {
        // The new access token is stored before user info is fetched. Only after that are the user
        // written, set as current and marked validated.
        LunaConfig.getConfig().accessToken = sessionResult.accessToken
        // If no user is returned, verifying ends and the common error alert is shown.
        userRepository.updateAndGetUserInfo()?.let { users ->
            users.writeToDB()
            User.setCurrentUser(users)
            BrabeFenUtils.fullyValidated()
            mutableUiState.update { currentUiState ->
                currentUiState.copy(verifying = false, oneTimeEvent = OneTimeEvent.PhoneVerified())
            }
        } ?: mutableUiState.update { currentUiState ->
            currentUiState.copy(showCommonErrorAlert = true, verifying = false)
        }
    }

    /**
     * Counts down from 60 minus elapsedSeconds and writes the remaining seconds as text on a
     * background timer thread. Because the timer has no initial delay, the first tick runs at once
     * and already subtracts one. For example, elapsedSeconds 20 starts at 40, and the first value
     * shown is 39. At zero or below, countTime becomes empty.
     */
    fun startTimerDown(elapsedSeconds: Long) {
        var remainingTime = 60 - elapsedSeconds
        timer?.cancel()
        timer = kotlin.concurrent.timer(period = 1000) {
            remainingTime -= 1
            if (remainingTime <= 0) {
                // Inside the timer action this cancels the current task, which stops the ticks.
                cancel()
                mutableUiState.update { uiState ->
                    uiState.copy(countTime = "")
                }
            } else {
                mutableUiState.update { uiState ->
                    uiState.copy(countTime = remainingTime.toString())
                }
            }
        }
    }

    fun showFrequentOperationDialog() {
        mutableUiState.update { uiState ->
            uiState.copy(isShowFrequentOperation = true)
        }
    }

    fun dismissQuitDialog() {
        mutableUiState.update { uiState ->
            uiState.copy(isQuitDialogShown = false)
        }
    }

    /**
     * Clears expired countdown entries from the preferences and stops the timer, so no tick writes
     * state once the view model is gone.
     */
    override fun onCleared() {
        CountdownEncryptSharedPreferences.clearExpiredData()
        timer?.cancel()
        super.onCleared()
    }

    @Suppress("LongMethod")
    fun doValidation() {
        // verifying is set before the coroutine starts, so the flag is already on when this method
        // returns.
        mutableUiState.update { uiState ->
            uiState.copy(verifying = true)
        }
        viewModelScope.launch(dispatcher) {
            // The code is the digit slots joined in order; empty slots add nothing, so a partly
            // filled list sends a shorter code.
            val code = mutableUiState.value.stringList.joinToString("")
            val result = userSettingRepository.phoneValidate(stepToken, identifier, code)
            when (result) {
                is AuResult.Success -> {
                    logger.debug("Phone validate return success")
                    // Login and signup open a session at once. Forget-password passes the returned
                    // step token on in PhoneVerified.
                    when (onboardFlowType) {
                        OnboardFlowType.LOGIN, OnboardFlowType.SIGNUP -> {
                            completeSession(result.value)
                        }

                        OnboardFlowType.FORGET_PASSWORD -> {
                            mutableUiState.update { uiState ->
                                uiState.copy(
                                    verifying = false,
                                    oneTimeEvent = OneTimeEvent.PhoneVerified(result.value.stepToken)
                                )
                            }
                        }

                        OnboardFlowType.THIRD_PARTY -> {
                            with(result.value) {
                                // A returned step token is checked first and leads to the
                                // welcome-back screen; an access token is used only when the step
                                // token is empty.
                                if (stepToken.isNotEmpty()) {
                                    mutableUiState.update { uiState ->
                                        uiState.copy(
                                            verifying = false,
                                            oneTimeEvent = OneTimeEvent.NavigateWelcomeBack(result.value.stepToken)
                                        )
                                    }
                                } else if (accessToken.isNotEmpty()) {
                                    completeSession(result.value)
                                }
                            }
                        }

                        else -> {
                        }
                    }
                }

                is AuResult.Failure -> {
                    val error = result.error
                    logger.error("Phone validate return error: $error")
                    if (error is HttpException) {
                        // 409 marks the code as wrong, 428 leads to the account-exists screen, and
                        // any other status or non-HTTP error shows the common alert. Every branch
                        // clears verifying.
                        when (error.code()) {
                            HttpURLConnection.HTTP_CONFLICT -> {
                                mutableUiState.update { uiState ->
                                    uiState.copy(incorrectVerifyCode = true, verifying = false)
                                }
                            }

                            428 -> {
                                mutableUiState.update { uiState ->
                                    uiState.copy(
                                        verifying = false,
                                        oneTimeEvent = OneTimeEvent.NavigateAccountExists
                                    )
                                }
                            }

                            else -> {
                                mutableUiState.update { uiState ->
                                    uiState.copy(showCommonErrorAlert = true, verifying = false)
                                }
                            }
                        }
                    } else {
                        mutableUiState.update { uiState ->
                            uiState.copy(showCommonErrorAlert = true, verifying = false)
                        }
                    }
                }
            }
        }
    }

    fun onDismissErrorAlert() {
        mutableUiState.update { uiState ->
            uiState.copy(showCommonErrorAlert = false)
        }
    }

    fun resendSMS(onboardResendType: OnboardResendType = OnboardResendType.SMS) {
        mutableUiState.update { uiState ->
            uiState.copy(resending = true)
        }
        viewModelScope.launch(dispatcher) {
            // The when is written without an else branch, so every flow type must map to a
            // reCAPTCHA action here. Third-party resends use the login action.
            val action = when (onboardFlowType) {
                OnboardFlowType.LOGIN, OnboardFlowType.THIRD_PARTY -> RecaptchaExecuteAction.LOGIN
                OnboardFlowType.SIGNUP -> RecaptchaExecuteAction.SIGNUP
                OnboardFlowType.FORGET_PASSWORD -> RecaptchaExecuteAction.FORGET_PASSWORD
            }
            // runCatching turns an exception thrown by the resend call into a failure. Such a
            // failure is handled by the isFailure branch below, apart from the Success and Failure
            // results the repository returns.
            val runCatching = runCatching {
                userSettingRepository.phoneValidation(
                    stepToken = stepToken,
                    identifier = identifier,
                    recaptchaHelper = recaptchaHelper,
                    useRecaptcha = requireRecaptcha,
                    captchaAction = action,
                    onboardResendType = onboardResendType
                )
            }
            if (runCatching.isSuccess) {
                val result = runCatching.getOrThrow()
                if (result is AuResult.Success) {
                    mutableUiState.update { uiState ->
                        uiState.copy(resending = false)
                    }
                    // A successful resend restarts the 60-second countdown and saves the new send
                    // time. It then keeps the returned step token, which doValidation sends next.
                    startTimerDown(0)
                    saveCountdownTime(identifier)
                    stepToken = result.value.stepToken
                } else if (result is AuResult.Failure) {
                    logger.error("resend sms failure ${result.error}")
                    if (result.error is HttpException) {
                        when ((result.error as HttpException).code()) {
                            // 429 opens the frequent-operation dialog rather than the common error
                            // alert.
                            429 -> {
                                mutableUiState.update { uiState ->
                                    uiState.copy(isShowFrequentOperation = true, resending = false)
                                }
                            }

                            else -> {
                                mutableUiState.update { uiState ->
                                    uiState.copy(showCommonErrorAlert = true, resending = false)
                                }
                            }
                        }
                    } else {
                        mutableUiState.update { uiState ->
                            uiState.copy(showCommonErrorAlert = true, resending = false)
                        }
                    }
                }
            }
            if (runCatching.isFailure) {
                mutableUiState.update { uiState ->
                    uiState.copy(showCommonErrorAlert = true, resending = false)
                }
            }
        }
    }

    fun resetFrequentOperation() {
        mutableUiState.update { uiState ->
            uiState.copy(isShowFrequentOperation = false)
        }
    }

    /**
     * Empties all six digit slots as well as clearing the wrong-code flag, so the user types a new
     * code from the start.
     */
    fun resetIncorrectVerifyCode() {
        mutableUiState.update { uiState ->
            uiState.copy(stringList = listOf("", "", "", "", "", ""), incorrectVerifyCode = false)
        }
    }

    fun showQuitDialog() {
        mutableUiState.update { uiState ->
            uiState.copy(isQuitDialogShown = true)
        }
    }

    /**
     * index must be within the current slot list, which has six entries after a reset. Any other
     * index throws IndexOutOfBoundsException from the list set.
     */
    fun updateCode(index: Int, str: String) {
        mutableUiState.update { uiState ->
            uiState.copy(stringList = mutableUiState.value.stringList.toMutableList().apply {
                this[index] = str
            }.toList())
        }
    }

    /**
     * Events for the screen to act on once, such as navigation. The step tokens default to empty,
     * which is what login and signup completion send.
     */
    sealed interface OneTimeEvent {
        data class PhoneVerified(val stepToken: String = "") : OneTimeEvent

        data class NavigateWelcomeBack(val stepToken: String = "") : OneTimeEvent

        data object NavigateAccountExists : OneTimeEvent

        data object NONE : OneTimeEvent
    }
}
