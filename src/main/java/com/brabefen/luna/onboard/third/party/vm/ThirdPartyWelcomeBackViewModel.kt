/*
 * Drives a third-party sign-in step where a returning user confirms their password. The step token
 * and phone number are read from the navigation route, and the phone number seeds the exposed UI
 * state. doPasswordValidate runs on the injected IO dispatcher: it validates the password with the
 * step token, stores the returned access token, fetches and persists the user, and sets the
 * loading, success, failure and errorBanner flags. The UI can also set or clear the failure flags
 * directly.
 */
package com.brabefen.luna.onboard.third.party.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyWelcomeBack
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult

import dagger.hilt.android.lifecycle.HiltViewModel

import java.net.HttpURLConnection

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

import retrofit2.HttpException

@HiltViewModel
class ThirdPartyWelcomeBackViewModel @Inject constructor(
    private val userSettingRepository: UserSettingRepository,
    private val userRepository: UserRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle

) : ViewModel() {
    /**
     * Each of these two lines decodes the same typed route from the SavedStateHandle and keeps one
     * field from it.
     */
    private val stepToken = savedStateHandle.toRoute<ThirdPartyWelcomeBack>().stepToken
    private val phoneNumber = savedStateHandle.toRoute<ThirdPartyWelcomeBack>().phoneNumber
    private val mutableUiState = MutableStateFlow(ThirdPartyWelcomeBackUiState(phoneNumber = phoneNumber))
    val uiState: StateFlow<ThirdPartyWelcomeBackUiState> = mutableUiState.asStateFlow()

    fun doPasswordValidate(passwordState: SinglePasswordState) {
        viewModelScope.launch(dispatcher) {
            // Loading is raised before the request, and every branch below clears it again.
            mutableUiState.update { it.copy(loading = true) }
            when (val result = userSettingRepository.passwordValidate(stepToken, passwordState.password)) {
                is AuResult.Success -> {
                    logger.debug("Send Pwd Validate Return success")
                    // The token goes into the shared config before the user-info request, so keep
                    // this order if that request reads the token from the config.
                    LunaConfig.getConfig().accessToken = result.value.accessToken
                    val userInfo = userRepository.updateAndGetUserInfo()
                    // If no user info comes back, the user is not stored, and the generic failure
                    // is shown without the banner.
                    userInfo?.apply {
                        writeToDB()
                        User.setCurrentUser(this)
                        BrabeFenUtils.fullyValidated()
                        mutableUiState.update { it.copy(loading = false, success = true) }
                    } ?: mutableUiState.update { it.copy(loading = false, failure = true, errorBanner = false) }
                }
                is AuResult.Failure -> result
                    .also {
                        val error = it.error
                        logger.error("Send Pwd Validate return error: $error")
                        // Only HTTP 409 Conflict shows the banner. Any other error, including one
                        // that is not an HttpException, sets the generic failure flag.
                        if (error is HttpException && error.code() == HttpURLConnection.HTTP_CONFLICT) {
                            mutableUiState.update { state ->
                                state.copy(loading = false, failure = false, errorBanner = true)
                            }
                        } else {
                            mutableUiState.update { state ->
                                state.copy(loading = false, failure = true, errorBanner = false)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Failure and errorBanner are set as opposites here, and loading is left unchanged.
     */
    fun onOperationFailure() {
        mutableUiState.update { it.copy(failure = true, errorBanner = false) }
    }

    /**
     * Clears both error flags, for example after the UI has shown the error.
     */
    fun onResetFailureState() {
        mutableUiState.update { it.copy(failure = false, errorBanner = false) }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(ThirdPartyWelcomeBackViewModel::class.java.simpleName)
    }
}
