/*
 * Drives the change-email screen. It seeds a state flow from the email passed in saved state and
 * recomputes whether submit is enabled on each edit. On submit it checks the format, then asks the
 * verify use case about the address on the IO dispatcher. It reports the outcome through state
 * flags, or through one-shot events on a channel that the screen collects.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.settings.user.password.usecase.UserIdentifyType
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.usecase.VerifyUserInfoUseCase
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import javax.inject.Inject

@HiltViewModel
class UpdateEmailViewModel @Inject constructor (
    private val savedStateHandle: SavedStateHandle,
    private val verifyUserInfoUseCase: VerifyUserInfoUseCase,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    application: Application
) : AndroidViewModel(application) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UpdateEmailViewModel::class.java)
    }

    /**
     * A missing saved-state entry falls back to an empty string, which keeps submit disabled
     * because a blank input never passes the check.
     */
    private val initialEmail: String by lazy {
        savedStateHandle.get<String>("USER_EMAIL") ?: ""
    }

    /**
     * The shown and edited emails both start from the passed value, so submit starts disabled when
     * that value equals an already verified current email.
     */
    private val mutableUiState = MutableStateFlow(
        UpdateEmailUIState(
            email = initialEmail,
            newEmail = initialEmail,
            isEnableSubmitButton = checkEnableSubmitButton(initialEmail)
        )
    )

    var uiState = mutableUiState.asStateFlow()

    /**
     * A rendezvous channel: send suspends until the screen receives, and each event reaches one
     * collector, unlike the state flow, which replays its latest value.
     */
    private val eventChannel = Channel<UpdateEmailEventFlow>()
    val eventFlow = eventChannel.receiveAsFlow()

    @VisibleForTesting
    internal fun checkEnableSubmitButton(newEmail: String): Boolean {
        val currentUser = User.currentUser()
        return (currentUser != null) && (!currentUser.checkEmailVerified() || currentUser.email != newEmail) && (newEmail).isNotBlank()
    }

    fun hideCommonErrorDialog() {
        // This runs in a coroutine because sending the event suspends until the screen collects
        // it.
        viewModelScope.launch {
            mutableUiState.update { it.copy(isShowCommonError = false) }
            eventChannel.send(UpdateEmailEventFlow.HideKeyboard)
        }
    }

    fun onInputEmail(newEmail: String) {
        mutableUiState.update { it.copy(newEmail = newEmail, isEnableSubmitButton = checkEnableSubmitButton(newEmail)) }
    }

    fun submitEmail() {
        // Read before launching, so the request uses the text present at the tap even if typing
        // continues.
        val newEmail = uiState.value.newEmail ?: ""
        viewModelScope.launch(dispatcher) {
            // A malformed address stops here before the loading flag is set, so no spinner
            // appears.
            if (!BrabeFenUtils.isValidEmail(newEmail)) {
                eventChannel.send(UpdateEmailEventFlow.OnEmailInvalid)
                return@launch
            }
            mutableUiState.update { it.copy(isLoadingShow = true) }
            val verifyUserInfoResponse =
                verifyUserInfoUseCase.userIdentifierValidation(
                    UserIdentifyType.EMAIL.value,
                    BrabeFenUtils.chooseAccessToken(),
                    newEmail
                )
            when (verifyUserInfoResponse) {
                is AuResult.Success -> {
                    LOG.debug("Email validation success")
                    DatabaseSyncProxy.performSync(
                        getApplication<Application>().applicationContext,
                        64
                    )
                    // Only success replaces the shown email; every outcome that reaches the
                    // request clears the loading flag.
                    mutableUiState.update { it.copy(email = newEmail, isLoadingShow = false) }
                    // The response carries the step token and whether reCAPTCHA is required;
                    // newEmail is the value captured at submit.
                    val (stepToken, useRecaptcha) = verifyUserInfoResponse.value
                    eventChannel.send(
                        UpdateEmailEventFlow.EmailValidateSuccess(
                            stepToken = stepToken,
                            emailValidated = newEmail,
                            useRecaptcha = useRecaptcha
                        )
                    )
                }
                is AuResult.Failure -> {
                    LOG.error("Email validation error: ${verifyUserInfoResponse.error}")
                    val errorCode = verifyUserInfoResponse.error
                    // 429: too many verification requests
                    if ((errorCode is HttpException) && ((errorCode as HttpException).code() == 429)) {
                        // Rate limiting gets its own event instead of the common error dialog.
                        mutableUiState.update { it.copy(isLoadingShow = false) }
                        eventChannel.send(UpdateEmailEventFlow.OnReachMaxAttempt)
                    } else {
                        // Any other failure, HTTP or not, shows the common error dialog, which
                        // hideCommonErrorDialog clears.
                        mutableUiState.update { it.copy(isShowCommonError = true, isLoadingShow = false) }
                    }
                }
            }
        }
    }
}
