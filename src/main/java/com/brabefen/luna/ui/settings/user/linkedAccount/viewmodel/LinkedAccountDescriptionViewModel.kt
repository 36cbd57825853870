/*
 * Drives the screen that shows one linked account and delinks it. The shown account is read from
 * the navigation arguments when the state is created, and the list of platforms is loaded in init.
 * Dialogs and banners are shown through the single uiEvent field of uiState, so each new event
 * replaces the previous one. Delinking runs in this order: show the processing dialog, get a step
 * token, call the repository, log out, then show the success banner. Any failure on the way stops
 * the flow with an error banner.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.ui.settings.usecase.GenerateThirdPartyListUseCase
import com.brabefen.luna.ui.settings.usecase.GetStepTokenSessionExchangeUseCase
import com.brabefen.luna.ui.settings.user.linkedAccount.navigation.LinkedAccountNavigation
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class LinkedAccountDescriptionViewModel @Inject constructor(
    application: Application,
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository,
    private val getStepTokenSessionExchangeUseCase: GetStepTokenSessionExchangeUseCase,
    private val generateThirdPartyListUseCase: GenerateThirdPartyListUseCase,
) : AndroidViewModel(application) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LinkedAccountDescriptionViewModel::class.simpleName)
    }

    /**
     * The linked account comes from the saved navigation arguments, so the state can be built
     * before any network call runs.
     */
    private val mutableUiState: MutableStateFlow<LinkedAccountDescriptionUiState> = MutableStateFlow(
        LinkedAccountDescriptionUiState(
            linkedAccount = LinkedAccountNavigation.DescriptionScreen.from(savedStateHandle).linkedAccountModel,
        ),
    )
    val uiState: StateFlow<LinkedAccountDescriptionUiState> = mutableUiState.asStateFlow()

    private val eventChannel = Channel<LinkedAccountEvent>()
    private val eventFlow = eventChannel.receiveAsFlow()
    val event: Flow<LinkedAccountEvent>
        get() = eventFlow

    // Uses the stored step token, or exchanges the session for a new one when none is stored
    private suspend fun resolveStepToken(identifier: String): String {
        // The default stepToken is "", so a session exchange happens unless a token has already
        // been stored; the exchanged token is returned but not written back into the state.
        return uiState.value.stepToken.ifEmpty {
            // Asks for a token for the SOCIAL identifier type under the UPDATE_IDENTIFIER
            // recaptcha action, using the current access token.
            val stepToken = getStepTokenSessionExchangeUseCase.invoke(
                BrabeFenUtils.chooseAccessToken()!!,
                identifier,
                IdentifierType.SOCIAL.type,
                RecaptchaExecuteAction.UPDATE_IDENTIFIER,
            )
            stepToken
        }
    }

    init {
        fetchLinkedPlatformList()
    }

    private fun fetchLinkedPlatformList() {
        // Launched from init. A null list shows the common error dialog, and a non-null list
        // replaces linkedAccountList completely.
        viewModelScope.launch {
            val context = getApplication<Application>().applicationContext
            val list = generateThirdPartyListUseCase.invoke(context)

            if (null == list) {
                showUiEvent(LinkedAccountUiEvent.CommonErrorDialog)
            } else {
                mutableUiState.update {
                    it.copy(linkedAccountList = list)
                }
            }
        }
    }

    /**
     * runCatching swallows any error or exception from the remote logout, so the local access
     * token is always cleared afterwards.
     */
    suspend fun logout() {
        val context = getApplication<Application>().applicationContext

        // ~ logout
        runCatching { User.currentUser().logoutRx(context, true).await() }

        // ~ clear token locally
        LunaConfig.getConfig().accessToken = null
    }

    /**
     * Replaces whatever event is currently pending; passing the same event again just sets it
     * again.
     */
    fun showUiEvent(event: LinkedAccountUiEvent) {
        mutableUiState.update {
            it.copy(uiEvent = event)
        }
    }

    fun delink() {
        viewModelScope.launch {
            // The processing dialog stays up until a later update replaces it.
            mutableUiState.update { it.copy(uiEvent = LinkedAccountUiEvent.DelinkingProcessingDialog) }

            val stepToken = resolveStepToken(uiState.value.linkedAccount.type.value)
            if (stepToken.isEmpty()) {
                mutableUiState.update { it.copy(uiEvent = LinkedAccountUiEvent.FailedToDelinkErrorBanner) }
                return@launch
            }

            // The account's type value is used both as the identifier for the step token and as
            // the account to delink. Any result that is neither Failure nor Success ends the
            // coroutine with no new event, so the processing dialog stays shown.
            when (val result = userRepository.delinkAccount(stepToken, uiState.value.linkedAccount.type.value)) {
                is AuResult.Failure -> {
                    LOG.error("Failed to delink account", result.error)
                    mutableUiState.update { it.copy(uiEvent = LinkedAccountUiEvent.FailedToDelinkErrorBanner) }
                    return@launch
                }

                is AuResult.Success -> {
                    LOG.info("Successfully delinked account")
                }

                else -> return@launch
            }

            // Logout finishes before the success banner is set, so the banner appears only after
            // the local token has been cleared.
            logout()
            mutableUiState.update { it.copy(uiEvent = LinkedAccountUiEvent.DelinkSuccessBanner) }
        }
    }

    fun dismissDialog() {
        // Setting the event to null removes any dialog or banner, not just dialogs.
        mutableUiState.update { it.copy(uiEvent = null) }
    }

    fun showConfirmDelink() {
        // The confirm dialog carries the account currently in the state.
        mutableUiState.update { it.copy(uiEvent = LinkedAccountUiEvent.DelinkConfirmDialog(uiState.value.linkedAccount)) }
    }
}
