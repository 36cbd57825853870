/*
 * Serializable channel status reply whose three fields all stay strings, so any numeric use needs
 * parsing.
 */
package com.brabefen.luna.model.p2pinfo

import kotlinx.serialization.Serializable

@Serializable
data class ChannelStatusResponse(
    val status: String,
    val appConnectNum: String,
    val maxConnectNum: String
)
