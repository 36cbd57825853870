/*
 * Receives the WeChat SDK's callback after a WeChat authorization request and passes the outcome
 * to a listener from the injected ThirdPartyAccountAuthHelper. A fresh launch goes through
 * onCreate and a re-delivered launch through onNewIntent, and both hand the intent to the lazily
 * built IWXAPI. That API then calls back onReq or onResp on this activity. onResp turns the SDK
 * error code into either a success carrying the auth code or one of the
 * ThirdPartyAccountAuthException cases, and then finishes the activity.
 */
package com.assaabloy.yale.wxapi

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {

    /**
     * Built on the first getWxApi call and reused for every later intent delivered through
     * onNewIntent.
     */
    private val wxApi: Lazy<IWXAPI> = lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    @Inject
    lateinit var wechatAccountAuthHelper: ThirdPartyAccountAuthHelper

    fun getWxApi() = wxApi.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects wechatAccountAuthHelper during super.onCreate, so this call must come
        // before handleIntent, which may reach onResp and use the helper.
        super.onCreate(savedInstanceState)
        try {
            // handleIntent reads the WeChat data in the intent and calls back onReq or onResp. If
            // it throws, only the message is logged and the activity finishes.
            getWxApi().handleIntent(intent, this)
        } catch (e: Exception) {
            LOGGER.error(e.message)
            finish()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see this delivery rather than
        // the one the activity was created with.
        setIntent(intent)
        getWxApi().handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        // Requests coming from WeChat are not handled.
    }

    override fun onResp(resp: BaseResp) {
        LOGGER.debug("wechat resp.errCode is {}, resp.type is {}, resp: {}", resp.errCode, resp.type, resp)
        // The response's state string is the key the helper uses to find the listener for this
        // login. If no listener is returned, the ?. calls skip notification, but finish still
        // runs.
        val authResp: SendAuth.Resp = resp as SendAuth.Resp
        LOGGER.debug("wechat resp.state is " + authResp.state)
        // For example, ERR_USER_CANCEL reaches onWechatAuthError with Cancellation("user
        // canceled"). ERR_OK only counts as success when the type is COMMAND_SENDAUTH, and any
        // other type or unlisted code is reported as Unknown.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (authResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    val code: String? = authResp.code
                    LOGGER.debug("wechat code received")
                    wechatAccountAuthHelper.thirdPartyAccountAuthResponseListener(authResp.state)?.onThirdPartyAccountResponse(LoginType.WECHAT, code!!)
                } else {
                    LOGGER.debug("not COMMAND_SEND_AUTH")
                    wechatAccountAuthHelper.thirdPartyAccountAuthResponseListener(authResp.state)?.onWechatAuthError(ThirdPartyAccountAuthException.Unknown("not COMMAND_SEND_AUTH"))
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                LOGGER.debug("wechat user cancel")
                wechatAccountAuthHelper.thirdPartyAccountAuthResponseListener(authResp.state)?.onWechatAuthError(ThirdPartyAccountAuthException.Cancellation("user canceled"))
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                LOGGER.debug("wechat user denied")
                wechatAccountAuthHelper.thirdPartyAccountAuthResponseListener(authResp.state)?.onWechatAuthError(ThirdPartyAccountAuthException.UserDenied("user denied"))
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                LOGGER.debug("unSupport wechat")
                wechatAccountAuthHelper.thirdPartyAccountAuthResponseListener(authResp.state)?.onWechatAuthError(ThirdPartyAccountAuthException.Unsupported("unSupport"))
            }
            else -> {
                LOGGER.debug("wechat unknown error")
                wechatAccountAuthHelper.thirdPartyAccountAuthResponseListener(authResp.state)?.onWechatAuthError(ThirdPartyAccountAuthException.Unknown("unknown error"))
            }
        }
        // This runs after every branch, so the activity closes after one response, whether or not
        // a listener was notified.
        finish()
    }


    companion object {
        private val LOGGER = LoggerFactory.getLogger(WXEntryActivity::class.java.simpleName)
    }
}
