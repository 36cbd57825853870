/*
 * Wraps an MQTT async client in RxJava streams, giving each channel name a stream of JsonObject
 * messages and a publish path that stamps outgoing JSON before handing it to the driver. Channels
 * get a holder on first use, either by a subscriber or by an arriving message, and every known
 * channel is resubscribed on each foreground connect. onForeground must run before onBackground,
 * because it creates the disposables that onBackground disposes. The disabled flag, set by disable
 * and cleared by enable, stops publishing and stops the driver callback from reconnecting.
 */
package com.brabefen.luna.network.dataStream

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.brabefen.luna.network.dataStream.mqtt.ArrayMapMemoryPersistence
import com.brabefen.luna.network.dataStream.mqtt.MqttDriver
import com.brabefen.luna.network.dataStream.mqtt.MqttKeepAlive
import com.brabefen.luna.network.dataStream.mqtt.MqttMessage
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.processors.PublishProcessor
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

@Deprecated(
    "Expects username and password to be readily available",
    ReplaceWith("RxMqtt2")
)
class RxMqtt @Throws(MqttException::class) constructor(
    brokerURI: String?,
    channels: List<DataStreamChannel>,
    private val gson: Gson,
    val connectivityObserver: NetworkConnectivityObserver,
    private val mqttUsername: String?,
    private val mqttPassword: String?
) : RxDataStream {

    /**
     * One holder per channel name, created only by getStreamHolder; the constructor's channels
     * list only sizes the map and does not fill it.
     */
    private val streamHolders = HashMap<String, StreamHolder>(channels.size)

    /**
     * Read by publishRx and by the driver callback in init.
     */
    private var disabled = false
    /**
     * Assigned on each onForeground, so calling onBackground before any onForeground throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var disposables: CompositeDisposable

    private lateinit var driver: MqttDriver

    init {
        val client = MqttAsyncClient(
            brokerURI ?: DEFAULT_BROKER,
            MqttAsyncClient.generateClientId(),
            ArrayMapMemoryPersistence(),
            MqttKeepAlive()
        )

        val connectOptions = MqttConnectOptions().apply {
            isCleanSession = true
            // Reconnection is not automatic; it happens only in the driver callback below and in
            // enable or getChannel.
            isAutomaticReconnect = false
            keepAliveInterval = 30

            // Credentials are set only when both are non-null; a username without a password, or
            // the reverse, connects without credentials.
            if (mqttUsername != null && mqttPassword != null) {
                userName = mqttUsername
                password = mqttPassword.toCharArray()
            }
        }

        // When the driver invokes this callback, it waits for the first true connectivity reading
        // and then reconnects once. It does nothing while disabled or while the process is below
        // STARTED.
        driver = MqttDriver(client, connectOptions) {
            if (!disabled && ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                connectivityObserver.observe()
                    .filter { it }
                    .firstElement()
                    .flatMapCompletable { driver.reconnect() }
                    .subscribe({ LOG.debug("reconnected") }, { LOG.error("Error reconnecting", it) })
            }
        }
    }

    override fun disable() {
        disabled = true
        driver.disconnect()
    }

    override fun enable() {
        disabled = false
        driver.reconnect()
            .subscribe({ LOG.debug("reconnected") }, { LOG.error("Error reconnecting", it) })
    }

    override fun getChannel(channel: DataStreamChannel): Flowable<JsonObject> {
        return getChannel(channel, false)
    }

    override fun isChannelOnline(channel: DataStreamChannel): Single<Boolean> {
        // A status reply within 10 seconds maps to true, and a timeout or any error maps to false.
        return driver.getStatus()
            .timeout(10, TimeUnit.SECONDS)
            .map { true }
            .onErrorReturn { false }
    }

    // Stream holder Map is populated on demand.
    private fun getStreamHolder(channel: String): StreamHolder {
        return streamHolders[channel] ?: run {
            val newStreamHolder = StreamHolder(gson)
            // The holder is stored before driver.addChannel, so a channel's first lookup both
            // creates its holder and subscribes the driver to it.
            streamHolders[channel] = newStreamHolder
            driver.addChannel(listOf(channel))
            streamHolders[channel] = newStreamHolder
            newStreamHolder
        }
    }

    override fun onBackground() {
        driver.disconnect()
        disposables.dispose()
    }

    override fun onForeground() {
        disposables = CompositeDisposable()
        disposables += driver.connect().andThen(
            Flowable.defer {
                driver.addChannel(streamHolders.keys.toList())
                return@defer driver.observeMessages()
            })
            .subscribe({ mqttMessage ->
                val streamHolder = getStreamHolder(mqttMessage.channel)
                streamHolder.processMessage(mqttMessage)
            }, { LOG.error("Error on a channel!", it) })
    }

    @SuppressLint("CheckResult")
    override fun publish(channel: DataStreamChannel, data: JsonObject) {
        // Fire-and-forget: completion and errors are both discarded.
        publishRx(channel, data).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun publishRx(channel: DataStreamChannel, data: JsonObject): Completable {
        if (disabled) {
            LOG.warn("Warning - client is force-disabled. Call enable()")
            // While disabled, returns an already completed Completable without sending anything.
            return Completable.complete()
        }

        val channelName = channel.channel

        // This mutates the caller's object. With no holder for the channel, the sequence number is
        // written as JSON null.
        data.addProperty("origin", "luna")
        data.addProperty("sequence_number", streamHolders[channelName]?.getSequence())

        val payload = data.toString()

        return driver.publish(channelName, payload)
    }

    class StreamHolder(val gson: Gson) {
        val stream: PublishProcessor<JsonObject> = PublishProcessor.create()
        /**
         * getAndIncrement yields 0, 1, 2 and so on for successive publishes on the channel,
         * atomically.
         */
        private val sequence = AtomicLong(0)

        fun getSequence(): Long = sequence.getAndIncrement()

        fun processMessage(mqttMessage: MqttMessage) {
            val obj = gson.fromJson(mqttMessage.payload, JsonObject::class.java)

            // Drops echoes stamped with origin luna unless their status is self-five. For example,
            // {origin:luna,status:ok} is dropped, while {origin:luna,status:self-five} and
            // {origin:other} pass.
            if (obj.has("origin") &&
                obj["origin"].asString == "luna" &&
                obj["status"]?.asString != "self-five"
            ) {
                LOG.debug("filtered message with origin:{} status:{}", obj["origin"], obj["status"])
                return
            }

            LOG.debug("channel: {} received message: {}", mqttMessage.channel, obj)
            // PublishProcessor does not replay, so subscribers receive only messages that arrive
            // after they subscribe.
            stream.onNext(obj)
        }
    }

    companion object {
        @Deprecated(
            "Delegate to brokerURI value",
            ReplaceWith("MqttRX2(brokerURI=)")
        )
        const val DEFAULT_BROKER = "tcp://stage-mqtt.broker.example:1883"

        @Deprecated("Remove Logging from here. Use one compat class")
        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(RxMqtt2::class.java)
    }

    override fun getChannel(channel: DataStreamChannel, forceReconnect: Boolean): Flowable<JsonObject> {
        // With forceReconnect, the holder is looked up only after driver.reconnect completes.
        // fromCallable defers the lookup until subscription.
        return Single.just(forceReconnect)
            .flatMapCompletable { if (it) driver.reconnect() else Completable.complete() }
            .andThen(Single.fromCallable { getStreamHolder(channel.channel) })
            .flatMapPublisher { it.stream }
    }
}
