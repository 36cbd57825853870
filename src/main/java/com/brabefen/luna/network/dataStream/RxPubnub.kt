/*
 * Wraps a PubNub client as a reactive data stream. The constructor configures the client and
 * subscribes it, then routes incoming messages by channel name into per-channel PublishProcessors,
 * which callers receive as Flowables. Publishing tags each JSON object with an origin and a
 * per-channel sequence number, sends it synchronously on an IO thread, and retries after
 * connectivity returns. The client and the holder map live in the companion object, so all
 * instances share them, and constructing a new instance disconnects and destroys the previous
 * client.
 */
package com.brabefen.luna.network.dataStream

import android.util.ArrayMap
import com.brabefen.luna.utils.rx.FlowableToSingle
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver
import com.brabefen.luna.utils.rx.Rx
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNLogVerbosity
import com.pubnub.api.enums.PNReconnectionPolicy
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RxPubnub(
    channels: List<DataStreamChannel>,
    private val connectivityObserver: NetworkConnectivityObserver,
    private val logMessageBody: Boolean = false,
    val publishKey: String,
    val subscribeKey: String
) : RxDataStream {

    /**
     * Holds the fire-and-forget subscriptions made by publish(); disable() and onBackground()
     * clear it, which cancels pending publishes along with their connectivity-waiting retries.
     */
    private val disposables = CompositeDisposable()

    /**
     * While true, publishRx returns an already completed Completable without sending anything;
     * disable() sets it, and enable() and onForeground() reset it.
     */
    private var disabled: Boolean = false


    init {
        // The user id comes from MqttAsyncClient.generateClientId(), so each instance connects
        // under a freshly generated id.
        val config = PNConfiguration(UserId(MqttAsyncClient.generateClientId()))
            .setPublishKey(publishKey)
            .setSubscribeKey(subscribeKey)
            .setLogVerbosity(PNLogVerbosity.NONE)
            .setReconnectionPolicy(PNReconnectionPolicy.EXPONENTIAL)
            .setSecure(true)

        // Swaps the shared companion client; the listener and subscription below attach to this
        // new client.
        replaceClient(PubNub(config))

        val channelStrings: MutableList<String> = ArrayList(channels.size)
        for (channelName in channels) {
            channelStrings.add(channelName.channel)
            // Pre-registers a holder for each configured channel, so messages arriving right after
            // subscribe have a processor; entries left by earlier instances stay in the shared
            // map.
            holders[channelName.channel] = PubnubDataHolder()

        }

        // Only message events reach the holders; status is logged and every other callback is
        // ignored.
        pubnub.addListener(object : SubscribeCallback() {
            override fun status(pubnub: PubNub, pnStatus: PNStatus) {
                LOG.debug("Pubnub Status for channel: " + pnStatus.affectedChannels + " - Operation: " + pnStatus.operation + " \nStatus: " + pnStatus.category)
            }

            override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                onMessageReceived(pnMessageResult)
            }

            override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
            }

            override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {
            }

            override fun uuid(pubnub: PubNub, pnUUIDMetadataResult: PNUUIDMetadataResult) {
            }

            override fun channel(pubnub: PubNub, pnChannelMetadataResult: PNChannelMetadataResult) {
            }

            override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {
            }

            override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {
            }

            override fun file(pubnub: PubNub, pnFileEventResult: PNFileEventResult) {
            }
        })

        // Subscribing after the listener is attached means the listener is already in place for
        // the first message.
        pubnub.subscribe().channels(channelStrings).execute()

    }

    override fun enable() {
        pubnub.reconnect()
        disabled = false
    }

    override fun disable() {
        disposables.clear()
        pubnub.disconnect()
        disabled = true

    }

    override fun getChannel(channel: DataStreamChannel): Flowable<JsonObject> {
        return getChannel(channel, false)
    }

    /**
     * Resolves true when a self-five message is seen on the channel within two seconds of
     * subscribing; a timeout or any error yields false. The probe is published in doOnSubscribe,
     * and onMessageReceived lets self-five through despite its luna origin, so our own echo counts
     * as an answer.
     */
    override fun isChannelOnline(channel: DataStreamChannel): Single<Boolean> {
        return getChannel(channel)
            .doOnSubscribe {
                val selfFiveMessage = JsonObject()
                selfFiveMessage.addProperty("status", "self-five")
                selfFiveMessage.addProperty("origin", "luna")
                publish(channel, selfFiveMessage)
            }
            .to(FlowableToSingle<JsonObject> { isSelfFive(it) })
            .timeout(2, TimeUnit.SECONDS)
            .map { true }
            .onErrorReturn { false }
    }

    /**
     * Lazily creates a holder for a channel not passed to the constructor and subscribes the
     * shared client to it.
     */
    private fun getOrCreateHolder(channel: String): PubnubDataHolder {
        var holder: PubnubDataHolder? = holders[channel]

        if (holder == null) {
            holder = PubnubDataHolder()
            holders[channel] = holder
            pubnub.subscribe().channels(listOf(channel)).execute()

            holders[channel] = holder
        }


        return holder
    }

    override fun onBackground() {
        LOG.debug("background - tearing down connections")
        disposables.clear()
        pubnub.disconnect()
        // Destroys the shared client after disconnecting it; onForeground later calls reconnect on
        // this same object.
        pubnub.destroy()

    }

    override fun onForeground() {
        LOG.debug("foreground - reestablishing connections connections")
        pubnub.reconnect()
        disabled = false
    }

    /**
     * Fire-and-forget: completion and errors are both discarded, so a caller never learns whether
     * the send succeeded.
     */
    override fun publish(channel: DataStreamChannel, data: JsonObject) {
        disposables.add(
            publishRx(channel, data)
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun publishRx(channel: DataStreamChannel, data: JsonObject): Completable {
        if (disabled) {
            LOG.warn("Warning - client is force-disabled. Call enable()")
            return Completable.complete()
        }
        val channelName = channel.channel
        LOG.debug("channel: {} - publishing message:\n{}", channelName.substring(0, 10), data)


        // There is no attempt limit. Each failure is logged, then waits for the first connectivity
        // emission that passes the filter, and resubscribing reruns publishSync. Because
        // publishSync calls getSequence again, a retried message goes out with a new sequence
        // number, for example 5 on the first try and 6 on the retry.
        return Completable.fromAction { publishSync(data, channelName) }
            .subscribeOn(Schedulers.io())
            .retryWhen { errors ->
                errors.flatMap { throwable ->
                    LOG.error("Error publishing on channel {} with seq: {}", channelName.substring(0,10), data["sequence_number"], throwable)
                    // retry once connectivity is reported as available
                    connectivityObserver.observe()
                        .filter(Rx.IDENTITY_PREDICATE)
                        .firstElement()
                        .toFlowable()
                }
            }
    }

    /**
     * Drops non-object payloads, drops messages with origin "luna" unless they are self-five, and
     * drops messages for channels that have no holder.
     */
    fun onMessageReceived(pnMessage: PNMessageResult) {

        val jsonElement: JsonElement = pnMessage.message ?: return

        if (jsonElement.isJsonObject) {

            val channelMessage = jsonElement.asJsonObject

            //if the message is sent by luna itself, ignore.
            if (channelMessage.has("origin") && channelMessage["origin"].asString == "luna") {
                //self five is special so it is allowed through.
                if (channelMessage["status"]?.asString != "self-five") {
                    return
                }
            }

            if (logMessageBody) {
                LOG.debug("Pubnub Message on channel: " + pnMessage.channel + " = \n\t" + jsonElement)
            } else {
                LOG.debug("Pubnub Message on channel: {}", pnMessage.channel)
            }

            holders[pnMessage.channel]?.emitMessage(channelMessage)
        }
    }

    /**
     * Holder lookup runs on the main thread via subscribeOn. forceReconnect cycles the shared
     * client, which affects every channel. Because the stream is a PublishProcessor, subscribers
     * see only messages emitted after they subscribe.
     */
    override fun getChannel(channel: DataStreamChannel, forceReconnect: Boolean): Flowable<JsonObject> {
        return Flowable.fromCallable { getOrCreateHolder(channel.channel) }
            .doOnSubscribe {
                if (forceReconnect) {
                    pubnub.disconnect()
                    pubnub.reconnect()
                }

            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { pubnubDataHolder ->
                pubnubDataHolder.stream
            }
    }


    /**
     * Holds one channel's message processor and outgoing sequence counter.
     */
    class PubnubDataHolder {
        private val processor = PublishProcessor.create<JsonObject>()
        private val sequence = AtomicLong(0L)


        /**
         * Returns the current value before incrementing, so the first message on a channel gets 0,
         * the next 1.
         */
        fun getSequence(): Long = sequence.getAndIncrement()

        internal val stream: PublishProcessor<JsonObject>
            get() = processor

        fun emitMessage(message: JsonObject) {
            processor.onNext(message)
        }
    }

    companion object {
        @Deprecated("")
        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(RxPubnub::class.java)

        /**
         * Shared across all instances and accessed from the main, IO and PubNub callback threads,
         * hence the synchronized wrapper.
         */
        private val holders: MutableMap<String, PubnubDataHolder> = Collections.synchronizedMap(ArrayMap(4))
        private lateinit var pubnub: PubNub

        /**
         * Disconnects and destroys any existing client before replacing it, so an old client does
         * not keep delivering to the shared holders.
         */
        private fun replaceClient(client: PubNub) {
            if (::pubnub.isInitialized) {
                pubnub.disconnect()
                pubnub.destroy()
            }
            pubnub = client
        }


        fun isSelfFive(json: JsonObject) = json.has("status")
                && json["status"].asString == "self-five"


        /**
         * Mutates the caller's JsonObject in place. If the channel has no holder, the
         * sequence_number is written as null.
         */
        private fun publishSync(data: JsonObject, channelID: String) {

            //add an origin tag to messages published by luna. pubnub loops messages back to us on the same channel.
            data.addProperty("origin", "luna")
            val holder = holders[channelID]
            data.addProperty("sequence_number", holder?.getSequence())

            pubnub.publish()
                .channel(channelID)
                .message(data)
                .usePOST(true)
                .sync()
            LOG.debug("Publish on channel {} with seq:{} successful!", channelID, data["sequence_number"])

        }

    }
}
