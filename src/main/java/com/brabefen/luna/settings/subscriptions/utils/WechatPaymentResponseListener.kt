/*
 * Callback contract for receiving the outcome of a WeChat payment as a result type.
 */
package com.brabefen.luna.settings.subscriptions.utils

import com.brabefen.luna.settings.subscriptions.model.WechatPayResultType

interface WechatPaymentResponseListener {
    fun onWechatPaymentResponse(result: WechatPayResultType)
}
