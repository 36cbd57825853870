/*
 * Drives an email one-time-code screen. The screen's state (entered digits plus dialog and
 * progress flags) lives in a StateFlow of VerifyEmailOTPUiState, and one-off outcomes go out
 * through a Channel exposed as a flow. doValidate submits the digits, and resendSMS asks the use
 * case to send the code again. Both first raise a progress flag and block back navigation, then
 * run on the injected IO dispatcher and set flags from the AuResult. The dismiss and reset methods
 * later lower those flags, and most of them re-enable back.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.ui.settings.user.password.usecase.UserIdentifyType
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.usecase.VerifyUserInfoUseCase
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.net.UnknownHostException
import javax.inject.Inject

@HiltViewModel
class VerifyEmailViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    @IODispatcher
    val dispatcher: CoroutineDispatcher,
    private val verifyUserInfoUseCase: VerifyUserInfoUseCase,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Read from the saved state once, on first access, and reused by both doValidate and
     * resendSMS; later changes to the handle are not seen.
     */
    private val stepToken: String by lazy {
        savedStateHandle["STEP_TOKEN"] ?: ""
    }

    private val identifier: String by lazy {
        savedStateHandle["IDENTIFIER"] ?: ""
    }

    /**
     * Passed to identifierValidation on every resend; false when the key is absent.
     */
    val useRecaptcha: Boolean by lazy {
        savedStateHandle["USE_RECAPTCHA"] ?: false
    }

    private val _uiState = MutableStateFlow(VerifyEmailOTPUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A default Channel is rendezvous, so each send in the coroutines below suspends until the UI
     * collects it; receiveAsFlow gives each event to a single collector, so it is not replayed to
     * a new subscriber.
     */
    private val _events = Channel<VerifyEmailEvent>()
    val eventFlow = _events.receiveAsFlow()

    /**
     * Copies the digit list and replaces one entry, so the state holds a new list and collectors
     * see a change; an index outside the list throws IndexOutOfBoundsException.
     */
    fun appendOtpElement(index: Int, string: String) {
        _uiState.update {
            val toMutableList = _uiState.value.otpElement.toMutableList()
            toMutableList[index] = string
            it.copy(
                otpElement = toMutableList
            )
        }
    }

    fun dismissQuitDialog() {
        _uiState.update {
            it.copy(isShowQuitDialog = false)
        }
    }

    fun doValidate() {
        _uiState.update {
            it.copy(isShowProgress = true, enableBackEvent = false)
        }
        // The flags above are set before launching, so progress shows at once while the call runs
        // off the main thread.
        viewModelScope.launch(dispatcher) {
            // The joined digits go as the code and the saved IDENTIFIER as the identifier; for
            // example, elements 1 to 6 join to "123456".
            val response = verifyUserInfoUseCase.validateUserIdentifier(
                stepToken = stepToken,
                code = _uiState.value.otpElement.joinToString(""),
                idType = UserIdentifyType.EMAIL.value,
                identifier = identifier
            )

            if (response is AuResult.Success) {
                logger.debug("Email validate success")
                // The sync is started before the success state and event go out.
                DatabaseSyncProxy.performSync(
                    getApplication<Application>().applicationContext,
                    64
                )
                _uiState.update {
                    it.copy(isShowProgress = false, codeVerifySuccess = true)
                }
                // Sent after codeVerifySuccess is set, so state already reflects success when the
                // UI handles the event.
                _events.send(VerifyEmailEvent.EmailVerified(identifier))
            } else if (response is AuResult.Failure) {
                logger.error("Email validate error: ${response.error}")
                // A host lookup failure shows the common alert, and back stays disabled until
                // onDismissErrorAlert restores it; any other failure shows a banner instead.
                if (response.error is UnknownHostException) {
                    _uiState.update {
                        it.copy(isShowCommonErrorAlert = true, isShowProgress = false)
                    }
                } else {
                    _uiState.update {
                        it.copy(isShowProgress = false)
                    }
                    _events.send(VerifyEmailEvent.ShowBannerVerifyFail)
                }
            }
        }

    }

    fun onDismissErrorAlert() {
        _uiState.update {
            it.copy(isShowCommonErrorAlert = false, enableBackEvent = true)
        }
    }

    fun onDismissResendDialog() {
        _uiState.update {
            it.copy(isShowResendDialog = false, enableBackEvent = true)
        }
    }

    fun resendSMS() {
        _uiState.update {
            it.copy(
                isShowResendProgress = true,
                enableBackEvent = false
            )
        }
        viewModelScope.launch(dispatcher) {
            val resendEmailResult = verifyUserInfoUseCase.identifierValidation(
                stepToken = stepToken,
                identifier = identifier,
                idType = UserIdentifyType.EMAIL.value,
                useRecaptcha = useRecaptcha,
            )
            // On success back stays disabled while the resend dialog is open;
            // onDismissResendDialog closes it and re-enables back.
            if (resendEmailResult is AuResult.Success) {
                logger.debug("Email resend success")
                _uiState.update {
                    it.copy(isShowResendDialog = true, isShowResendProgress = false)
                }
            } else if (resendEmailResult is AuResult.Failure) {
                logger.error("Email resend error: ${resendEmailResult.error}")
                // HTTP 429: too many resend attempts
                if (resendEmailResult.error is HttpException && (resendEmailResult.error as HttpException).code() == 429) {
                    _uiState.update {
                        it.copy(isShowResendProgress = false, enableBackEvent = true)
                    }
                    _events.send(VerifyEmailEvent.ShowBannerReachAttempt)
                } else {
                    _uiState.update {
                        it.copy(
                            isShowCommonErrorAlert = true,
                            isShowResendProgress = false,
                            enableBackEvent = true
                        )
                    }
                }

            }
        }
    }

    /**
     * Replaces the digits with OTP_LENGTH empty strings (six "" entries) and clears
     * codeVerifySuccess, so a fresh code can be typed and verified again.
     */
    fun resetOtpElement() {
        _uiState.update {
            val list = ArrayList<String>(OTP_LENGTH)
            for (i in 0 until OTP_LENGTH) {
                list.add("")
            }
            it.copy(otpElement = list, enableBackEvent = true, codeVerifySuccess = false)
        }
    }

    fun showQuitDialog() {
        _uiState.update {
            it.copy(isShowQuitDialog = true)
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(VerifyEmailViewModel::class.java)
        /**
         * Sets how many empty entries resetOtpElement creates.
         */
        const val OTP_LENGTH = 6
    }
}
