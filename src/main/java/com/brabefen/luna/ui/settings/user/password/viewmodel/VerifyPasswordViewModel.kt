/*
 * Checks the user's current password with the backend and turns the outcome into screen state and
 * one-off events. validatePassword reads the entered passwordState text, turns loading on and
 * calls the injected use case with the access token from BrabeFenUtils. Success emits an event
 * carrying the step token, an HTTP 409 emits a banner-shown event, and any other failure raises
 * the common error dialog. Lasting flags go through uiState, while one-off signals go through
 * eventFlow.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ui.settings.user.password.usecase.ValidatePasswordUseCase
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import retrofit2.HttpException

@HiltViewModel
class VerifyPasswordViewModel @Inject constructor(
    private val validatePasswordUseCase: ValidatePasswordUseCase
) : ViewModel() {
    private val mutableUiState = MutableStateFlow(VerifyPasswordUiState())
    val uiState: StateFlow<VerifyPasswordUiState> = mutableUiState.asStateFlow()

    /**
     * Built with default capacity, so each send suspends its coroutine until a collector of
     * eventFlow takes the event, and receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<VerifyPasswordEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    //UI states
    val passwordState = mutableStateOf("")

    fun onDismissErrorDialog() {
        mutableUiState.update { it.copy(isShowCommonErrorDialog = false) }
    }

    fun setBannerState(bannerShown: Boolean) {
        viewModelScope.launch {
            eventChannel.send(VerifyPasswordEvent.UpdateBannerStatus(bannerShown))
        }
    }

    /**
     * Also clears the loading flag, so every failure that ends here leaves no spinner on screen.
     */
    fun showCommonErrorDialog() {
        mutableUiState.update { it.copy(isLoadingShow = false, isShowCommonErrorDialog = true) }
    }

    fun validatePassword() {
        viewModelScope.launch {
            // Set before the suspending call so the spinner shows while the request runs.
            mutableUiState.update { it.copy(isLoadingShow = true) }
            when (val resultLogin = validatePasswordUseCase(
                BrabeFenUtils.chooseAccessToken(),
                passwordState.value
            )) {
                is AuResult.Success -> {
                    LOG.debug("Password validation success")
                    mutableUiState.update { it.copy(isLoadingShow = false) }
                    // A null step token is sent as an empty string.
                    eventChannel.send(
                        VerifyPasswordEvent.VerifyVerifyPasswordSuccess(resultLogin.value.stepToken.orEmpty())
                    )
                }
                is AuResult.Failure -> {
                    LOG.error("Password validation error: ${resultLogin.error}")
                    // here check if is 409 update the state in order to update the security banner
                    when (resultLogin.error) {
                        is HttpException -> if ((resultLogin.error as HttpException).code() == PASSWORD_INVALID_ERROR_CODE) {
                            // A 409 clears loading and shows the banner instead of the dialog,
                            // leaving isShowCommonErrorDialog unchanged.
                            mutableUiState.update { it.copy(isLoadingShow = false) }
                            eventChannel.send(
                                VerifyPasswordEvent.UpdateBannerStatus(true)
                            )
                        } else {
                            showCommonErrorDialog()
                        }
                        else -> showCommonErrorDialog()
                    }
                }
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(VerifyPasswordViewModel::class.java)
        const val PASSWORD_INVALID_ERROR_CODE = 409
    }
}
