/*
 * Wraps the WeChat open SDK to check whether the app is installed, register this app with it and
 * send an authorization request. The SDK object is created lazily from the first context passed in
 * and then reused by every later call. registerThirdPartyAccount also registers a receiver that
 * re-registers the app on WeChat's refresh broadcast, and unRegisterThirdPartyAccount removes it.
 * Listeners are stored by request state, so the state sent with a request can later be used to
 * look up the listener for its reply.
 */
package com.brabefen.luna.ui.firstRun.thirdparty

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import javax.inject.Inject
import org.slf4j.LoggerFactory

class StubThirdPartyAccountAuthHelp @Inject constructor() : ThirdPartyAccountAuthHelper {

    /**
     * Companion members are static, so the listener map is shared by every instance of this class.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(StubThirdPartyAccountAuthHelp::class.java.simpleName)
        const val REQ_SCOPE = "snsapi_userinfo"
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

        // static listener hold object
        private val listeners: HashMap<String, ThirdPartyAccountAuthResponseListener> = HashMap()
    }

    /**
     * Any method that reads wxApi calls createWxApi first, because reading an uninitialized
     * lateinit property throws.
     */
    private lateinit var wxApi : IWXAPI

    private fun createWxApi(context: Context) {
        // The API object is created only once, so contexts passed on later calls are not used to
        // build it.
        if (!this@StubThirdPartyAccountAuthHelp::wxApi.isInitialized) {
            logger.debug("create Wechat api.")
            wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true)
        }
    }

    /**
     * Each state holds one listener: adding again under the same state replaces the old listener,
     * and a null state stores nothing.
     */
    override fun addThirdPartyAccountAuthResponseListener(reqState: String?, listener: ThirdPartyAccountAuthResponseListener) {
        if (reqState != null) {
            listeners[reqState] = listener
        }
        else {
            logger.error("should set a nonnull for the reqState")
        }
    }

    override fun bindThirdPartyAccount(context: Context, reqState: String?) {
        this.createWxApi(context)
        val req: SendAuth.Req = SendAuth.Req()
        req.scope = REQ_SCOPE
        // This is the same reqState the listeners are stored under, so a reply carrying it can be
        // matched to its listener.
        req.state = reqState
        val result = wxApi.sendReq(req)
        logger.debug("send auth to wechat, result is $result")
    }

    override fun isThirdPartyAppInstalled(context: Context): Boolean {
        this.createWxApi(context)
        return wxApi.isWXAppInstalled
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun registerThirdPartyAccount(context: Context) {
        this.createWxApi(context)
        val result = wxApi.registerApp(WECHAT_APP_ID)
        logger.debug("register app, result is $result")
        // re-register the app whenever WeChat asks for a refresh
        val filter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // register for the API 33(Android T)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag overload exists from API 33; the receiver is exported so a broadcast sent
            // by another app, the WeChat app, can reach it.
            context.registerReceiver(refreshReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(refreshReceiver, filter)
        }
    }

    override fun removeThirdPartyAccountAuthResponseListener(reqState: String?) {
        // The error is logged both when reqState is null and when no listener was stored under it.
        val value = if (reqState != null) listeners.remove(reqState) else null
        if (value == null) {
            logger.error("should set a nonnull for the reqState")
        }
    }

    /**
     * Returns null for a null state or for a state with no stored listener; the same log line
     * prints in both cases.
     */
    override fun thirdPartyAccountAuthResponseListener(reqState: String?): ThirdPartyAccountAuthResponseListener? {
        if (reqState != null) {
            logger.debug("get response listener for $reqState")
            val listener = listeners[reqState]
            if (null != listener) {
                return listener
            }
        }
        logger.debug("the reqState is null")
        return null
    }

    override fun unRegisterThirdPartyAccount(context: Context) {
        logger.debug("un register wechat")
        // Needs the context used in registerThirdPartyAccount, since Android throws
        // IllegalArgumentException for a receiver not registered there.
        context.unregisterReceiver(refreshReceiver)
    }

    /**
     * As a property initializer, this runs at construction, so the receiver exists before any
     * method registers it.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                // Creates the API if the refresh arrives first, then registers the app again.
                this@StubThirdPartyAccountAuthHelp.createWxApi(context)
                this@StubThirdPartyAccountAuthHelp.wxApi.registerApp(WECHAT_APP_ID)
            } ?: logger.error("context is null in the BroadcastReceiver")
        }
    }

}
