/*
 * Runs the forgot-password flow for a phone number: it loads the country list when created, opens
 * a recovery session, requests a verification code unless one was sent within the last minute, and
 * later submits the new password with a step token. Dialog, banner and hint flags live in one
 * immutable state in a StateFlow, and each change copies it through update. Outcomes the screen
 * should handle once (processing, sent, failure, loading) go through an unbuffered channel read as
 * a flow. Network work runs in viewModelScope on the injected IO dispatcher.
 */
package com.brabefen.luna.onboard.forgotpwd.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.onboard.dto.ReCaptchaResponse
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.phone.AppFlowType
import com.brabefen.luna.utils.phone.CountryBean
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class ForgotMyPwdViewModel @Inject constructor(
    application: Application,
    private val userSettingRepository: UserSettingRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    private val recaptchaHelper: RecaptchaHelper,
    private val fetchAllCountriesUseCase: FetchAllCountriesUseCase
) : ViewModel() {

    /**
     * Every change below uses update with copy, so fields a call does not name keep their current
     * values.
     */
    private val uiStateFlow: MutableStateFlow<ForgotMyPwdUiState> = MutableStateFlow(ForgotMyPwdUiState.initState())

    val uiState: StateFlow<ForgotMyPwdUiState> = uiStateFlow.asStateFlow()

    /**
     * Channel() with no capacity is a rendezvous channel: each send suspends until the collector
     * takes the event, and receiveAsFlow hands each event to only one collector, so events are
     * neither replayed nor buffered.
     */
    private val eventChannel: Channel<OneTimeEvent> = Channel()
    val eventFlow: Flow<OneTimeEvent> = eventChannel.receiveAsFlow()

    /**
     * This is the application context, which outlives any activity; it is used only for string
     * lookups and for the countries use case.
     */
    @SuppressLint("StaticFieldLeak")
    private val context: Context = application.applicationContext

    private var countries = emptyList<CountryBean>()

    init {
        // Replaces the whole state with a fresh ForgotMyPwdUiState holding the placeholder hint,
        // rather than copying the initState value.
        uiStateFlow.update {
            ForgotMyPwdUiState(phoneNumberHint = context.getString(R.string.setup_create_account_phone_number_placeholder))
        }
        // Runs in its own coroutine, so the country list starts loading as soon as the view model
        // exists.
        getAllCountries()
    }

    /**
     * Called from sendPhoneVerificationCode's coroutine with the session's step token and
     * recaptcha flag. On success the event carries the step token from this validation response,
     * not the session's.
     */
    suspend fun validatePhone(identifier: String, sessionResult: ReCaptchaResponse) {
        val phoneValidateResult = userSettingRepository.phoneValidation(
            sessionResult.stepToken,
            identifier,
            recaptchaHelper,
            sessionResult.requireReCaptcha,
            RecaptchaExecuteAction.FORGET_PASSWORD
        )
        when (phoneValidateResult) {
            is AuResult.Success -> {
                LOGGER.debug("Forgot password validation return success")
                val stepTokenResponse = phoneValidateResult.value

                eventChannel.send(
                    OneTimeEvent.PhoneVerificationSent(
                        stepTokenResponse.stepToken,
                        identifier,
                        requireRecaptcha = sessionResult.requireReCaptcha
                    )
                )
            }

            is AuResult.Failure -> {
                val ex = phoneValidateResult.error
                LOGGER.error("Forgot password validation error: $ex")
                // The failure event is sent before the alert flag is set. A 403 opens the request
                // alert, and every other error, HTTP or not, shows the common error.
                eventChannel.send(OneTimeEvent.PhoneVerificationFailure)
                if (ex is HttpException && ex.code() == 403) {
                    uiStateFlow.update { it.copy(showRequestAlert = true) }
                } else showCommonError()
            }
        }
    }

    /**
     * Maps HTTP status codes from the session request. For example, 429 opens the
     * frequent-operation dialog, 404 opens the request alert, and 500 falls through to the common
     * error.
     */
    private fun handleRequestError(errorCode: Int) {
        when (errorCode) {
            429 -> {
                uiStateFlow.update { it.copy(isShowFrequentOperation = true) }
            }
            404 -> uiStateFlow.update { it.copy(showRequestAlert = true) }
            else -> showCommonError()
        }
    }

    fun dismissCommonError() {
        uiStateFlow.update { it.copy(showCommonError = false) }
    }

    fun dismissRegionCodeSelector() {
        uiStateFlow.update { it.copy(showRegionCodeAlerts = false) }
    }

    fun dismissRequestAlert() {
        uiStateFlow.update { it.copy(showRequestAlert = false) }
    }

    /**
     * The loading flag is turned on, then off again in both branches before the state changes.
     */
    fun getAllCountries() {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(OneTimeEvent.FetchCountriesLoading(true))
            val (list, default) = fetchAllCountriesUseCase.invoke(context, AppFlowType.FORGOT_PASSWORD)
            // Both halves of the use case's pair must be non-null. If either is null, the list is
            // not applied and the common error is shown.
            if (list != null && default != null) {
                eventChannel.send(OneTimeEvent.FetchCountriesLoading(false))
                uiStateFlow.update { it.copy(countryList = list, defaultCountry = default) }
            } else {
                eventChannel.send(OneTimeEvent.FetchCountriesLoading(false))
                showCommonError()
            }
        }
    }

    fun onBannerDismiss() {
        setBannerState(false)
    }

    fun onDismissNotFoundPhone() {
        uiStateFlow.update { it.copy(showNotFoundPhone = false) }
    }

    /**
     * A focused field shows the no-country hint; losing focus restores the placeholder that init
     * sets.
     */
    fun onPhoneNumberHintChange(isFocused: Boolean) {
        if (isFocused) {
            uiStateFlow.update { it.copy(phoneNumberHint = context.getString(R.string.default_phone_number_no_country_hint)) }
        } else uiStateFlow.update {
            it.copy(
                phoneNumberHint = context.getString(R.string.setup_create_account_phone_number_placeholder)
            )
        }
    }

    fun resetFrequentOperation() {
        uiStateFlow.update { it.copy(isShowFrequentOperation = false) }
    }

    /**
     * resetPassword sends a processing event, then a success or failure event. On failure the
     * common-error flag is set before the failure event is sent.
     */
    fun resetPassword(stepToken: String, password: String, confirm: String) {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(OneTimeEvent.UpdatePwdProcessing)
            val updatePwdResult = userSettingRepository.updatePassword(
                stepToken = stepToken,
                password = password,
                confirm = confirm
            )
            when (updatePwdResult) {
                is AuResult.Success -> {
                    LOGGER.debug("Reset Pwd Validate Return success")
                    eventChannel.send(OneTimeEvent.UpdatePwdSuccess)
                }

                is AuResult.Failure -> {
                    val ex = updatePwdResult.error
                    LOGGER.error("Reset Pwd Validate return error: $ex")
                    showCommonError()
                    eventChannel.send(OneTimeEvent.UpdatePwdFailure)
                }
            }
        }
    }


    /**
     * Opens a session, then either reuses a recent code or asks for a new one through
     * validatePhone, which runs inside this same coroutine.
     */
    fun sendPhoneVerificationCode(identifier: String) {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(OneTimeEvent.PhoneVerificationProcessing)

            // The literal "phone" names the recovery channel; the identifier is the number
            // entered.
            val sessionResult = userSettingRepository.forgotPasswordSession("phone", identifier)
            when (sessionResult) {
                is AuResult.Failure -> {
                    val error = sessionResult.error
                    LOGGER.error("Forgot password session error: $error")
                    eventChannel.send(OneTimeEvent.PhoneVerificationFailure)

                    // Only HTTP errors carry a status code for handleRequestError; any other
                    // exception shows the common error.
                    if (error is HttpException) {
                        handleRequestError(error.code())
                    } else showCommonError()
                    return@launch
                }

                is AuResult.Success -> {
                    LOGGER.debug("Forgot password session return success")
                    val sessionData = sessionResult.value
                    when {
                        // A successful response with an empty step token is still treated as a
                        // failure, because later steps need that token.
                        sessionData.stepToken.isEmpty() -> {
                            LOGGER.error("Forgot password validation return empty step token")
                            eventChannel.send(OneTimeEvent.PhoneVerificationFailure)
                            showCommonError()
                        }

                        else -> {
                            // A code sent within the last minute is still valid, so skip requesting a new one
                            val elapsedTime = getElapsedTime(identifier)
                            // TimeUnit.SECONDS.toSeconds(60) is just 60. An elapsed time of 0
                            // means there is no countdown. For example, 45 seconds elapsed sends
                            // the event with showFrequentOperation set and requests no new code,
                            // while 75 seconds calls validatePhone.
                            if (elapsedTime != 0L && elapsedTime < TimeUnit.SECONDS.toSeconds(60)) {
                                eventChannel.send(
                                    OneTimeEvent.PhoneVerificationSent(
                                        sessionData.stepToken,
                                        identifier,
                                        showFrequentOperation = true,
                                        requireRecaptcha = sessionData.requireReCaptcha
                                    )
                                )
                            } else validatePhone(identifier, sessionData)
                        }
                    }
                }
            }
        }
    }

    fun setBannerState(show: Boolean) {
        uiStateFlow.update { it.copy(isBannerShown = show) }
    }

    fun showCommonError() {
        uiStateFlow.update { it.copy(showCommonError = true) }
    }

    fun showRegionCodeSelector() {
        uiStateFlow.update { it.copy(showRegionCodeAlerts = true) }
    }

    /**
     * The key includes the number, so each phone number has its own countdown.
     */
    private fun countdownKey(phoneNum: String) = "countdown_key_$phoneNum"

    private fun getElapsedTime(phoneNum: String): Long {
        val key = countdownKey(phoneNum)
        // The stored value is converted from milliseconds with truncation, so 59999 becomes 59 and
        // anything under 1000 becomes 0, which the caller treats as no countdown.
        return TimeUnit.MILLISECONDS.toSeconds(CountdownEncryptSharedPreferences.getElapsedTime(key))
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(ForgotMyPwdViewModel::class.java)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Event
    ////////////////////////////////////////////////////////////////////////////////////////////////
    sealed class OneTimeEvent {
        /**
         * showFrequentOperation is true only when an earlier code is reused within the one-minute
         * window.
         */
        data class PhoneVerificationSent(
            val stepToken: String,
            val identifier: String,
            val showFrequentOperation: Boolean = false,
            val requireRecaptcha: Boolean,
        ) : OneTimeEvent()

        data object PhoneVerificationProcessing : OneTimeEvent()

        data object PhoneVerificationFailure : OneTimeEvent()

        data object UpdatePwdProcessing : OneTimeEvent()
        data object UpdatePwdSuccess : OneTimeEvent()
        data object UpdatePwdFailure : OneTimeEvent()

        /**
         * Sent with true when the country fetch starts and false when it ends, whether or not it
         * succeeded.
         */
        data class FetchCountriesLoading(
            val isShowed: Boolean = false
        ) : OneTimeEvent()
    }
}
