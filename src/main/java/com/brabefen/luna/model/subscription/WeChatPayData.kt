package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

/**
 * The parameters the server signs for one WeChat Pay order, handed as they are to the WeChat
 * SDK's pay request. Any may be missing, so read them with a fallback.
 */
@Serializable
data class WeChatPayData(
    val appId: String?,
    val partnerId: String?,
    val prepayId: String?,
    val nonceStr: String?,
    val timeStamp: String?,
    val sign: String?,
    val packageValue: String?
)
