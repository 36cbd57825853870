package com.brabefen.luna.settings.subscriptions.vm

/**
 * The screen shows exactly one of these states. Loading is the starting value and is set again on
 * retry; a finished load moves to Detail, PlanList or ServerError.
 */
sealed interface SubscriptionStatusUiState {

    /**
     * Shown while the lock and its latest inventory are being loaded.
     */
    data object Loading : SubscriptionStatusUiState

    /**
     * 1. get subscription status
     * 2. when http 404 occurs, result: show the subscription plans list
     */
    data object PlanList : SubscriptionStatusUiState

    /**
     * 1. get latest inventory or subscription status
     * 2. when an error other than http 404 occurs, result: show server error
     * 3. when the lock is null, result: show server error
     */
    data object ServerError : SubscriptionStatusUiState

    /**
     * 1. get latest inventory
     * 2. when response status: Locked or Used, result : show the subscription status detail
     * 3. when response status is anything else, need get subscription status
     *    3.1 when get subscription status, result < 404>: show the subscription plans list
     *    3.2 when get subscription status succeeds: show the subscription status detail
     *
     * Note: query param <status> always == active
     */
    data class Detail(
        val tradeNo: String? = "",
        val inventoryCode: String
    ) : SubscriptionStatusUiState

}
