/*
 * Serializable list of ChannelStatusResponse entries, giving JSON arrays a named concrete type.
 */
package com.brabefen.luna.model.p2pinfo

import kotlinx.serialization.Serializable

@Serializable
class ChannelStatusResponseList  : ArrayList<ChannelStatusResponse>()
