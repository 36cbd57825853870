/*
 * Defines two payment methods as plain constants with no data.
 */
package com.brabefen.luna.settings.subscriptions.ui

enum class PaymentType {
    ALIPAY, WECHATPAY
}
