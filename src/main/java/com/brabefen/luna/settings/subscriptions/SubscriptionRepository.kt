/*
 * Wraps the BrabeFen API client for subscription, order, payment, trade-lookup and cloud-storage
 * calls, and hands callers an AuResult from each one. Some methods return the client's AuResult
 * unchanged. Others get back an ApiResponse whose body is an operation-style response, and
 * operationToAuResult turns that into an AuResult: it unwraps the data on success and turns error
 * messages, empty bodies and error responses into failures. Every call that takes a locale sends
 * the same language code, read once per repository instance.
 */
package com.brabefen.luna.settings.subscriptions

import com.brabefen.luna.model.subscription.AliPayData
import com.brabefen.luna.model.subscription.AliPayResponse
import com.brabefen.luna.model.subscription.SubscriptionCancelOrderResponse
import com.brabefen.luna.model.subscription.SubscriptionCreateOrderResponse
import com.brabefen.luna.model.subscription.SubscriptionResponse
import com.brabefen.luna.model.subscription.TradeInfoResponse
import com.brabefen.luna.model.subscription.WeChatPayResponse
import com.brabefen.luna.model.subscription.CloudStorageLogsResponse
import com.brabefen.luna.model.subscription.LatestInventoryResponse
import com.brabefen.luna.model.subscription.OperationApiResponse
import com.brabefen.luna.model.subscription.PaymentRequest
import com.brabefen.luna.model.subscription.SubscriptionCreateOrder
import com.brabefen.luna.model.subscription.SubscriptionCreateOrderRequest
import com.brabefen.luna.model.subscription.SubscriptionExpiringResponse
import com.brabefen.luna.model.subscription.SubscriptionList
import com.brabefen.luna.model.subscription.SubscriptionProducts
import com.brabefen.luna.model.subscription.SubscriptionReservationsRequest
import com.brabefen.luna.model.subscription.SubscriptionReservationsResponse
import com.brabefen.luna.model.subscription.SubscriptionStatus
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.model.subscription.TradeInfoByTradeNoRequest
import com.brabefen.luna.model.subscription.TradeInfoRequest
import com.brabefen.luna.model.subscription.VideoLinkResponse
import com.brabefen.luna.model.subscription.WeChatPayData
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.LocaleUtils
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse

import javax.inject.Inject

import retrofit2.Response

/**
 * Holds no state beyond the client and the locale, so one instance can serve calls in any order.
 */
