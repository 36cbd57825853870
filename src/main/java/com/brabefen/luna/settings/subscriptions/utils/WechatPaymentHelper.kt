/*
 * Sends WeChat Pay requests through the Tencent open SDK. A lazily created API object is
 * registered under a fixed app id, and each payment request is built from caller-supplied fields
 * and sent through it. registerWechatPaymentListener must run before
 * unRegisterWechatPaymentListener on the same context, because registering also attaches a
 * broadcast receiver that re-registers the app when WeChat refreshes. Response listeners live in
 * the companion object, so every helper instance sees one shared list, and only the most recently
 * added listener is handed out.
 */
package com.brabefen.luna.settings.subscriptions.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList

import javax.inject.Inject

import org.slf4j.LoggerFactory

class WechatPaymentHelper @Inject constructor() {

    companion object {
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        private val logger = LoggerFactory.getLogger(WechatPaymentHelper::class.java.simpleName)
        /**
         * Shared by every instance and emptied only by clearWechatPaymentListener, so a listener
         * added twice stays in the list twice.
         */
        private val listeners = ArrayList<WechatPaymentResponseListener>()
    }

    /**
     * The API is created once per helper instance, so later calls keep whichever context was
     * passed first.
     */
    private fun initWxApi(context: Context) {
        if (!this::wxApi.isInitialized) {
            logger.debug("wechat pay create Wechat api.")
            wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true)
        }
    }

    fun addWechatPaymentListener(listener: WechatPaymentResponseListener) {
        listeners.add(listener)
    }

    fun clearWechatPaymentListener() {
        listeners.clear()
    }

    /**
     * Returns null when no listener has been added or after a clear.
     */
    fun getWechatPaymentListener(): WechatPaymentResponseListener? {
        // 获取最后一个listener
        return listeners.lastOrNull()
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerWechatPaymentListener(context: Context) {
        initWxApi(context)
        // The result is only logged, and the receiver is attached whether or not app registration
        // succeeded.
        val result = wxApi.registerApp(WECHAT_APP_ID)
        logger.debug("register app, result is $result")
        val intentFilter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // RECEIVER_EXPORTED exists only from API 33; older platforms have just the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                wechatPayReceiver,
                intentFilter,
                Context.RECEIVER_EXPORTED
            )
        } else context.registerReceiver(wechatPayReceiver, intentFilter)
    }

    fun unRegisterWechatPaymentListener(context: Context) {
        logger.debug("wechat pay un register wechat payment")
        // Android throws IllegalArgumentException here if this receiver was not registered on this
        // context first.
        context.unregisterReceiver(wechatPayReceiver)
    }

     fun wechatPayment(
        context: Context,
        appId: String,
        partnerId: String,
        prepayId: String,
        packageValue: String,
        nonceStr: String,
        timeStamp: String,
        sign: String
    ) {
        initWxApi(context)
        val req = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.sign = sign
        }
        logger.error(
            "appId: $appId, partnerId: $partnerId, prepayId: $prepayId, " +
            "packageValue: $packageValue, nonceStr: $nonceStr, " +
            "timeStamp: $timeStamp "
        )
        wxApi.sendReq(req)
    }

    /**
     * Re-registers the app id whenever the refresh broadcast arrives, using the context that
     * delivered it.
     */
    private val wechatPayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                initWxApi(it)
                wxApi.registerApp(WECHAT_APP_ID)
            } ?: logger.error("wechat pay context is null in the BroadcastReceiver")
        }
    }

    /**
     * Assigned only in initWxApi, which every use in this class calls first, so no access here
     * reaches it uninitialized.
     */
    private lateinit var wxApi: IWXAPI
}
