/*
 * Supplies the list of data stream channels, and fetching it may throw any Exception.
 */
package com.brabefen.luna.network.dataStream.mqtt

import com.brabefen.luna.network.dataStream.DataStreamChannel

interface IDataStreamChannelRepo {
    @Throws(Exception::class)
    fun getDataStreamChannels(): List<DataStreamChannel>
}
