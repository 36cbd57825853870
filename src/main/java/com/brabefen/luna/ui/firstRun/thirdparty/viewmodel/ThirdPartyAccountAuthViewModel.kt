/*
 * Drives a WeChat-style third-party login and publishes each outcome as a one-shot event on
 * viewState. On creation it posts whether the third-party app is installed. polyAuthLogin reads
 * the install ID and calls launchPolyAuthLogin, which marks the state as Processing, calls the
 * repository on the IO dispatcher and sends the result either to handlePolyAuthResponse or to
 * onLoginError. handlePolyAuthResponse stores the access token and uses the companion predicates
 * to pick a ViewState. Register and unregister hand off to the helper, which keeps a listener
 * keyed by reqState.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthResponseListener
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthResponse
import com.brabefen.luna.ui.firstRun.thirdparty.repository.ThirdPartyAccountRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@HiltViewModel
class ThirdPartyAccountAuthViewModel @Inject constructor(
    private val thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper,
    private val thirdPartyAccountRepository: ThirdPartyAccountRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * Holds the latest state event. A Processing value also acts as the lock that
     * launchPolyAuthLogin checks.
     */
    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()

    init {
        // Runs at construction, so the first value is the install check and observers see it as
        // soon as they attach.
        checkWechatSupported()
    }

    /**
     * Uses setValue, so this must run on the main thread, unlike the handlers below that post from
     * the IO coroutine.
     */
    fun checkWechatSupported() {
        viewStateData.value =
            ViewModelResult.Success.forEvent(ViewState.WechatSupportedState(thirdPartyAccountAuthHelper.isThirdPartyAppInstalled(application)))
    }

    ///***********for handle poly auth response from wechat**********************

    fun launchPolyAuthLogin(
        loginType: LoginType,
        identifier: String,
        password: String?,
        installID: String
    ) {
        // Re-entry guard: while an earlier request's Processing event is the current value, later
        // calls return at once. The value only changes once the coroutine posts a Success or
        // Failure.
        if (viewStateData.value is ViewModelResult.Processing) return
        // setValue applies synchronously, so a second call made right after this one already sees
        // Processing.
        viewStateData.value = ViewModelResult.Processing.forEvent("loginV2")
        // Runs on the injected IO dispatcher, which is why handlePolyAuthResponse and onLoginError
        // use postValue.
        viewModelScope.launch(dispatcher) {
            when (val result =
                thirdPartyAccountRepository.polyAuthLogin(loginType, identifier, password, installID)) {
                is AuResult.Success -> handlePolyAuthResponse(result.value)
                is AuResult.Failure -> onLoginError(result.error.message)
            }
        }
    }

    fun bindWechatAccount(context: Context, reqState: String) {
        thirdPartyAccountAuthHelper.bindThirdPartyAccount(context, reqState)
    }

    fun onLoginError(response: String?) {
        logger.error("poly auth login error, $response")
        // Ends the Processing state, so a new login attempt is accepted afterwards.
        viewStateData.postValue(ViewModelResult.Failure.forEvent(response))
    }

    fun handlePolyAuthResponse(response: PolyAuthResponse) {
        // The header may be missing, giving null. The token is written to the config before any
        // branch, so even 2FA and unknown outcomes overwrite it.
        val accessToken = response.headers["x-access-token"]
        LunaConfig.getConfig().accessToken = accessToken
        // The branches are tried in order. need2FACode and loginSuccess differ only in vInstallId,
        // and needProvidePhone needs both hasPolyAuth and hasPhone to be false, so at most one
        // branch matches. For example, vInstallId=false, vPolyAuth=true, hasPolyAuth=true, WECHAT
        // type and hasPhone=true gives Need2FaValidate.
        when {
            need2FACode(response) -> {
                logger.debug("need 2FA Code")
                viewStateData.postValue(
                    ViewModelResult.Success.forEvent(ViewState.Need2FaValidate(LoginType.WECHAT))
                )
            }
            loginSuccess(response) -> {
                logger.debug("login successfully")
                // The user fields are decoded from the token itself, not from the response body.
                // The token is then set back onto the parsed LoginResponse before the User is
                // built.
                val userInfo = BrabeFenUtils.parseAccessTokenToJson(accessToken)
                val responseTmp = GsonSingleton.get()
                    .fromJson(userInfo, BrabeFenAPIClient.LoginResponse::class.java)
                responseTmp.accessToken = accessToken
                User.setCurrentUser(User(responseTmp))
                // Called only after the current user is set.
                BrabeFenUtils.fullyValidated()
                viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.LoginSuccess))
            }
            needProvidePhone(response) -> {
                logger.debug("need provide phone")
                viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.NeedProvidePhone))
            }
            else -> {
                logger.debug("Unknown SetPolyAuth Success")
                viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.UnknownSetPolyAuthSuccess))
            }
        }
    }

    /**
     * Read-only view of viewStateData for observers.
     */
    val viewState: LiveData<ViewModelResult<ViewState>> = viewStateData

    sealed class ViewState {
        object LoginSuccess : ViewState()
        data class WechatSupportedState(
            val isSupported: Boolean
        ) : ViewState()
        object UnknownSetPolyAuthSuccess : ViewState()
        object NeedProvidePhone : ViewState()
        data class Need2FaValidate(val loginType: LoginType) : ViewState()
    }

    ///***********end handle poly auth response from wechat**********************

    fun polyAuthLogin(loginType: LoginType, code: String) {
        // The third-party code takes the identifier slot and the password is null.
        val installID = Prefs.getInstallID()
        launchPolyAuthLogin(loginType, code, null, installID)
        return
    }

    fun registerThirdPartyAccount(
        context: Context,
        reqState: String?,
        listener: ThirdPartyAccountAuthResponseListener?
    ) {
        // The helper registration always runs. A listener is attached under reqState only when one
        // is given.
        thirdPartyAccountAuthHelper.registerThirdPartyAccount(context)
        if (listener != null) thirdPartyAccountAuthHelper.addThirdPartyAccountAuthResponseListener(
            reqState, listener
        )
        else logger.debug("do not need to set listener for this third party account")
    }

    fun unRegisterThirdPartyAccount(
        context: Context,
        reqState: String?,
        listener: ThirdPartyAccountAuthResponseListener?
    ) {
        // Mirrors registerThirdPartyAccount: the helper is always unregistered, and the reqState
        // entry is removed only when a listener argument is passed.
        thirdPartyAccountAuthHelper.unRegisterThirdPartyAccount(context)
        if (listener != null) thirdPartyAccountAuthHelper.removeThirdPartyAccountAuthResponseListener(
            reqState
        )
        else logger.debug("do not need to set listener for this third party account")
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ThirdPartyAccountAuthViewModel::class.java.simpleName)

        @JvmStatic
        fun loginSuccess(
            response: PolyAuthResponse
        ): Boolean {
            // True only when all four flags are true and the type is WECHAT.
            return response.vInstallId &&
                    response.vPolyAuth &&
                    response.hasPolyAuth &&
                    response.polyAuthType == LoginType.WECHAT.value &&
                    response.hasPhone
        }

        @JvmStatic
        fun need2FACode(
            response: PolyAuthResponse
        ): Boolean {
            // Same checks as loginSuccess except that the install ID must not be validated,
            // meaning this device still needs a second-factor code.
            return !response.vInstallId &&
                    response.vPolyAuth &&
                    response.hasPolyAuth &&
                    response.polyAuthType == LoginType.WECHAT.value &&
                    response.hasPhone
        }

        @JvmStatic
        fun needProvidePhone(response: PolyAuthResponse): Boolean {
            // The WeChat auth is valid, but neither a poly auth binding nor a phone is on record,
            // so the user must supply a phone.
            return !response.vInstallId &&
                    response.vPolyAuth &&
                    !response.hasPolyAuth &&
                    response.polyAuthType == LoginType.WECHAT.value &&
                    !response.hasPhone
        }
    }
}
