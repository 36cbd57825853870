/*
 * Manages one doorbell's video stream. It passes the peer-connection controller's callbacks on to
 * a set of registered listeners, tracks whether the stream is up, and runs setup and teardown as
 * jobs on a background scope. Instances come from Factory, which assigns vulcanController and
 * registers this object as its event listener; stream methods called before that throw on the
 * unset lateinit. initSignaling launches initJob, which awaitInited can wait on. startStream waits
 * for any running endStreamJob before starting the peer connection, and endStream shuts it down
 * and closes the call record that respondToCall created.
 */
package com.brabefen.luna.system.videostream

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.brabefen.luna.Injector
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.system.videostream.eagle.EagleVulcanController
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.google.gson.JsonObject

import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

import org.slf4j.LoggerFactory
import org.webrtc.RTCStatsReport

class DoorbellStreamController private constructor(private val doorbell: Doorbell, backgroundScope: CoroutineScope) : EagleVulcanController.Events {
    /**
     * Only Factory.create assigns this. Every method that uses it throws
     * UninitializedPropertyAccessException if the instance was built by _newDoorbellController and
     * never given a controller.
     */
    lateinit var vulcanController: EagleVulcanController
    /**
     * Only onConnection (STREAMING) and onConnectionClosed (STOPPED) change this, and the setter
     * logs each change with the doorbell name.
     */
    var streamState: StreamState = StreamState.STOPPED
        private set(value) {
            field = value
            logger.info("StreamState (${doorbell.name}) = $value")
        }
    interface Events {
        fun onStreamStarted()
        fun onStreamEnded()
        fun onStreamStolen()
        fun onShouldReconnect(doorbell: Doorbell)
        fun onRebuildingStream()
        fun onDebugMessage(message: String?)
        fun onError(description: String?, closingError: Boolean)
        fun onCustomStreamEvent(event: String?)
        fun onStats(rtcStatsReport: RTCStatsReport)
    }
    /**
     * Set by respondToCall and cleared by the next endStream job. While it is held, respondToCall
     * only logs an error and keeps the existing record.
     */
    private var callRecord: VideoStreamCallRecord? = null

    private var initJob: Job? = null
    private var endStreamJob: Job? = null
    /**
     * A set, so a listener added twice is notified once. Copy-on-write, so a listener removed on
     * another thread during a notification does not break the iteration.
     */
    private val eventListeners = CopyOnWriteArraySet<Events>()
    /**
     * Adds a handler that logs exceptions thrown by the jobs this controller launches.
     */
    private val backgroundScope = backgroundScope + CoroutineExceptionHandler{ _, throwable ->
        logger.warn("Job in backgroundScope threw", throwable)
    }

    val deviceOnlineHelper = Injector.appEntryPoint.deviceOnlineHelperFactory().create(doorbell)

    enum class StreamState {
        STREAMING, STOPPED
    }

    fun addEventListener(eventListener: Events) {
        eventListeners.add(eventListener)
    }

    /**
     * Returns at once when no init job was launched or it has already finished. A
     * CancellationException from join is logged, not rethrown, and clears initJob so later calls
     * skip it.
     */
    suspend fun awaitInited() {
        try {
            if ((initJob != null) && (initJob!!.isActive)) {
                initJob?.join()
            }
        } catch (e: CancellationException) {
            logger.warn("initJob.join failed", e)
            initJob = null
        }
    }

    /**
     * Runs synchronously and does not wait for initJob or endStreamJob.
     */
    fun destroy() {
        vulcanController.shutDown()
        vulcanController.destroyConnection()
    }

    /**
     * Waits for a teardown that is still running before launching the next one. It returns as soon
     * as the new job is launched, not when that job completes; startStream is what waits for it.
     */
    suspend fun endStream() {
        if (endStreamJob != null && endStreamJob!!.isActive) {
            try {
                endStreamJob?.join()
            } catch (e: CancellationException) {
                endStreamJob = null
            }
        }

        // Order: the "Closing" metric is submitted, the connection is shut down, then the call
        // record is ended and cleared so a later respondToCall can create a new one.
        endStreamJob = backgroundScope.launch {
            logger.debug("endStream for ${doorbell.id}")
            logCallMetrics("Closing", doorbell)
            vulcanController.shutDown()
            callRecord?.endCallRecord()
            callRecord = null
        }
    }

    /**
     * Returns without waiting; awaitInited joins the launched job.
     */
    fun initSignaling(context: Context) {
        initJob = backgroundScope.launch {
            logger.debug("initSignaling for ${doorbell.id}")
            vulcanController.initPeerConnection(context)
        }
    }

