/*
 * Names which server step failed, carried by PaymentCheckoutUiState.ServerError.
 */
package com.brabefen.luna.settings.subscriptions.vm

enum class ServerErrorType {
    CREATE_ORDER_ERROR,
    CHECK_PAYMENT_STATUS_ERROR,
    GET_PAYMENT_PARAMS_ERROR
}
