/*
 * Bridges one MQTT connection to per-channel RxJava streams of JSON objects. Construction starts a
 * background handler thread that fetches credentials, then the channel list and broker URL, then
 * builds the driver, and finally marks the object READY and applies any foreground or background
 * request that arrived earlier. onForeground connects and routes each incoming message to a
 * StreamHolder keyed by channel name, whose processor feeds getChannel subscribers; onBackground
 * disconnects. publishRx tags outgoing JSON with an origin and a per-channel sequence number,
 * which lets the holders drop echoes of the app's own messages.
 */
package com.brabefen.luna.network.dataStream

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.brabefen.luna.network.dataStream.mqtt.ArrayMapMemoryPersistence
import com.brabefen.luna.network.dataStream.mqtt.IDataStreamChannelRepo
import com.brabefen.luna.network.dataStream.mqtt.IMqttCredentialsRepo
import com.brabefen.luna.network.dataStream.mqtt.MqttCredentials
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
import io.reactivex.processors.PublishProcessor
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class RxMqtt2 (mGson: Gson, mConnectivityObserver: NetworkConnectivityObserver, mDataStreamChannelRepo: IDataStreamChannelRepo, mMqttCredentialsRepo: IMqttCredentialsRepo) : RxDataStream {
    /**
     * Stays null until the MSG_INIT step runs on the handler thread, so connect, publish and
     * reconnect calls before then either do nothing or return errors.
     */
    private var driver: MqttDriver? = null
    /**
     * Set by disable and cleared by enable; while true, publishRx reports success without sending,
     * and the driver callback in MSG_INIT does not schedule a reconnect.
     */
    private var forceDisabled = false

    private val gson = mGson
    private val connectivityObserver = mConnectivityObserver

    private val channelRepo = mDataStreamChannelRepo
    private val credentialsRepo = mMqttCredentialsRepo

    /**
     * These three are written only by the handler-thread setup steps, and each step reads what the
     * previous one stored.
     */
    private var credentials: MqttCredentials? = null
    private var channels: List<DataStreamChannel>? = null
    private var brokerUrl: String? = null

    /**
     * Holds one hot stream per channel name, so every getChannel subscriber for a channel shares
     * the same processor and sees only messages that arrive after it subscribes.
     */
    class StreamHolder(val gson: Gson) {
        private val processor: PublishProcessor<JsonObject> = PublishProcessor.create()
        private val sequenceCounter = AtomicLong(0)

        /**
         * Each read consumes a number: the first read returns 0, the next returns 1, and so on, so
         * publishRx must read it exactly once per message.
         */
        val sequence: Long
            get() =  sequenceCounter.getAndIncrement()

        fun processMessage(msg: MqttMessage) {
            // A payload that is not a JSON object makes this throw inside the onForeground
            // subscriber, which ends in its error handler.
            val msgJ = gson.fromJson(msg.payload, JsonObject::class.java)
            // filter out our own messages unless their status is self-five
            if (msgJ.has("origin") && msgJ["origin"].asString == "luna" && msgJ["status"]?.asString != "self-five") {
                logger.debug("filtered message with origin:{} status:{}", msgJ["origin"], msgJ["status"])
                return
            }

            logger.debug("channel: {} received message: {}", msg.channel, msgJ)
            processor.onNext(msgJ)
        }

        fun getStream(): PublishProcessor<JsonObject> {
            return processor
        }
    }

    /**
     * Concurrent map because onForeground reads its keys inside a stream callback while
     * getOrCreateHolder adds entries under the instance lock.
     */
    private val streamHolders = ConcurrentHashMap<String, RxMqtt2.StreamHolder>()
    override fun getChannel(channel: DataStreamChannel): Flowable<JsonObject> {
        return getChannel(channel, false)
    }

    /**
     * Holds the current connect-and-receive subscription; onBackground disposes it and
     * onForeground replaces it with a fresh one.
     */
    private var disposables = CompositeDisposable()

    /**
     * Stays NOT_READY until the MSG_ENABLE_RX step; until then lifecycle calls are only recorded
     * in pendingState.
     */
    private var state = ConnectionState2.NOT_READY
    private val handlerThread = HandlerThread("RxMqtt2")
    private var pendingState: ConnectionState2? = null

    enum class ConnectionState2 {
        NOT_READY,
        READY,
        FOREGROUND,
        BACKGROUND,
        DESTROYED
    }

    // connection setup runs as a chain of messages on a dedicated thread
    private val handler : Handler

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper, CommandHandler())

        // Starts the setup chain: credentials, then channels, then init, then enable, with each
        // step posting the next one only after it succeeds.
        handler.obtainMessage(MSG_GET_MQTT_CREDS).sendToTarget()
    }

    @Synchronized
    fun destroy() {
        // quitSafely lets messages that are already due run but drops delayed ones, so pending
        // setup retries are discarded.
        handlerThread.quitSafely()
        disposables.dispose()
        driver?.disconnect()
        driver = null
        state = ConnectionState2.DESTROYED
    }

    /**
     * Prevent the client from trying to reconnect, and will shutdown the connection if it exists.
     */
    @Synchronized
    override fun disable() {
        forceDisabled = true
        driver?.disconnect()
    }

    @Synchronized
    override fun enable() {
        forceDisabled = false
        // Errors from the reconnect attempt are ignored.
        driver?.reconnect()?.subscribe({}, {})
    }

    @Synchronized
    private fun getOrCreateHolder(channel: String): RxMqtt2.StreamHolder {
        val existingHolder = streamHolders[channel]
        val realHolder = if (existingHolder != null) {
            existingHolder
        } else {
            val newHolder = StreamHolder(gson)
            streamHolders[channel] = newHolder
            driver?.addChannel(listOf(channel))
            newHolder
        }

        return realHolder
    }

    override fun getChannel(channel: DataStreamChannel, forceReconnect: Boolean): Flowable<JsonObject> {
        // When forceReconnect is true and no driver exists yet, the returned Flowable fails before
        // any holder is created.
        return Single.just(forceReconnect)
            .flatMapCompletable {
                if (it) {
                    driver?.reconnect()
                        ?: Completable.error(RuntimeException("Driver is not yet prepared"))
                } else {
                    Completable.complete()
                }
            }
            .andThen(Single.fromCallable {
                val channelName = channel.channel
                getOrCreateHolder(channelName)
            })
            .flatMapPublisher(StreamHolder::getStream)
    }

    @Synchronized
    override fun onBackground() {
        // Outside the NOT_READY and DESTROYED states, the state becomes BACKGROUND, which the
        // driver callback replays after a reconnect.
        when (state) {
            ConnectionState2.DESTROYED -> {
                logger.error("Object has been destroyed")
            }
            ConnectionState2.NOT_READY -> {
                logger.warn("State not ready.  Pending state is BACKGROUND")
                pendingState = ConnectionState2.BACKGROUND
            }
            else -> {
                logger.info("onBackground called.  Setting state to BACKGROUND")
                state = ConnectionState2.BACKGROUND
            }
        }

        // A CompositeDisposable that has been disposed disposes anything added to it later, so
        // onForeground must create a new one before subscribing again.
        driver?.let {
            it.disconnect()
            disposables.dispose()
        }
    }

    @Synchronized
    override fun onForeground() {
        when (state) {
            ConnectionState2.DESTROYED -> {
                logger.error("Object has been destroyed")
            }
            ConnectionState2.NOT_READY -> {
                logger.warn("State not ready.  Pending state is FOREGROUND")
                pendingState = ConnectionState2.FOREGROUND
            }
            else -> {
                logger.info("onForeground called.  Setting state to FOREGROUND")
                state = ConnectionState2.FOREGROUND
            }
        }

        // During setup the driver can exist while the state is still NOT_READY (between MSG_INIT
        // and MSG_ENABLE_RX), so the connection can start here even though only pendingState was
        // recorded.
        val currentDriver = driver ?: return
        disposables.dispose()
        disposables = CompositeDisposable()

        this.disposables += currentDriver.connect()
            .andThen(Flowable.defer {
                val myHolders = streamHolders
                currentDriver.addChannel(myHolders.keys.toList())
                currentDriver.observeMessages()
            })
            // receive data
            .subscribe({ m ->
                // get holder for this channel

                val holder = getOrCreateHolder(m.channel)

                // process message
                holder.processMessage(m)

            }, { logger.error("Error on a channel!", it) })
    }

    @SuppressLint("CheckResult")
    override fun publish(channel: DataStreamChannel, data: JsonObject) {
        publishRx(channel, data).subscribe({}, {})
    }

    override fun publishRx(channel: DataStreamChannel, data: JsonObject): Completable {
        // The caller gets a completed result even though nothing is sent.
        if (forceDisabled) {
            logger.warn("Warning - client is force-disabled. Call enable()")
            return Completable.complete()
        }
        val driver = driver
                ?: return Completable.error(RuntimeException("driver is not ready to be published to"))

        val channelName = channel.channel
        // Modifies the caller's object in place; the origin tag is what lets processMessage drop
        // this message when the broker echoes it back.
        data.addProperty("origin", "luna")

        val holder = streamHolders[channelName]
        // If no holder exists for this channel, the value is null, which Gson's addProperty stores
        // as JSON null.
        data.addProperty("sequence_number", holder?.sequence)

        return driver.publish(channelName, data.toString())
                ?: Completable.error(RuntimeException("driver is not ready to be published to"))
    }

    override fun isChannelOnline(channel: DataStreamChannel): Single<Boolean> {
        // Emits true if the driver's status arrives within 10 seconds; a timeout, an error or a
        // missing driver all give false.
        return driver?.getStatus()
                ?.timeout(10, TimeUnit.SECONDS)
                ?.map { true }
                ?.onErrorReturn { false }
                ?: Single.just(false)
    }

    private inner class CommandHandler : Handler.Callback {
        /**
         * Handle incoming message here.
         * @return True if no further handling is desired
         */
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                MSG_GET_MQTT_CREDS -> {

                    try {
                        credentials = credentialsRepo.getMqttCredentials()
                        logger.info("Successfully retrieved credentials")
                        handler.obtainMessage(MSG_GET_CHANNELS).sendToTarget()
                    } catch (e: PubSubException) {
                        logger.error("Failed to get Mqtt Credentials", e)
                        if (e.code != 403) {
                            handler.sendMessageDelayed(
                                handler.obtainMessage(MSG_GET_MQTT_CREDS),
                                GET_CREDENTIALS_TIMEOUT
                            )
                        }
                    } catch (e: RuntimeException) {
                        logger.error("Failed to get Mqtt Credentials, data is null")
                        handler.sendMessageDelayed(
                            handler.obtainMessage(MSG_GET_MQTT_CREDS),
                            GET_CREDENTIALS_TIMEOUT
                        )
                    } catch (e: Exception) {
                        logger.error("Failed to get Mqtt Credentials", e)
                        handler.sendMessageDelayed(
                            handler.obtainMessage(MSG_GET_MQTT_CREDS),
                            GET_CREDENTIALS_TIMEOUT
                        )
                    }
                }
                MSG_GET_CHANNELS -> {
                    try {
                        // Any exception, including from URL parsing, retries this step after
                        // GET_CREDENTIALS_TIMEOUT, keeping the stored credentials.
                        channels = channelRepo.getDataStreamChannels()

                        // Fall back to the default broker when there are no channels or the first one has no URL
                        val protocolURL = if (!channels.isNullOrEmpty()) {
                            channels!![0].protocolURL ?: MQTT_BROKER_URL
                        } else {
                            MQTT_BROKER_URL
                        }

                        brokerUrl = normalizeScheme(Uri.parse(protocolURL)).toString()

                        logger.info("Channels loaded: " + channels?.size)

                        handler.obtainMessage(MSG_INIT).sendToTarget()

                    } catch (e: Exception) {
                        logger.warn("Failed to get channels and the broker url")
                        handler.sendMessageDelayed(
                            handler.obtainMessage(MSG_GET_CHANNELS),
                            GET_CREDENTIALS_TIMEOUT
                        )
                    }
                }
                MSG_INIT -> {
                    // Taken on the outer instance so that replacing the driver cannot interleave
                    // with the synchronized lifecycle and channel methods.
                    synchronized(this@RxMqtt2) {
                        driver?.disconnect()

                        val client = MqttAsyncClient(
                            brokerUrl,
                            MqttAsyncClient.generateClientId(),
                            ArrayMapMemoryPersistence(),
                            MqttKeepAlive()
                        )

                        val options = MqttConnectOptions()
                        options.isCleanSession = true
                        // Automatic reconnect is off because reconnection is handled by the
                        // callback below, which also re-applies the foreground or background
                        // state.
                        options.isAutomaticReconnect = false
                        // Measured in seconds by the client library.
                        options.keepAliveInterval = 30
                        credentials?.let {
                            options.userName = it.username
                            options.password = it.password.toCharArray()
                        }

                        driver = MqttDriver(client, options)
                        {
                            // if user has not disabled the connection and we're in the foreground.. then reconnect
                            // but wait until there is a connection (or we never resume)

                            if (!forceDisabled && ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                // Waits for the first moment connectivity reports true, then
                                // re-runs onForeground or onBackground to match the last state,
                                // which resubscribes and re-registers the channels.
                                connectivityObserver.observe().filter { it }.firstElement().flatMapCompletable { _ ->
                                    // reconnect and mark down that we're in the foreground
                                    driver?.reconnect()

                                    when (state) {
                                        ConnectionState2.FOREGROUND -> onForeground()
                                        ConnectionState2.BACKGROUND -> onBackground()
                                        else -> {}
                                    }

                                    Completable.complete()
                                }.subscribe({
                                    logger.debug("reconnected")
                                }, { logger.error("Error reconnecting", it) })
                            }
                        }

                    }
                    // Runs even if the driver replaced here already existed, so a repeated init
                    // request also re-applies the pending state.
                    handler.obtainMessage(MSG_ENABLE_RX).sendToTarget()
                }
                MSG_ENABLE_RX -> {
                    synchronized(this@RxMqtt2) {
                        // Set before replaying the pending state so that onForeground and
                        // onBackground take their normal branch instead of recording another
                        // pending state.
                        state = ConnectionState2.READY
                        when (pendingState) {
                            ConnectionState2.FOREGROUND -> onForeground()
                            ConnectionState2.BACKGROUND -> onBackground()
                            else -> {}
                        }
                        pendingState = null
                    }

                    logger.info("No more pending requests.  We can now go on with our lives.")
                }
                else -> return false
            }


            return true
        }
    }

    companion object {

        /**
         * Message codes for the setup steps, handled in this order by CommandHandler.
         */
        private const val MSG_GET_MQTT_CREDS = 1
        private const val MSG_GET_CHANNELS = 2
        private const val MSG_INIT = 3
        private const val MSG_ENABLE_RX = 4

        private const val MQTT_BROKER_URL = "mqtt://stage-mqtt.broker.example:1883"

        private val logger = LoggerFactory.getLogger(RxMqtt2::class.java)

        private const val SCHEME_MQTT = "mqtt"
        private const val SCHEME_MQTTS = "mqtts"
        private const val SCHEME_SSL = "ssl"
        private const val SCHEME_TCP = "tcp"

        /**
         * Retry delay in milliseconds, used for both the credentials step and the channels step.
         */
        private const val GET_CREDENTIALS_TIMEOUT : Long =  2500
    }

    /**
     * The client library expects tcp and ssl schemes, so the mqtt and mqtts forms are mapped to
     * them.
     */
    private fun normalizeScheme(uri: Uri): Uri {
        return when (uri.scheme) {
            SCHEME_MQTT -> uri.withScheme(SCHEME_TCP)
            SCHEME_MQTTS -> uri.withScheme(SCHEME_SSL)
            else -> uri
        }
    }

    private fun Uri.withScheme(newScheme: String): Uri {
        return buildUpon().scheme(newScheme).build()
    }
}