    /**
     * Takes only the first RESPOND status, so the flow emits at most once and then completes.
     * Example: the current user is "a" and the answer came from "b", so "b" is emitted; if the
     * answer came from "a", nothing is emitted. A payload without data.userID gives null, which
     * differs from a signed-in ID, so "them" is emitted. With no signed-in user, nothing is
     * emitted.
     */
    suspend fun listenForAnswer(): Flow<String> = flow {
        val status: JsonObject = deviceOnlineHelper.listenForStatus(doorbell, VideoStreamCallRecord.CallRecordAction.RESPOND.value).first()
        val userId = try {
            status.get("data").asJsonObject.get("userID").asString
        } catch (e: Exception) {
            logger.error("Failed to check who answered the call", e)
            null
        }

        val currentUserId = User.currentUser()?.userID
        if (currentUserId != null && currentUserId != userId) {
            logger.info("Some other user answered the doorbell, cancel ringing")
            emit(userId ?: "them")
        }
    }

    @VisibleForTesting
    fun logCallMetrics(state: String, doorbell: Doorbell) {
        DoorbellStreamMetrics.submitCallStep(state, doorbell)
        if (state == "Initialized") {
            Prefs.incrementTotalDoorbellCalls(doorbell)
        }
    }

    override fun onConnection() {
        streamState = StreamState.STREAMING
        eventListeners.forEach {
            it.onStreamStarted()
        }
    }

    override fun onConnectionClosed() {
        streamState = StreamState.STOPPED
        logger.info("onConnectionClosed")
        eventListeners.toList().forEach {
            it.onStreamEnded()
        }
    }

    override fun onCustomEvent(customEvent: String?) {
        eventListeners.forEach {
            it.onCustomStreamEvent(customEvent)
        }
    }

    override fun onDebugMessage(message: String?) {
        eventListeners.forEach {
            it.onDebugMessage(message)
        }
    }

    override fun onError(description: String?, closingError: Boolean) {
        eventListeners.forEach {
            it.onError(description, closingError)
        }
    }

    override fun onRTCStats(rtcStatsReport: RTCStatsReport) {
        eventListeners.forEach {
            it.onStats(rtcStatsReport)
        }
    }

    override fun onReconnecting() {
        eventListeners.forEach {
            it.onRebuildingStream()
        }
    }

    override fun onShouldReconnect() {
        eventListeners.forEach {
            it.onShouldReconnect(doorbell)
        }
    }

    fun reconnect(reason: String) {
        vulcanController.checkForReconnect(reason)
    }

    fun removeEventListener(eventListener: Events) {
        eventListeners.remove(eventListener)
    }

    /**
     * Only the first response is recorded; the record lives until an endStream job ends it.
     */
    suspend fun respondToCall() {
        if (callRecord != null) {
            logger.error("We already have a call record - ignoring this")
        } else {
            val record = Injector.appEntryPoint.videoStreamCallRecordFactory().create(doorbell)
            record.respondCallRecord()
            callRecord = record
        }
    }

    fun setKeepKvsConnected(keepKvsConnected: Boolean) {
        logger.debug("setKeepKvsConnected $keepKvsConnected for ${doorbell.name}")
        vulcanController.setKeepKvsConnected(keepKvsConnected)
    }

    /**
     * Joining a pending endStream job keeps the new peer connection from starting while the old
     * one is still being shut down.
     */
    suspend fun startStream() {
        logger.debug("startStream for ${doorbell.id}")
        if (endStreamJob != null && endStreamJob!!.isActive) {
            logger.debug("waiting for endstream of ${doorbell.id}")
            try {
                endStreamJob?.join()
            } catch (e: CancellationException) {
                endStreamJob = null
            }
        }
        logCallMetrics("Initialized", doorbell)
        vulcanController.startPeerConnection()
    }

    /**
     * Listeners are not removed here, so each notified listener must unregister itself if it
     * should stop getting events.
     */
    fun stealStream(eventListenerToKeep: Events) {
        // Collect first so listeners may unregister themselves while being notified
        eventListeners.filter { it != eventListenerToKeep }.forEach {
            it.onStreamStolen()
        }
    }

    fun toggleIncomingSound(soundOn: Boolean) {
        vulcanController.toggleIncomingSound(soundOn)
    }

    fun toggleOutgoingSound(soundOn: Boolean){
        vulcanController.toggleOutgoingSound(soundOn)
    }

    fun updateSurface(surface: TextureViewRenderer) {
        vulcanController.replaceSurface(surface)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(DoorbellStreamController::class.java)

        @VisibleForTesting
        fun _newDoorbellController(doorbell: Doorbell, backgroundScope: CoroutineScope): DoorbellStreamController {
            return DoorbellStreamController(doorbell, backgroundScope)
        }
    }

    /**
     * vulcanFactory is field-injected. create makes a new EagleVulcanController for the same
     * doorbell and sets this controller as its event sink, so that controller's callbacks reach
     * this controller's listeners.
     */
    class Factory @Inject constructor() {
        @Inject
        lateinit var vulcanFactory: EagleVulcanController.Factory

        fun create(camera: Doorbell, backgroundScope: CoroutineScope): DoorbellStreamController {
            logger.debug("createForCamera ${camera.name}")
            return _newDoorbellController(camera, backgroundScope).apply streamController@{
                this.vulcanController = vulcanFactory.create(camera).apply {
                    setEventListener(this@streamController)
                }
            }
        }
    }
}
