/*
 * Screen states for paying for a subscription. Normal holds the created order and lock name, plus
 * WeChat payment data when present, and Loading notes whether the flow began from the detail
 * screen. Success and error results both keep the lock name. A payment error carries an
 * ErrorPaymentType, while a server failure names the step that failed through ServerErrorType.
 */
package com.brabefen.luna.settings.subscriptions.vm

import com.brabefen.luna.model.subscription.SubscriptionCreateOrder
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.model.subscription.WeChatPayData

sealed interface PaymentCheckoutUiState {
    data class Normal(
        val subscriptionCreateOrder: SubscriptionCreateOrder,
        val lockName: String,
        val wechatPaymentParams: WeChatPayData? = null
    ) : PaymentCheckoutUiState

    data class Loading(
        val fromDetail: Boolean
    ) : PaymentCheckoutUiState

    data class SuccessStatus(
        val lockName: String,
        val tradeInfo: TradeInfo
    ) : PaymentCheckoutUiState

    data class ErrorStatus(
        val lockName: String,
        val errorPaymentType: ErrorPaymentType,
    ) : PaymentCheckoutUiState

    data object CheckPaymentStatusLoading : PaymentCheckoutUiState

    data class ServerError(
        val serverErrorType: ServerErrorType
    ) : PaymentCheckoutUiState
}
