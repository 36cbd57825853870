/*
 * Names a house's PubNub data stream by its house ID, leaving the protocol URL unset.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.network.dataStream.DataStreamChannel

data class HouseDataStreamChannel(val houseId: String) : DataStreamChannel
{
    override val channel: String = houseId
    override val protocol: DataStreamChannel.Protocol = DataStreamChannel.Protocol.PUBNUB
    override var protocolURL: String? = null
}
