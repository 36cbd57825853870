/*
 * Drives a screen that either changes an existing password or creates a first one, depending on
 * the hasPassword route argument. Typed text lives in Compose state, screen flags live in a
 * StateFlow of UpdatePasswordUiState, and one-off events go out through a Channel. On submit,
 * onUpdatePassword checks strength and then the match, shows loading, and calls the update or
 * create use case. On success it either logs the user out or runs a sync, then sends
 * CreatePasswordSuccess. On failure it shows an error alert and re-enables the button.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.settings.user.password.navigation.PasswordNavigation
import com.brabefen.luna.ui.settings.user.password.usecase.CreatePasswordUseCase
import com.brabefen.luna.ui.settings.user.password.usecase.UpdatePasswordUseCase
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.password.PasswordUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class UpdatePasswordViewModel @Inject constructor(
    private val updatePasswordUseCase: UpdatePasswordUseCase,
    private val createPasswordUseCase: CreatePasswordUseCase,
    savedStateHandle: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Both route fields are decoded from the same navigation arguments once, at construction, so
     * they stay fixed for the life of this ViewModel.
     */
    private val stepToken: String? = savedStateHandle.toRoute<PasswordNavigation.CreateNewPasswordScreen>().stepToken

    /**
     * Chooses between the update and create paths in both onUpdatePassword and onBackPressed.
     */
    private val hasPassword = savedStateHandle.toRoute<PasswordNavigation.CreateNewPasswordScreen>().hasPassword

    private val _uiState = MutableStateFlow(UpdatePasswordUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A default Channel() has no buffer, so each send suspends until the screen collects the
     * event, and receiveAsFlow hands each event to only one collector.
     */
    private val channel = Channel<UpdatePasswordEvent>()
    val eventFlow = channel.receiveAsFlow()

    /**
     * The text fields should change these through onPasswordChanged and onConfirmPasswordChanged,
     * so that isEnableSubmitButton is recomputed.
     */
    val passwordState = mutableStateOf("")
    val confirmPasswordState = mutableStateOf("")

    fun isPasswordTooWeak(password: String): Boolean {
        // Any score below 4 counts as weak: a password scored 3 is rejected, one scored 4 passes.
        return PasswordUtils.passwordStrength(password) < 4
    }

    fun onPasswordChanged(password: String) {
        passwordState.value = password
        _uiState.update { it.copy(isEnableSubmitButton = checkEnableSubmitButton()) }
    }

    fun onConfirmPasswordChanged(passwordConfirm: String) {
        confirmPasswordState.value = passwordConfirm
        _uiState.update { it.copy(isEnableSubmitButton = checkEnableSubmitButton()) }
    }

    @VisibleForTesting
    internal fun checkEnableSubmitButton(): Boolean {
        // Only checks that both fields are non-empty; strength and matching are checked later in
        // onUpdatePassword.
        return passwordState.value.isNotEmpty() && confirmPasswordState.value.isNotEmpty()
    }

    fun onDismissErrorAlert() {
        _uiState.update { it.copy(isShowCommonErrorAlert = false) }
    }

    fun onBannerDismiss() {
        // Clears both field error flags together, whichever check set them.
        _uiState.update {
            it.copy(
                isPasswordShowError = false,
                isConfirmPasswordShowError = false
            )
        }
    }

    fun onBackPressed() {
        // A coroutine is needed because channel.send suspends.
        viewModelScope.launch {
            if (hasPassword) {
                _uiState.update { it.copy(isShowQuitDialog = true) }
            } else {
                channel.send(UpdatePasswordEvent.FinishCreatePassword)
            }
        }
    }

    fun dismissQuitDialog() {
        _uiState.update { it.copy(isShowQuitDialog = false) }
    }

    fun onUpdatePassword() {
        viewModelScope.launch {
            // Strength is checked before matching, so a weak password that also differs from the
            // confirmation sends only PasswordInvalid and flags only the first field.
            if (isPasswordTooWeak(passwordState.value)) {
                _uiState.update { it.copy(isPasswordShowError = true) }
                channel.send(UpdatePasswordEvent.PasswordInvalid)
                return@launch
            }
            if (passwordState.value != confirmPasswordState.value) {
                // A mismatch flags both fields, because either one may be the wrong one.
                _uiState.update {
                    it.copy(
                        isPasswordShowError = true,
                        isConfirmPasswordShowError = true
                    )
                }
                channel.send(UpdatePasswordEvent.PasswordDoNotMatch)
                return@launch
            }
            // The submit button is disabled while the request runs.
            _uiState.update {
                it.copy(
                    isLoadingShow = true,
                    isEnableSubmitButton = false,
                    isShowDescription = false
                )
            }

            // Each use case gets the same two password values but a different token: stepToken
            // when changing, an access token when creating.
            val result = if (hasPassword) {
                updatePasswordUseCase(stepToken ?: "", passwordState.value, confirmPasswordState.value)
            } else {
                createPasswordUseCase(BrabeFenUtils.chooseAccessToken(), passwordState.value, confirmPasswordState.value)
            }
            when (result) {
                is AuResult.Success -> {
                    LOG.debug("Password update success")
                    if (hasPassword) {
                        // await suspends until logout finishes, so the success event is sent only
                        // after it.
                        User.currentUser().logoutRx(getApplication<Application>().applicationContext, true).await()
                    } else {
                        DatabaseSyncProxy.performSync(getApplication<Application>().applicationContext, 64)
                    }
                    // The button stays disabled after success.
                    _uiState.update {
                        it.copy(
                            isLoadingShow = false,
                            isEnableSubmitButton = false,
                        )
                    }
                    channel.send(UpdatePasswordEvent.CreatePasswordSuccess)
                }
                is AuResult.Failure -> {
                    LOG.error("Password update error: ${result.error}")
                    // On failure the button and description come back, so the user can edit the
                    // fields and submit again.
                    _uiState.update {
                        it.copy(
                            isLoadingShow = false,
                            isShowCommonErrorAlert = true,
                            isEnableSubmitButton = true,
                            isShowDescription = true
                        )
                    }
                }
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UpdatePasswordViewModel::class.java)
    }
}
