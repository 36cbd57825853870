/*
 * Drives the login screen: it turns phone, Google and WeChat sign-ins into server login calls and
 * routes each result to success, verification or error handling. Two outputs carry results to the
 * UI. One is a StateFlow of LoginScreenUIState for persistent flags such as error dialogs and
 * country data, which dismiss or reset methods clear again. The other is a channel of one-shot
 * ViewState events for navigation and loading. Phone logins that need verification consult a
 * per-number countdown stored through CountdownEncryptSharedPreferences to decide whether to
 * request a new code or reuse the current step token.
 */
package com.brabefen.luna.onboard.login.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.onboard.common.usecase.LoginGoogleCancellationException
import com.brabefen.luna.onboard.common.usecase.PrivacyMessageUseCase
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.onboard.dto.LoginResponse
import com.brabefen.luna.onboard.dto.OnboardLoginType
import com.brabefen.luna.onboard.dto.VerifyType
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState.ViewState
import com.brabefen.luna.onboard.usecase.FetchAllCountriesUseCase
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.phone.AppFlowType
import com.pelnetro.design.composables.CheckboxState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Hilt-injected view model; the dispatcher is applied explicitly to most launches, while
 * loginWithGoogle and onPrivacyClick run on viewModelScope's default dispatcher.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    application: Application,
    private val userSettingRepository: UserSettingRepository,
    private val userRepository: UserRepository,
    private val signInWithGoogleDelegate: SignInWithGoogleDelegate,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    private val recaptchaHelper: RecaptchaHelper,
    private val privacyMessageUseCase: PrivacyMessageUseCase,
    private val thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper,
    private val fetchAllCountriesUseCase: FetchAllCountriesUseCase
): ViewModel() {
    /**
     * Channel() with no capacity is a rendezvous channel, so each send suspends until the screen
     * collects the event; a launched coroutine therefore waits while nothing is collecting.
     */
    private val eventChannel = Channel<ViewState>()

    /**
     * receiveAsFlow hands each event to exactly one collector, so two collectors would split
     * events between them rather than both seeing every one.
     */
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Every state change goes through update with copy, which keeps the other fields of the
     * current state intact.
     */
    private var mutableUiState = MutableStateFlow(LoginScreenUIState())
    var uiState: StateFlow<LoginScreenUIState> = mutableUiState.asStateFlow()

    /**
     * Only the application context is kept, so holding it in the view model does not pin an
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private val context = application.applicationContext

    /**
     * Passed as the click callback into the privacy message, so taps inside that text become
     * PrivacyClick events carrying the tapped URL.
     */
    private fun onPrivacyClick(privacyUrl: String) {
        viewModelScope.launch {
            eventChannel.send(LoginScreenUIState.ViewState.PrivacyClick(privacyUrl))
        }
    }

    /**
     * The preferences store is initialised before any countdown lookup, which getElapsedTime
     * relies on; the initial state is then built and the country list fetch starts.
     */
    init {
        CountdownEncryptSharedPreferences.init(application)
        mutableUiState.update {
            LoginScreenUIState(
                phoneNumberHint = context.getString(R.string.setup_create_account_phone_number_placeholder),
                privacyMessage = privacyMessageUseCase.invoke(onClickUrl = ::onPrivacyClick),
                isWechatInstalled = thirdPartyAccountAuthHelper.isThirdPartyAppInstalled(application)
            )
        }
        getAllCountries()
    }
    /**
     * Shared by the WeChat and Google paths; the server's identifierType string decides which
     * provider the credential is checked against.
     */
    private fun onContinueSubmitWithThirdParty(
        identifierType: String,
        identifier: String,
        credential: String
    ) {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(
                ViewState.Loading(true, R.string.setup_login_account_loading)
            )
            // The install ID is sent as installID with every login request, here and in
            // loginWithPhone.
            val deviceId = Prefs.getInstallID()
            when (val loginResponse = userSettingRepository.login(
                identifierType = identifierType,
                identifier = identifier,
                credential = credential,
                installID = deviceId
            )) {
                is AuResult.Success -> {
                    // needIdentifier is checked before needVerify, so a response with both flags
                    // navigates to the third-party identifier step and skips verification.
                    if (loginResponse.value.needIdentifier) {
                        eventChannel.send(
                            ViewState.NavigateThirdParty(
                            identifier = identifier,
                            credential = credential,
                            stepToken = loginResponse.value.stepToken
                        )
                        )
                    } else if (loginResponse.value.needVerify) {
                        // From the verify options, only the first phone-type entry is used; its
                        // first value becomes the number that is verified and keyed for the
                        // countdown.
                        val response = loginResponse.value
                        val type = response.verifyTypes.firstOrNull {
                            it.type == VerifyType.PHONE.type
                        }
                        // With no phone-type entry, or a null value, an empty string is passed on
                        // as the identifier.
                        val number = type?.value?.first() ?: ""
                        handleVerifyRequired(number, response)
                    } else {
                        handleLoginSuccess(loginResponse.value)
                    }
                }
                is AuResult.Failure -> {
                    handleError(loginResponse.error)
                }
            }
        }
    }
    /**
     * Maps an HTTP status to UI feedback. 429 shows the frequent-operation notice, 409 sends a
     * Failure event, and 403 shows the attempts-limit dialog. Every other code shows the common
     * error.
     */
    suspend fun handleHttpException(errorCode: Int) {
        when (errorCode) {
            429 -> {
                mutableUiState.update {
                    it.copy(
                        isShowFrequentOperation = true
                    )
                }
            }
            409 -> {
                eventChannel.send(
                    ViewState.Failure
                )
            }
            403 -> {
                mutableUiState.update {
                    it.copy(
                        isShowAttemptsReachLimit = true
                    )
                }
            }
            else -> {
                mutableUiState.update {
                    it.copy(
                        showCommonError = true
                    )
                }
            }
        }
    }

    /**
     * Loading is turned off first, so every failure path clears the spinner before its feedback is
     * shown. A null error or any non-HTTP throwable falls to the common error.
     */
    suspend fun handleError(error: Throwable?) {
        LOG.error("loginResponse error is $error")
        eventChannel.send(ViewState.Loading(false))
        when (error) {
            is HttpException -> {
                handleHttpException(error!!.code())
            }
            else -> {
                mutableUiState.update {
                    it.copy(
                        showCommonError = true
                    )
                }
            }
        }
    }

    /**
     * Chooses between requesting a fresh verification code and reusing the login step token while
     * a recent code is still in its cooldown.
     */
    private suspend fun handleVerifyRequired(
        identifier: String,
        loginResponse: LoginResponse
    ) {
        val elapsedTime = getElapsedTime(identifier)
        // TimeUnit.SECONDS.toSeconds(60) is simply 60. For example, 45 seconds since the last
        // request gives NeedVerify with the login step token and showFrequentOperation set to
        // true. At 75 seconds, or when the lookup gives 0, a new code is requested.
        if (elapsedTime == 0L || elapsedTime >= TimeUnit.SECONDS.toSeconds(60)) {
            validatePhoneNumber(identifier, loginResponse)
        } else {
            // A code was requested less than a minute ago, go straight to verification
            eventChannel.send(
                ViewState.NeedVerify(
                    stepToken = loginResponse.stepToken,
                    identifier = identifier,
                    showFrequentOperation = true,
                    requireRecaptcha = loginResponse.requireReCaptcha,
                )
            )
        }
    }

    /**
     * Steps run in order: store the access token, fetch the user, write it to the database, make
     * it the current user, mark the account fully validated, then emit LoginSuccess.
     */
    private suspend fun handleLoginSuccess(loginResponse: LoginResponse) {
        LunaConfig.getConfig().setAccessToken(loginResponse.accessToken)
        // If no user info comes back, nothing is written and the common error is shown instead
        // of LoginSuccess, though the access token is already set.
        userRepository.updateAndGetUserInfo()?.let {
            it.writeToDB()
            User.setCurrentUser(it)
            BrabeFenUtils.fullyValidated()
            eventChannel.send(ViewState.LoginSuccess)
        } ?: mutableUiState.update { it.copy(showCommonError = true) }
    }

    fun dismissAttemptsLimitError() {
        mutableUiState.update {
            it.copy(
                isShowAttemptsReachLimit = false
            )
        }
    }

    fun dismissCommonError() {
        mutableUiState.update {
            it.copy(
                showCommonError = false
            )
        }
    }

    fun dismissCountryCodeSelector() {
        mutableUiState.update {
            it.copy(
                showCountryCodeAlerts = false
            )
        }
    }

    /**
     * The identifier is the plain concatenation of code and number, e.g. "+1" and "2025550123"
     * give "+12025550123". The same string is used as the countdown key. Unlike the third-party
     * path, needIdentifier is not checked here.
     */
    fun loginWithPhone(countryCode: String, phoneNumber: String, password: String) {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(
                ViewState.Loading(true, R.string.setup_login_account_loading)
            )
            val loginResponse = userSettingRepository.login(
                identifierType = IdentifierType.PHONE.type,
                identifier = countryCode + phoneNumber,
                credential = password,
                installID = Prefs.getInstallID()
            )
            when (loginResponse) {
                is AuResult.Success -> {
                    val response = loginResponse.value
                    if (response.needVerify) {
                        handleVerifyRequired(countryCode + phoneNumber, response)
                    } else {
                        handleLoginSuccess(loginResponse.value)
                    }
                }
                is AuResult.Failure -> {
                    handleError(loginResponse.error)
                }
            }
        }
    }

    /**
     * On success the NeedVerify event carries the step token from the validation response, not the
     * login one, while requireRecaptcha still comes from the login response.
     */
    private suspend fun validatePhoneNumber(identifier: String, loginResponse: LoginResponse) {
        val validationResponse = userSettingRepository.phoneValidation(
            stepToken = loginResponse.stepToken,
            identifier = identifier,
            recaptchaHelper = recaptchaHelper,
            useRecaptcha = loginResponse.requireReCaptcha,
            captchaAction = RecaptchaExecuteAction.LOGIN
        )
        when (validationResponse) {
            is AuResult.Success -> {
                eventChannel.send(
                    ViewState.NeedVerify(
                        stepToken = validationResponse.value.stepToken,
                        identifier = identifier,
                        showFrequentOperation = false,
                        requireRecaptcha = loginResponse.requireReCaptcha,
                    )
                )
            }
            is AuResult.Failure -> {
                // A failed validation only logs and shows the common error; no Loading(false)
                // event is sent on this path.
                LOG.error("validationResponse error is ${validationResponse.error}")
                mutableUiState.update {
                    it.copy(
                        showCommonError = true
                    )
                }
            }
        }
    }

    /**
     * One countdown entry per identifier string, so differently formatted forms of the same number
     * get separate countdowns.
     */
    private fun countdownKey(phoneNum: String) = "countdown_key_$phoneNum"

    /**
     * The stored elapsed milliseconds are truncated to whole seconds, so 59,999 ms reads as 59 and
     * still counts as inside the cooldown.
     */
    private fun getElapsedTime(phoneNum: String): Long {
        return TimeUnit.MILLISECONDS.toSeconds(
            CountdownEncryptSharedPreferences.getElapsedTime(countdownKey(phoneNum))
        )
    }
    /**
     * The use case returns a pair of country list and default country. Both halves must be
     * non-null, or loading is cleared and the common error is shown without touching the existing
     * country fields.
     */
    fun getAllCountries() {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(ViewState.Loading(true))
            val pair = fetchAllCountriesUseCase.invoke(
                context = context,
                flowType = AppFlowType.SIGN_IN
            )
            if (pair.first == null || pair.second == null) {
                eventChannel.send(ViewState.Loading(false))
                mutableUiState.update {
                    it.copy(
                        showCommonError = true
                    )
                }
                return@launch
            }
            // Builds name-to-dial-code pairs from the same list that is stored unchanged as
            // countryList.
            val regionCodePairList = pair.first!!.map {
                it.name to it.dialCode
            }
            val countryList = pair.first!!
            val defaultCountry = pair.second!!
            eventChannel.send(ViewState.Loading(false))
            mutableUiState.update {
                it.copy(
                    regionCodePairList = regionCodePairList,
                    countryList = countryList,
                    defaultCountry = defaultCountry
                )
            }
        }
    }
    /**
     * The isPerformingAction flag blocks a second Google sign-in while one is underway. Because
     * the flag is read and set in the same coroutine before signIn suspends, two taps cannot both
     * pass the check.
     */
    fun loginWithGoogle(mContext: Context) {
        viewModelScope.launch {
            if (mutableUiState.value.isPerformingAction) {
                LOG.warn("loginWithGoogle is performing")
                return@launch
            }
            mutableUiState.update { it.copy(isPerformingAction = true) }
            when (val result = signInWithGoogleDelegate.signIn(mContext)) {
                is AuResult.Success -> {
                    loginWithType(
                        OnboardLoginType.Google(
                            identifier = LoginType.GOOGLE.value,
                            credential = result.value
                        )
                    )
                }
                is AuResult.Failure -> {
                    // A LoginGoogleCancellationException is treated as the user backing out, so no
                    // error is shown for it.
                    if (result.error !is LoginGoogleCancellationException) {
                        LOG.error(" ${result.error}")
                        mutableUiState.update {
                            it.copy(
                                showCommonError = true
                            )
                        }
                    }
                }
            }
            // loginWithType launches its own coroutine and returns at once, so the flag clears
            // when the Google account step ends, before the server login completes.
            mutableUiState.update { it.copy(isPerformingAction = false) }
        }
    }
    /**
     * Dispatches by login type. Phone goes to loginWithPhone, while WeChat and Google share the
     * third-party path and differ only in the identifierType they carry.
     */
    fun loginWithType(onboardLoginType: OnboardLoginType) {
        when (onboardLoginType) {
            is OnboardLoginType.Phone -> {
                loginWithPhone(
                    onboardLoginType.countryCodeValue,
                    onboardLoginType.phoneNumberValue,
                    onboardLoginType.passwordValue
                )
            }
            is OnboardLoginType.Wechat -> {
                onContinueSubmitWithThirdParty(
                    onboardLoginType.identifierType.type,
                    onboardLoginType.identifier,
                    onboardLoginType.credential
                )
            }
            is OnboardLoginType.Google -> {
                onContinueSubmitWithThirdParty(
                    onboardLoginType.identifierType.type,
                    onboardLoginType.identifier,
                    onboardLoginType.credential
                )
            }
        }
    }

    /**
     * Emits AuthFailure through the channel so the screen reacts once, rather than through
     * persistent state.
     */
    fun onAuthError() {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(ViewState.AuthFailure)
        }
    }

    /**
     * A focused field shows the hint without country, an unfocused one the placeholder; the text
     * is resolved from the application context each time.
     */
    fun onPhoneNumberHintChange(isFocused: Boolean) {
        mutableUiState.update {
            it.copy(
                phoneNumberHint = context.getString(
                    if (isFocused) R.string.default_phone_number_no_country_hint
                    else R.string.setup_create_account_phone_number_placeholder
                )
            )
        }
    }

    /**
     * Toggles from the state passed in rather than the stored one. UNCHECKED becomes CHECKED, and
     * any other state becomes UNCHECKED.
     */
    fun onPrivacyCheckStateChange(currentState: CheckboxState) {
        mutableUiState.update {
            val newState = if (currentState == CheckboxState.UNCHECKED) {
                CheckboxState.CHECKED
            } else {
                CheckboxState.UNCHECKED
            }
            it.copy(
                privacyCheckState = newState
            )
        }
    }

    /**
     * NONE is sent as an event so the screen can return to its idle state after handling the
     * previous one.
     */
    fun onResetViewState() {
        viewModelScope.launch(dispatcher) {
            eventChannel.send(ViewState.NONE)
        }
    }

    fun resetFrequentOperation() {
        mutableUiState.update {
            it.copy(
                isShowFrequentOperation = false
            )
        }
    }

    fun showCountryCodeSelector() {
        mutableUiState.update {
            it.copy(
                showCountryCodeAlerts = true
            )
        }
    }

    /**
     * One logger shared by all instances, used for the error and warning logs above.
     */
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LoginViewModel::class.java)
    }
}
