/*
 * Drives the settings screen that lists third-party sign-in accounts and links or delinks them.
 * State sits in one StateFlow holding the account list, a cached step token and the current dialog
 * or banner; one-off navigation goes out through a channel. Linking either gets a Google
 * credential directly or waits for a WeChat callback, then shares linkAccount with delinking: get
 * a step token, call the repository, then redraw the list. The list is loaded from the use case on
 * construction and reloaded after each successful change.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.onboard.common.usecase.LoginGoogleCancellationException
import com.brabefen.luna.onboard.common.usecase.SignInWithGoogleDelegate
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthResponseListener
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.settings.usecase.GenerateThirdPartyListUseCase
import com.brabefen.luna.ui.settings.usecase.GetStepTokenSessionExchangeUseCase
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import com.brabefen.luna.ui.settings.user.linkedAccount.model.hasAnyLinkedThirdPartyExcept
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.replace

import dagger.hilt.android.lifecycle.HiltViewModel

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import retrofit2.HttpException

/**
 * Registers itself as the WeChat auth listener, so WeChat results arrive through the two override
 * methods rather than a return value.
 */
@HiltViewModel
class LinkedAccountListViewModel @Inject constructor(
    application: Application,
    private val userRepository: UserRepository,
    private val getStepTokenSessionExchangeUseCase: GetStepTokenSessionExchangeUseCase,
    private val thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper,
    private val signInWithGoogleDelegate: SignInWithGoogleDelegate,
    private val generateThirdPartyListUseCase: GenerateThirdPartyListUseCase,
    @IODispatcher val dispatcher: CoroutineDispatcher,
) : AndroidViewModel(application), ThirdPartyAccountAuthResponseListener {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LinkedAccountListViewModel::class.simpleName)
    }

    /**
     * uiEvent holds at most one dialog or banner; setting a new one replaces the old, and null
     * means nothing is shown.
     */
    private val mutableUiState = MutableStateFlow(LinkedAccountListUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * A Channel built with no capacity is a rendezvous channel, so trySend below delivers only
     * while a collector is waiting on event.
     */
    private val eventChannel = Channel<LinkedAccountEvent>()
    val event = eventChannel.receiveAsFlow()

    /**
     * Loads the list as soon as the view model exists, before the screen asks for it.
     */
    init {
        fetchLinkedPlatformList()
    }

    /**
     * Reuses a non-empty token from state and otherwise asks the exchange use case for one; the
     * fetched token is returned but not written to state. The !! requires a current access token
     * and throws if there is none.
     */
    private suspend fun obtainStepToken(identifier: String): String {
        var stepToken = uiState.value.stepToken
        if (stepToken.isEmpty()) {
            stepToken = getStepTokenSessionExchangeUseCase(
                BrabeFenUtils.chooseAccessToken()!!,
                identifier,
                IdentifierType.SOCIAL.type,
                RecaptchaExecuteAction.UPDATE_IDENTIFIER
            )
        }
        return stepToken
    }

    /**
     * Marks the changed account at once, then replaces the whole list if the use case returns one;
     * a null result leaves the local edit in place.
     */
    private suspend fun reloadLinkedAccounts(type: LoginType, isLinked: Boolean) {
        mutableUiState.update {
            it.copy(
                linkedAccountList = uiState.value.linkedAccountList.replace(
                    LinkedAccountModel(type, isLinked),
                ) { item ->
                    item.type == type
                },
            )
        }
        generateThirdPartyListUseCase(getApplication<Application>().applicationContext)?.let { list ->
            mutableUiState.update {
                it.copy(
                    linkedAccountList = list,
                )
            }
        }
    }

    /**
     * Clears whatever dialog or banner is showing.
     */
    fun dismissDialog() {
        mutableUiState.update {
            it.copy(
                uiEvent = null,
            )
        }
    }

    fun fetchLinkedPlatformList() {
        LOG.info("Start to fetch linked platform list")
        viewModelScope.launch(dispatcher) {
            updateUiEvent(LinkedAccountUiEvent.ShowLoadingProgress)
            // A null list shows the common error dialog and keeps the old list; a non-null list
            // also clears the loading indicator.
            generateThirdPartyListUseCase(getApplication<Application>().applicationContext)?.let { list ->
                mutableUiState.update {
                    it.copy(
                        linkedAccountList = list,
                        uiEvent = null,
                    )
                }
            } ?: updateUiEvent(LinkedAccountUiEvent.CommonErrorDialog)
        }
    }

    /**
     * Suspends; it runs in the coroutine of the caller, which shows the processing dialog first
     * and replaces it with a banner or dialog at the end.
     */
    suspend fun linkAccount(type: LoginType, code: String) {
        updateUiEvent(LinkedAccountUiEvent.LinkingProcessingDialog)
        val identifier = type.value
        val stepToken = obtainStepToken(identifier)
        // An empty token means the exchange gave nothing usable, so the repository is never
        // called.
        if (stepToken.isEmpty()) {
            updateUiEvent(LinkedAccountUiEvent.FailedToLinkErrorBanner)
            return
        }
        when (
            val result =
                userRepository.linkAccount(stepToken, identifier, code)
        ) {
            is AuResult.Failure -> {
                LOG.error("Failed to link Account", result.error)
                // HTTP 428 (Precondition Required) gets a dialog naming the platform; every other
                // failure gets the generic banner.
                if (result.error is HttpException && result.error.code() == 428) {
                    updateUiEvent(LinkedAccountUiEvent.UnableToLinkErrorDialog(type))
                } else {
                    updateUiEvent(LinkedAccountUiEvent.FailedToLinkErrorBanner)
                }
            }

            is AuResult.Success -> {
                LOG.info("Linked Account Successfully")
                // The list is reloaded before the success banner is set, so the banner appears
                // over the updated list.
                reloadLinkedAccounts(type, true)
                updateUiEvent(LinkedAccountUiEvent.LinkedSuccessBanner)
            }
        }
    }

    /**
     * The context is only held weakly; if it has been collected, nothing happens beyond a log
     * line.
     */
    fun linkToGoogle(weakContext: WeakReference<Context>) {
        LOG.info("Start linking to Google")
        val context = weakContext.get()
        if (context == null) {
            LOG.info("Context is null")
        } else {
            // Launched without the injected dispatcher, so this runs on the default dispatcher of
            // viewModelScope.
            viewModelScope.launch {
                updateUiEvent(LinkedAccountUiEvent.LinkingProcessingDialog)
                when (val result = signInWithGoogleDelegate.signIn(context)) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to sign in google", result.error)
                        // A user cancellation just closes the processing dialog; any other failure
                        // shows the authentication error banner.
                        if (result.error !is LoginGoogleCancellationException) {
                            updateUiEvent(LinkedAccountUiEvent.UnableToAuthenticateErrorBanner)
                        } else {
                            dismissDialog()
                        }
                    }

                    is AuResult.Success -> {
                        LOG.info("Getting google credential successfully, start linking account")
                        // The credential value from the Google result is used as the link code.
                        linkAccount(LoginType.GOOGLE, result.value)
                    }
                }
            }
        }
    }

    /**
     * Starts the WeChat flow but does not wait for it; the outcome comes back through
     * onThirdPartyAccountResponse or onWechatAuthError.
     */
    fun linkToWeChat(weakContext: WeakReference<Context>) {
        LOG.info("Start linking to WeChat")
        val context = weakContext.get()
        if (context == null) {
            LOG.info("Context is null")
        } else {
            // Without the app installed the flow stops with the authentication error banner.
            if (thirdPartyAccountAuthHelper.isThirdPartyAppInstalled(context)) {
                val listenerKey = LinkedAccountListViewModel::class.java.simpleName
                thirdPartyAccountAuthHelper.registerThirdPartyAccount(context)
                // The listener is added under the class name as key before binding, so the
                // response from the bind can find this view model.
                thirdPartyAccountAuthHelper.addThirdPartyAccountAuthResponseListener(
                    listenerKey,
                    this,
                )
                thirdPartyAccountAuthHelper.bindThirdPartyAccount(context, listenerKey)
            } else {
                LOG.error("WeChat is not installed")
                updateUiEvent(LinkedAccountUiEvent.UnableToAuthenticateErrorBanner)
            }
        }
    }

    /**
     * A linked item may be delinked and an unlinked item is handed to the screen to start linking.
     */
    fun onLinkedAccountItemClick(linkedAccount: LinkedAccountModel) {
        if (linkedAccount.isLinked) {
            // When this is the only linked third-party account and the user is absent or has no
            // password, delinking would leave no way to sign in, so the screen goes to the
            // description page instead.
            if (!uiState.value.linkedAccountList.hasAnyLinkedThirdPartyExcept(linkedAccount.type)) {
                val user = User.currentUser()
                if (user == null || !user.hasPassword()) {
                    eventChannel.trySend(
                        LinkedAccountEvent.NavigateToDescriptionScreen(
                            linkedAccount,
                        ),
                    )
                    return
                }
            }
            updateUiEvent(
                LinkedAccountUiEvent.DelinkConfirmDialog(
                    linkedAccount,
                ),
            )
        } else {
            eventChannel.trySend(LinkedAccountEvent.LinkToThirdParty(linkedAccount.type))
        }
    }

    /**
     * Runs linkAccount in a new viewModelScope coroutine because this callback is not a suspend
     * function.
     */
    override fun onThirdPartyAccountResponse(loginType: LoginType, code: String) {
        LOG.info("On Third Party Account Response, {}", loginType)
        viewModelScope.launch { linkAccount(loginType, code) }
    }

    override fun onWechatAuthError(exception: ThirdPartyAccountAuthException) {
        LOG.error("Failed to sign in WeChat", exception)
        // Unknown errors get the common error dialog; every other error type gets the
        // authentication banner.
        if (exception is ThirdPartyAccountAuthException.Unknown) {
            updateUiEvent(LinkedAccountUiEvent.CommonErrorDialog)
        } else {
            updateUiEvent(LinkedAccountUiEvent.UnableToAuthenticateErrorBanner)
        }
    }

    /**
     * Mirrors linkAccount with the delink endpoint, but runs on the injected IO dispatcher.
     */
    fun performDelinkPlatformAction(type: LoginType) {
        viewModelScope.launch(dispatcher) {
            updateUiEvent(LinkedAccountUiEvent.DelinkingProcessingDialog)

            val identifier = type.value
            val stepToken = obtainStepToken(identifier)
            if (stepToken.isEmpty()) {
                updateUiEvent(LinkedAccountUiEvent.FailedToDelinkErrorBanner)
                return@launch
            }
            when (val result = userRepository.delinkAccount(stepToken, identifier)) {
                is AuResult.Failure -> {
                    LOG.error("Failed to delink account", result.error)
                    updateUiEvent(LinkedAccountUiEvent.FailedToDelinkErrorBanner)
                }

                is AuResult.Success -> {
                    LOG.info("Successfully delinked account")
                    // Passing false marks the platform as unlinked in the local list before the
                    // reload.
                    reloadLinkedAccounts(type, false)
                    updateUiEvent(LinkedAccountUiEvent.DelinkSuccessBanner)
                }
            }
        }
    }

    /**
     * Lets the screen show the delink confirmation directly, skipping the sign-in check in
     * onLinkedAccountItemClick.
     */
    fun showConfirmDelinkDialog(linkedAccount: LinkedAccountModel) {
        updateUiEvent(LinkedAccountUiEvent.DelinkConfirmDialog(linkedAccount))
    }

    /**
     * Public so the screen can set or clear the shown event itself; passing null works the same as
     * dismissDialog.
     */
    fun updateUiEvent(event: LinkedAccountUiEvent?) {
        mutableUiState.update { it.copy(uiEvent = event) }
    }
}
