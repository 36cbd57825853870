/*
 * Describes a PubNub data stream subscription to the given channel name, with no protocol URL.
 * Equality compares channel names.
 */
package com.brabefen.luna.alarms

import com.brabefen.luna.network.dataStream.DataStreamChannel

data class AlarmDataStreamChannel(val pubSubChannel: String) : DataStreamChannel {

    override val channel = pubSubChannel

    override val protocolURL: String? = null

    override val protocol: DataStreamChannel.Protocol = DataStreamChannel.Protocol.PUBNUB
}
