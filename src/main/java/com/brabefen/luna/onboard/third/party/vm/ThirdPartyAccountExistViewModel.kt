/*
 * Handles signing in with an already existing third-party account, first turning a Google sign-in
 * or an externally supplied credential into a login request through
 * onContinueSubmitWithThirdParty. The login response then leads to one of three paths: the screen
 * asking for an identifier, phone verification, or a finished login that stores the access token
 * and the user. Lasting dialog and banner flags live in uiState, while loading and navigation go
 * out once through eventChannel. The UI must clear each flag with its matching dismiss or reset
 * method, or the flag stays true.
 */
package com.brabefen.luna.onboard.third.party.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.onboard.common.usecase.LoginGoogleCancellationException
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.onboard.dto.LoginResponse
import com.brabefen.luna.onboard.dto.VerifyType
import com.brabefen.luna.onboard.login.vm.LoginViewModel
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class ThirdPartyAccountExistViewModel @Inject constructor(
    application: Application,
    private val signInDelegate: SignInWithGoogleDelegate,
    private val userSettingRepository: UserSettingRepository,
    private val userRepository: UserRepository,
    private val recaptchaHelper: RecaptchaHelper,
    private val thirdPartyAuthHelper: ThirdPartyAccountAuthHelper,
) : ViewModel() {
    /**
     * Each error path sets one boolean here. Nothing clears a flag except the matching dismiss or
     * reset method, so a dialog shown from it stays up until the UI calls that method.
     */
    private var mutableUiState = MutableStateFlow(ThirdPartyAccountExistUiState())
    var uiState: StateFlow<ThirdPartyAccountExistUiState> = mutableUiState.asStateFlow()

    /**
     * A Channel built with no capacity is a rendezvous channel, so every send suspends its
     * coroutine until a collector of eventFlow receives it. Each event goes to one collector only.
     */
    private val eventChannel = Channel<ThirdPartyAccountExistViewState>()
    val eventFlow: Flow<ThirdPartyAccountExistViewState> = eventChannel.receiveAsFlow()

    @SuppressLint("StaticFieldLeak")
    private val appContext = application.applicationContext


    init {
        // The install check runs once, when the ViewModel is created. The flag is not refreshed if
        // the app is installed or removed later.
        mutableUiState.update { it.copy(isWechatInstalled = thirdPartyAuthHelper.isThirdPartyAppInstalled(application)) }
    }

    /**
     * For the phone number 123456, the key is "countdown_key_123456". The same number must always
     * give the same key, or handleNeedVerify would not find the running countdown.
     */
    private fun countdownKey(phoneNum: String) = "countdown_key_$phoneNum"

    /**
     * The Google ID token becomes the credential, and the GOOGLE login type value is used as the
     * identifier, with the SOCIAL identifier type.
     */
    fun loginWithGoogle(mContext: Context) {
        viewModelScope.launch {
            when (val result = signInDelegate.signIn(mContext)) {
                is AuResult.Success -> {
                    val idToken = result.value
                    onContinueSubmitWithThirdParty(
                        IdentifierType.SOCIAL.type,
                        LoginType.GOOGLE.value,
                        idToken
                    )
                }
                is AuResult.Failure -> {
                    // A cancellation by the user is ignored without any message. Every other
                    // failure shows the banner. AuResult variants other than Success and Failure
                    // do nothing.
                    when (result.error) {
                        is LoginGoogleCancellationException -> {}
                        else -> {
                            mutableUiState.update { it.copy(unableAuthenticate = true) }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Lets sign-in flows run outside this class raise the same banner as a failed Google sign-in.
     */
    fun onAuthError() {
        mutableUiState.update { it.copy(unableAuthenticate = true) }
    }


    /**
     * Loading is sent before the request is made. needIdentifier is checked before needVerify, so
     * a response with both set goes to the identifier screen.
     */
    fun onContinueSubmitWithThirdParty(identifierType: String, identifier: String, credential: String) {
        viewModelScope.launch {
            eventChannel.send(ThirdPartyAccountExistViewState.Loading)
            val installID = Prefs.getInstallID()
            when (val loginResponse = userSettingRepository.login(identifierType, identifier, credential, installID)) {
                is AuResult.Success -> {
                    loginResponse.value.run {
                        if (needIdentifier) {
                            eventChannel.send(
                                ThirdPartyAccountExistViewState.NavigateThirdParty(
                                    identifier, credential, stepToken
                                )
                            )
                        } else if (needVerify) {
                            // Uses the first value of the first PHONE verify type. If there is no
                            // such entry, or its value is null, the number is the empty string,
                            // and that string is used for the countdown key and the code request.
                            var phoneNum = ""
                            verifyTypes.firstOrNull { it.type == VerifyType.PHONE.type }?.also {
                                phoneNum = it.value?.first() ?: ""
                            }
                            handleNeedVerify(phoneNum, loginResponse.value)
                        } else {
                            handleLoginSuccess(loginResponse.value)
                        }
                    }
                }
                is AuResult.Failure -> {
                    handleError(loginResponse.error)
                }
            }
        }
    }

    /**
     * An HttpException is handled by its status code, and the return keeps the common error from
     * being set as well. Any other throwable shows the common error.
     */
    private suspend fun handleError(error: Throwable) {
        LoginViewModel.LOG.error("loginResponse error is $error")
        when (error) {
            is HttpException -> {
                handleHttpException(error.code())
                return
            }
        }
        mutableUiState.update { it.copy(showCommonError = true) }
    }

    private suspend fun handleHttpException(errorCode: Int) {
        when (errorCode) {
            // A 409 conflict is sent as a one-time Failure event rather than stored as a flag, so
            // it is not shown again when the UI re-collects uiState.
            409 -> eventChannel.send(ThirdPartyAccountExistViewState.Failure)
            429 -> mutableUiState.update { it.copy(isShowFrequentOperation = true) }
            403 -> mutableUiState.update { it.copy(isShowAttemptsReachLimit = true) }
            else -> mutableUiState.update { it.copy(showCommonError = true) }
        }
    }

    private suspend fun handleLoginSuccess(loginResponse: LoginResponse) {
        // The token stays set even if the user info below comes back null; in that case the
        // common error is shown instead of LoginSuccess.
        LunaConfig.getConfig().accessToken = loginResponse.accessToken
        // The user is written to the database and set as the current user before LoginSuccess is
        // sent. A collector that reacts to the event therefore finds the user already in place.
        userRepository.updateAndGetUserInfo()?.run {
            writeToDB()
            User.setCurrentUser(this)
            BrabeFenUtils.fullyValidated()
            eventChannel.send(ThirdPartyAccountExistViewState.LoginSuccess)
        } ?: mutableUiState.update { it.copy(showCommonError = true) }
    }

    private suspend fun handleNeedVerify(identifier: String, loginResponse: LoginResponse) {
        // Elapsed time is in whole seconds. For example, 45 leads to NeedVerify with
        // showFrequentOperation true and no new code. A value of 0 (no countdown found) or 60 and
        // above requests a new code through validatePhone.
        val elapsedTime = getElapsedTime(identifier)
        // A countdown is still running for this number: go to verification without requesting a new code
        if (elapsedTime != 0L && elapsedTime < TimeUnit.SECONDS.toSeconds(60L)) {
            eventChannel.send(
                ThirdPartyAccountExistViewState.NeedVerify(
                    loginResponse.stepToken,
                    identifier,
                    true,
                    loginResponse.requireReCaptcha
                )
            )
        } else {
            validatePhone(identifier, loginResponse)
        }
    }

    /**
     * requireReCaptcha from the login response decides whether phoneValidation runs the recaptcha
     * helper for the LOGIN action.
     */
    private suspend fun validatePhone(identifier: String, loginResponse: LoginResponse) {
        val stepToken = loginResponse.stepToken
        val requireReCaptcha = loginResponse.requireReCaptcha

        when (
            val validationResponse = userSettingRepository.phoneValidation(
                stepToken,
                identifier,
                recaptchaHelper,
                requireReCaptcha,
                RecaptchaExecuteAction.LOGIN
            )
        ) {
            is AuResult.Success -> {
                // showFrequentOperation is false because a new code was just requested; the step token now
                // comes from the validation response, not the login response.
                eventChannel.send(
                    ThirdPartyAccountExistViewState.NeedVerify(
                        stepToken = validationResponse.value.stepToken,
                        identifier = identifier,
                        showFrequentOperation = false,
                        requireRecaptcha = loginResponse.requireReCaptcha
                    )
                )
            }
            is AuResult.Failure -> {
                // Unlike handleError, a failure here does not look at HTTP status codes. Every
                // error shows the common error.
                LoginViewModel.LOG.error("validationResponse error is ${validationResponse.error}")
                mutableUiState.update { it.copy(showCommonError = true) }
            }
        }
    }

    private fun getElapsedTime(phoneNum: String): Long {
        // The stored milliseconds are cut down to whole seconds. For example, 59,999 ms gives 59,
        // which still counts as inside the 60-second window.
        return TimeUnit.MILLISECONDS.toSeconds(CountdownEncryptSharedPreferences.getElapsedTime(countdownKey(phoneNum)))
    }

    /**
     * Each dismiss or reset method clears exactly one flag and leaves the others as they are.
     */
    fun dismissCommonError() {
        mutableUiState.update { it.copy(showCommonError = false) }
    }

    fun dismissBannerState() {
        mutableUiState.update { it.copy(unableAuthenticate = false) }
    }

    fun resetFrequentOperation() {
        mutableUiState.update { it.copy(isShowFrequentOperation = false) }
    }
    fun dismissAttemptsLimitError() {
        mutableUiState.update { it.copy(isShowAttemptsReachLimit = false) }
    }

    /**
     * The send is launched in a coroutine because it suspends until it is collected. The UI sends
     * NONE after handling a navigation event, so it does not act on that event again.
     */
    fun onResetViewState() {
        viewModelScope.launch {
            eventChannel.send(ThirdPartyAccountExistViewState.NONE)
        }
    }
}
