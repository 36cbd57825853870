/*
 * Wraps a Paho asynchronous MQTT client in RxJava types. Connect, publish, subscribe-with-result
 * and ping are deferred into a Completable or Single, and Paho's action-listener callbacks finish
 * each emitter. Messages from subscribed topics go through the shared MessageListener to a
 * single-thread executor, which feeds a BehaviorProcessor exposed by observeMessages. A lost
 * connection is only reported to disconnectObserver; reconnect forcibly drops any live connection
 * before reconnecting.
 */
package com.brabefen.luna.network.dataStream.mqtt

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MqttDriver(
    internal val pahoClient: MqttAsyncClient,
    internal val connectOptions: MqttConnectOptions,
    internal val disconnectObserver: (MqttDriver) -> Unit
) {

    /**
     * Replays the latest message to each new subscriber and is fed only from MessageListener's
     * executor thread.
     */
    internal val messageSubject = BehaviorProcessor.create<MqttMessage>()

    /**
     * A single instance is both the subscribe-action callback for addChannel and the per-topic
     * message listener, so every subscription shares its executor.
     */
    private val messageListener = MessageListener()


    init {
        // Registered at construction, so a connection loss is reported even before any other call.
        // messageArrived and deliveryComplete do nothing here, because message delivery goes
        // through the per-topic listeners passed in subscribe.
        pahoClient.setCallback(object : MqttCallbackExtended {
            override fun connectionLost(cause: Throwable?) {
                LOG.warn("MQTT: warning: lost connectivity: ", cause)
                disconnectObserver(this@MqttDriver)
            }

            override fun connectComplete(reconnect: Boolean, serverURI: String) {
                LOG.debug("{}onnected to {}", (if (reconnect) "Rec" else "C"), serverURI)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {

            }

            override fun messageArrived(topic: String?, message: org.eclipse.paho.client.mqttv3.MqttMessage) {

            }
        })
    }

    /**
     * Does not wait for the result; MessageListener only logs success or failure.
     */
    fun addChannel(channels: List<String>) {
        subscribe(channels, messageListener)
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @VisibleForTesting(otherwise = VisibleForTesting.NONE) internal fun addChannelAsync(channels: List<String>): Completable {
        return Completable.create { subscribeChannelsAsync(channels, it) }
    }

    fun connect(): Completable {
        return Completable.create { connectWithEmitter(it) }
    }

    /**
     * Does not wait for the result. It asks for a graceful disconnect with a 10-second quiesce
     * timeout; if that fails while the client still reports connected, it forces the disconnect
     * with 250 ms timeouts.
     */
    fun disconnect() {
        try {
            pahoClient.disconnect(TimeUnit.SECONDS.toMillis(10), null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken?) {
                    LOG.debug("successfully disconnected")
                }

                override fun onFailure(token: IMqttToken?, exception: Throwable?) {
                    if (pahoClient.isConnected) {
                        pahoClient.disconnectForcibly(250, 250)
                    }
                }
            })
        }

        catch (e: MqttException) { // swallow the disconnect error
            // Only an MqttException thrown synchronously by the call lands here; asynchronous
            // failures go to onFailure above.
            LOG.debug("Error swallowed during disconnection : {}", e)
        }
    }

    /**
     * Emits true when a broker ping succeeds and false when it fails, rather than emitting an
     * error.
     */
    fun getStatus(): Single<Boolean> {
        return Single.create { pingWithEmitter(it) }
    }

    private fun subscribe(channels: List<String>, callback: IMqttActionListener){
        // An empty list reports success with a null token, so the listener logs null topics and
        // the async variant completes.
        if (channels.isEmpty()) {
            LOG.warn("Skipping subscribe because no channels provided")
            callback.onSuccess(null)
            return
        }

        // The three arrays line up by index: each topic gets QOS and the same messageListener.
        pahoClient.subscribe(
            Array(channels.size) { channels[it] },
            IntArray(channels.size) { QOS },
            null,
            callback,
            Array(channels.size) { messageListener }
        )
    }

    /**
     * This stream is hot, and subscribing to it does not subscribe to any topic; addChannel must
     * do that.
     */
    fun observeMessages(): Flowable<MqttMessage> {
        return messageSubject
    }

    /**
     * Publishes data's bytes in the platform default charset, with the retained flag set.
     */
    fun publish(channel: String, data: String): Completable {
        return Completable.create { publishWithEmitter(channel, data, it) }
    }

    /**
     * Example: when connected, it forces a disconnect and then calls pahoClient.reconnect(),
     * completing once that call returns rather than when the connection is up. When not connected,
     * it runs connect(), which waits for the broker's answer.
     */
    fun reconnect(): Completable {
        return Single.fromCallable { disconnectIfConnected() }
            .flatMapCompletable { disconnectedConnected ->
                if (disconnectedConnected) {
                    Completable.fromAction { pahoClient.reconnect() }
                } else {
                    connect()
                }
            }.doOnSubscribe {
                LOG.debug("Beginning reconnection!")
            }
    }

    /**
     * Quiesce and disconnect timeouts are 2500 ms each. Returns whether a live connection was
     * dropped.
     */
    private fun disconnectIfConnected(): Boolean {
        return if (pahoClient.isConnected) {
            pahoClient.disconnectForcibly(2500, 2500)
            true
        } else {
            false
        }
    }

    private fun connectWithEmitter(emitter: CompletableEmitter) {
        pahoClient.connect(connectOptions, null, object : IMqttActionListener {
            override fun onSuccess(token: IMqttToken?) {
                emitter.onComplete()
            }

            override fun onFailure(token: IMqttToken?, exception: Throwable) {
                emitter.onError(exception)
            }
        })
    }

    private fun publishWithEmitter(channel: String, data: String, emitter: CompletableEmitter) {
        pahoClient.publish(
            channel,
            data.toByteArray(), QOS, true, null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken) {
                    LOG.debug("channel: {} \tID: {} \t publishing: {}", channel, token.messageId, data)
                    emitter.onComplete()
                }

                override fun onFailure(token: IMqttToken?, exception: Throwable) {
                    LOG.debug("channel: {} \t failed to publish: {}", channel, data)
                    emitter.onError(exception)
                }
            }
        )
    }

    private fun pingWithEmitter(emitter: SingleEmitter<Boolean>) {
        // Passes the driver itself as the user context; the result maps to true or false below.
        pahoClient.checkPing(this, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                LOG.debug("pinged broker successfully")
                emitter.onSuccess(true)
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                LOG.debug("pinging broker failed")
                emitter.onSuccess(false)
            }
        })
    }

    private fun subscribeChannelsAsync(channels: List<String>, emitter: CompletableEmitter) {
        subscribe(channels, object: IMqttActionListener {
            override fun onSuccess(token: IMqttToken?) {
                emitter.onComplete()
            }

            override fun onFailure(token: IMqttToken?, exception: Throwable?) {
                emitter.onError(exception!!)
            }
        })
    }

    /**
     * Inner so it can push into the driver's messageSubject.
     */
    inner class MessageListener: IMqttActionListener, IMqttMessageListener {

        override fun messageArrived(topic: String, message: org.eclipse.paho.client.mqttv3.MqttMessage) {
            // Moves emission off Paho's callback thread onto a single thread, so messages reach
            // subscribers one at a time in submission order.
            subscribeExecutor.submit {
                messageSubject.onNext(MqttMessage(topic, message))
            }
        }

        override fun onSuccess(token: IMqttToken?) {
            LOG.debug("subscribed to topics: {}", token?.topics)
        }

        override fun onFailure(token: IMqttToken?, exception: Throwable?) {
            LOG.error("Error subscribing to topics {}", token?.topics, exception)
        }

        internal val subscribeExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    }

    companion object {
        /**
         * QoS 2, exactly-once delivery, is used for every subscribe and publish.
         */
        const val QOS = 2

        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(MqttDriver::class.java)
    }
}