class SubscriptionRepository @Inject constructor(
    private val client: BrabeFenAPIClientWrapper,
) {
    /**
     * Computed when the object is constructed, so a locale change made later is not seen by this
     * instance; only the language part of the locale is sent.
     */
    val locale: String = LocaleUtils.currentLocale().language

    /**
     * The pay data comes from the body's data field when success is true; a failed body carrying
     * an errorMessage becomes a Failure with that message.
     */
    suspend fun aliPayment(aliPayRequest: PaymentRequest): AuResult<AliPayData> =
        operationToAuResult<AliPayResponse, AliPayData, AliPayResponse>(
            client.aliPayment(locale, aliPayRequest)
        )

    suspend fun wechatPayment(wechatPayRequest: PaymentRequest): AuResult<WeChatPayData> =
        operationToAuResult<WeChatPayResponse, WeChatPayData, WeChatPayResponse>(
            client.wechatPayment(locale, wechatPayRequest)
        )

    /**
     * The null defaults are passed to the client as they are; the client decides what an absent
     * date bound means.
     */
    suspend fun getCloudStorageLogs(
        houseId: String,
        startDateTime: String? = null,
        endDateTime: String? = null,
    ): AuResult<CloudStorageLogsResponse> =
        client.getCloudStorageLogs(houseId, startDateTime, endDateTime)

    /**
     * Passes straight through with no locale and no body unwrapping, as do the other single-call
     * methods in this class.
     */
    suspend fun getLatestInventory(lockId: String): AuResult<LatestInventoryResponse> =
        client.getLatestInventory(lockId)

    suspend fun getLockSubscriptionProducts(houseId: String, lockId: String): AuResult<SubscriptionProducts> =
        client.getLockSubscriptionProducts(houseId, lockId)

    /**
     * The created-order data is returned only when the body reports success and has non-null data.
     */
    suspend fun createOrder(subscriptionCreateOrderRequest: SubscriptionCreateOrderRequest): AuResult<SubscriptionCreateOrder> =
        operationToAuResult<SubscriptionCreateOrderResponse, SubscriptionCreateOrder, SubscriptionCreateOrderResponse>(
            client.createOrder(locale, subscriptionCreateOrderRequest)
        )

    /**
     * Needs its own check because a successful cancel may carry no data, which the generic
     * converter would report as an unknown error.
     */
    suspend fun cancelOrder(orderId: String, userId: String): AuResult<Unit> {
        val apiResponse = client.cancelOrder(locale, orderId, userId)
        // Empty and error responses give a null body here and go on to the generic conversion.
        val body = if (apiResponse is ApiSuccessResponse) apiResponse.body else null
        // For example, a body with success true and data null gives Success(Unit) here.
        if (body != null && body.success && body.data == null) {
            return AuResult.Success(Unit)
        }
        // Any other case uses the shared rules: a message-bearing failure keeps its message, and
        // an empty or error response becomes "Api response failure".
        return operationToAuResult<SubscriptionCancelOrderResponse, Unit, SubscriptionCancelOrderResponse>(
            apiResponse
        )
    }

    suspend fun getSubscriptionStatus(houseId: String, lockId: String, status: String? = null): AuResult<SubscriptionStatus> =
        client.getSubscriptionStatus(houseId, lockId, status)

    suspend fun getSubscriptionList(
        deviceId: String,
        productCode: List<String>
    ): AuResult<List<SubscriptionList>> =
        operationToAuResult<SubscriptionResponse, List<SubscriptionList>, SubscriptionResponse>(
            client.getSubscriptionList(locale, deviceId, productCode)
        )

    /**
     * With no argument given, dayToExpire is 5.
     */
    suspend fun getSubscriptionsExpiring(houseId: String, dayToExpire: Int = 5): AuResult<SubscriptionExpiringResponse> =
        client.getSubscriptionsExpiring(houseId, dayToExpire)

    /**
     * Shares its mapping with getTradeInfoByTradeNo; only the request used for the lookup differs.
     */
    suspend fun getTradeInfoByInventoryCode(inventoryCode: TradeInfoRequest): AuResult<List<TradeInfo>> =
        operationToAuResult<TradeInfoResponse, List<TradeInfo>, TradeInfoResponse>(
            client.getTradeInfoByInventoryCode(locale, inventoryCode)
        )

    suspend fun getTradeInfoByTradeNo(tradeInfoByTradeNoRequest: TradeInfoByTradeNoRequest): AuResult<List<TradeInfo>> =
        operationToAuResult<TradeInfoResponse, List<TradeInfo>, TradeInfoResponse>(
            client.getTradeInfoByTradeNo(locale, tradeInfoByTradeNoRequest)
        )

    /**
     * Sends the path to the client with no locale.
     */
    suspend fun getVideoLink(path: String): AuResult<VideoLinkResponse> =
        client.getVideoLink(path)

    /**
     * Unlike createOrder, this returns the client's AuResult directly, with no locale and no
     * success/data check.
     */
    suspend fun reservations(subscriptionReservationsRequest: SubscriptionReservationsRequest): AuResult<SubscriptionReservationsResponse> =
        client.reservations(subscriptionReservationsRequest)

    // Maps an operation-style API response to AuResult; empty and error responses become failures.
    inline fun <reified T : OperationApiResponse<R>, R, reified V : OperationApiResponse<R>> operationToAuResult(
        apiResponse: ApiResponse<V>
    ): AuResult<R> = when (apiResponse) {
        is ApiSuccessResponse -> {
            // The body is taken only from a success response; the other branches never read a
            // body.
            val body = apiResponse.body
            // Every call in this class passes the same type for T and V, so this type test is
            // passed by any body the response holds.
            if (body is T) {
                if (body.success && body.data != null) {
                    // The !! is needed because data is read from a property that the compiler
                    // cannot smart-cast, even though the line above checked it for null.
                    AuResult.Success(body.data!!)
                } else if (!body.success && body.errorMessage != null) {
                    // For example, success false with errorMessage "x" becomes
                    // Failure(Error("x")).
                    AuResult.Failure(Error(body.errorMessage))
                } else {
                    // Reached when success is true but data is null, or when success is false
                    // without a message.
                    AuResult.Failure(Error("Api response unknown error"))
                }
            } else {
                // Only reached when the body is not a T.
                AuResult.Failure(Error("Api response not match the requirements"))
            }
        }
        is ApiEmptyResponse -> {
            ApiResponse.create<V>(
                NullPointerException("Unexpected Empty Response: ${apiResponse.rawResponse}"),
                Response.success(null, apiResponse.rawResponse)
            )
            // An empty response always ends as a failure, whatever the raw response held.
            AuResult.Failure(Error("Api response failure"))
        }
        is ApiErrorResponse -> AuResult.Failure(Error("Api response failure"))
    }
}
