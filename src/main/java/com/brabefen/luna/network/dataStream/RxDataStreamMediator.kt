/*
 * Routes data-stream calls to one of up to three protocol clients while presenting the same
 * RxDataStream interface itself. Per-channel calls (getChannel, isChannelOnline, publish,
 * publishRx) pick a single client through delegate. Lifecycle calls (enable, disable,
 * onBackground, onForeground) go to every client that is not null.
 */
package com.brabefen.luna.network.dataStream

import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class RxDataStreamMediator @Inject constructor(
    @DataStreamProtocol(DataStreamChannel.Protocol.PUBNUB) pubnubClient: RxDataStream,
    @DataStreamProtocol(DataStreamChannel.Protocol.MQTT) mqttClient: RxDataStream,
    @DataStreamProtocol(DataStreamChannel.Protocol.ALIMQTT) aliMqttClient: RxDataStream? = null,
    val configProtocol: DataStreamChannel.Protocol? = null // when set, overrides the channel's own protocol
) : RxDataStream {
    val pubnubStream = pubnubClient
    val mqttStream = mqttClient
    val aliMqttStream = aliMqttClient

    /**
     * A set configProtocol wins over the channel's own protocol, so configProtocol MQTT sends even
     * an ALIMQTT channel to mqttStream. Any protocol other than ALIMQTT or MQTT, including PUBNUB,
     * falls through to pubnubStream.
     */
    internal fun delegate(channel: DataStreamChannel): RxDataStream {

        val protocol = configProtocol ?: channel.protocol
        return when (protocol) {
            // A missing Ali client throws here instead of falling back to another client, so the
            // error surfaces on the first per-channel call, not at construction.
            DataStreamChannel.Protocol.ALIMQTT -> aliMqttStream
                ?: throw NullPointerException("should initialize aliMqttClient if use ali mqtt protocol")
            DataStreamChannel.Protocol.MQTT -> mqttStream
            else -> pubnubStream
        }
    }

    override fun disable() {
        // filterNotNull drops the Ali client when it was not injected; the other two are non-null
        // parameters.
        listOf(pubnubStream, mqttStream, aliMqttStream).filterNotNull().forEach {
            it.disable()
        }
    }

    override fun enable() {
        listOf(pubnubStream, mqttStream, aliMqttStream).filterNotNull().forEach {
            it.enable()
        }
    }

    override fun getChannel(channel: DataStreamChannel): Flowable<JsonObject> {
        return delegate(channel).getChannel(channel)
    }

    override fun getChannel(channel: DataStreamChannel, forceReconnect: Boolean): Flowable<JsonObject> {
        return delegate(channel).getChannel(channel, forceReconnect)
    }

    override fun isChannelOnline(channel: DataStreamChannel): Single<Boolean> {
        return delegate(channel).isChannelOnline(channel)
    }

    lateinit var backgroundTimer: Disposable

    /**
     * Every present client is notified, whether or not any channel uses its protocol.
     */
    override fun onBackground() {
        listOf(pubnubStream, mqttStream, aliMqttStream).filterNotNull().forEach {
            it.onBackground()
        }
    }

    override fun onForeground() {
        listOf(pubnubStream, mqttStream, aliMqttStream).filterNotNull().forEach {
            it.onForeground()
        }
    }

    override fun publish(channel: DataStreamChannel, data: JsonObject) {
        return delegate(channel).publish(channel, data)
    }

    override fun publishRx(channel: DataStreamChannel, data: JsonObject): Completable {
        return delegate(channel).publishRx(channel, data)
    }
}
