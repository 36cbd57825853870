/*
 * Waits for devices to come online or report given statuses, and sends command messages over a
 * data stream. Bridge checks poll the server through BridgeRepository as RxJava streams. The other
 * waits and listeners read data stream channels from RxDataStreamMediator, often converted to
 * Kotlin Flows with suspend timeouts. An optional channel, given through Factory and reassignable
 * since it is a var, is the default target for messagesFiltered, the suspend waits, the V2 camera
 * progress flow, and the siren and spotlight commands. Methods that take a device use that
 * device's channel instead.
 */
package com.brabefen.luna.ui.setup.common

import com.brabefen.luna.alarms.AlarmDataStreamChannel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.dataStream.DataStreamChannel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.ui.common.dashboard.HouseDataStreamChannel
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Construction goes through the assisted Factory below. The two services are injected, and only
 * the channel is given by the caller.
 */
class DeviceOnlineHelper @AssistedInject constructor(
    val dataStream: RxDataStreamMediator,
    val bridgeRepository: BridgeRepository,
    @Assisted var channel: DataStreamChannel? = null
) {

    companion object {
        internal val logger = LoggerFactory.getLogger(DeviceOnlineHelper::class.java)

        /**
         * The message key matched by waitForStatus and written by every send method. The other
         * filters here read the same key as the literal "status".
         */
        const val KEY_STATUS = "status"
    }

    /**
     * Stages of a firmware update. Shown code creates only Progress, through
     * listenForCameraOtaProgressV1asV2.
     */
    sealed class OtaStatus {
        object Onboarding : OtaStatus()
        data class Progress(
            val progress: Int
        ) : OtaStatus()

        object Starting : OtaStatus()

        object Failed : OtaStatus()
        object Success : OtaStatus()
    }

    /**
     * Emits false if no poll finds the bridge online within 150 seconds, which is about 30 polls at the
     * five-second interval. A timeout error becomes false, and so does an empty completion through
     * toSingle(false).
     */
    fun waitForBridgeOnline(bridge: Bridge): Single<Boolean> {
        return Maybe.ambArray(checkBridgeOnline(bridge))
            .timeout(150, TimeUnit.SECONDS)
            .onErrorReturn { false }
            .toSingle(false)
            .doOnSuccess { isOnline -> }
    }

    /**
     * Same as waitForBridgeOnline with a 210-second limit, which is about 42 polls at the
     * five-second interval.
     */
    fun waitForBridgeOnlineFor400Lock(bridge: Bridge): Single<Boolean> {
        return Maybe.ambArray(checkBridgeOnline(bridge))
            .timeout(210, TimeUnit.SECONDS)
            .onErrorReturn { false }
            .toSingle(false)
            .doOnSuccess { isOnline -> }
    }

    // Polls the bridge from the server every five seconds, one request at a time
    private fun checkBridgeOnline(bridge: Bridge): Maybe<Boolean> {
        logger.debug("Beginning online check for lock")
        // The first request goes out only after the first five-second tick, not at subscription.
        // Ticks that arrive while a request is still running are dropped rather than queued,
        // because concurrency is capped at one.
        return Flowable.interval(5, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .flatMapSingle({ _: Long -> bridgeRepository.getBridgeFromApiRx(bridge.getID()).onErrorReturn { e ->
                logger.warn("Failed to retrieve bridge from server", e)
                // On a failed fetch the caller's own bridge object is checked instead, so one
                // error does not end the polling.
                bridge
            } }, false, 1)
            .filter { BridgeOnlineChecker(it) }
            .firstElement()
            .map { true }
    }

    /**
     * The Boolean is true as soon as one matching message arrives. withTimeoutOrNull yields null
     * when time runs out, and that becomes false.
     */
    private suspend fun awaitFirstMessageWithin(forceReconnect: Boolean, timeout: Duration, predicate: (JsonObject) -> Boolean): Boolean {
        return withTimeoutOrNull(timeout) {
            messagesFiltered(forceReconnect) { predicate(it) }.map { true }.first()
        } ?: false
    }

    /**
     * Any message at all on the helper's channel counts as online. The channel is forced to
     * reconnect first.
     */
    suspend fun waitForCameraOnline(timeout: Duration): Boolean = awaitFirstMessageWithin(true, timeout) { true }

    suspend fun waitForAlarmHubOnline(timeout: Duration): Boolean = awaitFirstMessageWithin(true, timeout) { HubOnlineFilter(it) }

    /**
     * Returns the first message whose "status" string equals status, or null on timeout. A message
     * with no "status" key never matches.
     */
    suspend fun waitForStatus(status: String, timeout: Duration, forceReconnect: Boolean = false): JsonObject? =
        withTimeoutOrNull(timeout) {
            messagesFiltered(forceReconnect) { it.get(KEY_STATUS)?.asString == status }.first()
        }

    fun listenForOtaEvents(windowSystem: WindowActuatorSystem): Observable<JsonObject> {
        return dataStream.getChannel(windowSystem)
            .doOnSubscribe { logger.debug("Waiting for first message") }
            .doOnCancel { logger.debug("Wa OTA listener cancelled") }
            .filter { true }
            .toObservable()
    }

    fun listenForOtaEvents(alarmHub: AlarmHub): Observable<JsonObject> {
        return dataStream.getChannel(alarmHub)
            .doOnSubscribe { logger.debug("Waiting for first message") }
            .doOnCancel { logger.debug("OTA listener cancelled") }
            .filter { true }
            .toObservable()
    }

    /**
     * require runs when this is called, not when the flow is collected. With no channel it throws
     * IllegalArgumentException at once, and so do the V2 and Compat camera flows built on it.
     */
    fun messagesFiltered(forceReconnect: Boolean = false, predicate: (JsonObject) -> Boolean): Flow<JsonObject> {
        require(channel != null)
        return channelFlow(channel!!, forceReconnect)
            .onStart { logger.debug("Waiting for first message") }
            .filter { predicate(it) }
            .onEach { message ->  }
    }

    /**
     * The flow is cold: each collector subscribes to the channel anew, and cancellable adds a
     * cancellation check before each emission.
     */
    fun channelFlow(channel: DataStreamChannel, forceReconnect: Boolean = false): Flow<JsonObject> {
        val rxObservable = dataStream.getChannel(channel, forceReconnect)
        return rxObservable.asFlow().cancellable()
    }

    /**
     * Collects every channel at the same time and interleaves their messages. An empty list gives
     * a flow that completes without emitting.
     */
    fun allMessages(channels: List<DataStreamChannel>): Flow<JsonObject> {
        val list = channels.map { channelFlow(it) }
        return list.merge()
    }

    /**
     * An empty events list passes every message. Otherwise only messages whose "status" is in the
     * list pass, and messages without a status are dropped.
     */
    fun listenForAlarmEvents(alarmChannel: AlarmDataStreamChannel, events: List<String>): Flow<JsonObject> =
        dataStream.getChannel(alarmChannel).asFlow()
        .filter { events.isEmpty() || it.get("status")?.asString in events }

    fun listenForArmingEvents(alarmHub: AlarmHub, events: List<String>): Flow<JsonObject> =
        dataStream.getChannel(alarmHub).asFlow()
        .filter { events.isEmpty() || it.get("status")?.asString in events }

    fun listenForHouseUpdates(houseChannel: HouseDataStreamChannel): Flow<JsonObject> {
        return dataStream.getChannel(houseChannel).asFlow().filter { true }
    }

    /**
     * The 30-second timeout sits before the filter, so it limits the gap between any two channel
     * messages. Unrelated traffic keeps resetting it. If no message arrives in time, the Maybe
     * ends with a TimeoutException.
     */
    fun waitForAlarmDeviceActivated(alarmHub: AlarmHub): Maybe<JsonObject> = dataStream.getChannel(alarmHub)
        .doOnSubscribe { logger.debug("Waiting for first message") }
        .timeout(30, TimeUnit.SECONDS)
        .filter { DeviceActivatedFilter(it) }
        .firstElement()
        .doOnSuccess { logger.debug("Alarm hub reports device activation") }
        .map { it }

    /**
     * Has no timeout, so it finishes only on the first NEW_DEVICE message or on disposal.
     */
    fun waitForNewAlarmDeviceAdded(alarmHub: AlarmHub): Maybe<Boolean> = dataStream.getChannel(alarmHub)
        .doOnSubscribe { logger.debug("Waiting for first message") }
        .filter { NewDeviceFilter(it) }
        .firstElement()
        .doOnSuccess { logger.debug("Alarm hub reports new device added") }
        .map { true }

    /**
     * Listens on both the camera's channel and the helper's own channel. One message can yield a
     * status from each side.
     */
    fun listenForCameraOtaProgressCompat(camera: Doorbell): Flow<OtaStatus> =
        merge(listenForCameraOtaProgressV1asV2(camera), listenForCameraOtaProgressV2())

    /**
     * Turns each raw V1 percentage, such as 42, into OtaStatus.Progress(42).
     */
    fun listenForCameraOtaProgressV1asV2(camera: Doorbell): Flow<OtaStatus> =
        listenForCameraOtaProgressV1(camera)
            .map { OtaStatus.Progress(it) }
            .filterNotNull()

    /**
     * Reads every message on the helper's channel and drops null results.
     */
    fun listenForCameraOtaProgressV2(): Flow<OtaStatus> =
        CameraOtaProgressV2Flow(messagesFiltered { true })
            .filterNotNull()

    /**
     * Reads the camera's own channel, not the helper's. Only messages that carry a "progress" key
     * pass, and that value is read as an Int.
     */
    fun listenForCameraOtaProgressV1(camera: Doorbell): Flow<Int> =
        channelFlow(camera)
            .filter { it.has("progress") }
            .map { it.get("progress")?.asInt }
            .filterNotNull()

    /**
     * Unlike listenForAlarmEvents, passing no statuses matches nothing.
     */
    fun listenForStatus(camera: Doorbell, vararg statuses: String): Flow<JsonObject> =
        channelFlow(camera)
            .filter { message -> message.get("status")?.asString in statuses }

    /**
     * Sends a {"status": ...} command to the camera's own channel, not to the helper's channel.
     */
    fun sendOndemandRecording(camera: Doorbell, start: Boolean){
        val status = if (start) {
            "doorbell_start_recording"
        } else {
            "doorbell_stop_recording"
        }
        dataStream.publish(camera, JsonObject().apply {
            addProperty(KEY_STATUS, status)
        })
    }

    /**
     * Sends to the helper's channel. When it is null, only an error is logged and nothing is sent.
     */
    fun sendSirenPubnub(enable: Boolean) {
        if (channel != null) {
            val status = if (enable) {
                "doorbell_enable_siren"
            } else {
                "doorbell_disable_siren"
            }
            dataStream.publish(channel!!, JsonObject().apply {
                addProperty(KEY_STATUS, status)
            })
        } else {
            logger.error("No channel, cannot send pubnub")
        }
    }

    fun sendSpotlightPubnub(enable: Boolean) {
        // let captures the channel once, so the null check and the publish use the same value.
        channel?.let {
            val status = if (enable) {
                "doorbell_enable_spotlight"
            } else {
                "doorbell_disable_spotlight"
            }
            dataStream.publish(it, JsonObject().apply {
                addProperty(KEY_STATUS, status)
            })
        } ?: run {
            logger.error("No channel, cannot send pubnub")
        }
    }

    /**
     * The parameter shadows the channel property, so the command goes to the given doorbell.
     */
    fun sendStartPirTestPubnub(channel: Doorbell) {
        val status = "doorbell_pirtest_start"
        dataStream.publish(channel, JsonObject().apply {
            addProperty(KEY_STATUS, status)
        })
    }

    fun sendStopPirTestPubnub(channel: Doorbell) {
        val status = "doorbell_pirtest_stop"
        dataStream.publish(channel, JsonObject().apply {
            addProperty(KEY_STATUS, status)
        })
    }

    @AssistedFactory
    interface Factory {

        /**
         * The channel defaults to null. It can be set later through the var, before any method
         * that needs it is called.
         */
        fun create(channel: DataStreamChannel? = null): DeviceOnlineHelper
    }
}
