/*
 * Runs one WebRTC live-stream session to a doorbell. It looks up signaling endpoints and ICE
 * servers, opens the signaling socket, has the peer client create an offer, then relays SDP and
 * ICE candidates between the two clients and reports progress to an Events listener. Work starts
 * in initPeerConnection and startPeerConnection and then moves through the signaling and peer
 * callbacks this class implements. State shared across those callbacks is a set of atomic flags, a
 * buffer of local candidates, and timeout jobs under one supervisor. Every timeout or failure goes
 * to checkForReconnect, which either grants a reconnect or reports a closing error.
 */
package com.brabefen.luna.system.videostream.eagle

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.cameras.livestream.LivestreamPerfTrace
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.system.videostream.DoorbellStreamMetrics
import com.brabefen.luna.system.videostream.eagle.signaling.KinesisEndpointsResolver
import com.brabefen.luna.system.videostream.eagle.signaling.KinesisSignalingClient
import com.brabefen.luna.system.videostream.eagle.signaling.SignalServerInfo
import com.brabefen.luna.system.videostream.vulcan.PeerConnectionClient
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.util.ThreadUtil
import jakarta.websocket.CloseReason
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import org.webrtc.EglBase
import org.webrtc.GlRectDrawer
import org.webrtc.IceCandidate
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription
import org.webrtc.VideoSink

/**
 * The controller is the callback target for both the signaling client and the peer client, so
 * every event from either side arrives at one of the overrides below.
 */
class EagleVulcanController(
    private val camera: Doorbell,
    dispatcher: CoroutineDispatcher,
    private val peerClient: PeerConnectionClient,
    private val endpointsResolver: KinesisEndpointsResolver
) : KinesisSignalingClient.Events, PeerConnectionClient.Events {

    companion object {

        private val LOG = LoggerFactory.getLogger(EagleVulcanController::class.java)

        /**
         * sessionReconnect sends this string through onDebugMessage just before the reconnect
         * reason.
         */
        const val CLEAR_DEBUG_MESSAGES = "CLEAR_DEBUG_MESSAGES"

        /**
         * The EVENT_* names are delivered through Events.onCustomEvent, while ICE_FAILED and
         * VIDEO_RTP_PACKETS_LOST appear only as analytics error attributes.
         */
        const val EVENT_VIDEO_RENDERING = "VIDEO_RENDERING"
        const val EVENT_ICE_DISCONNECTED = "EVENT_ICE_DISCONNECTED"
        const val ICE_FAILED = "ICE_FAILED"
        const val EVENT_ICE_FAILED = "EVENT_ICE_FAILED"
        const val EVENT_CONNECTION_TIMEOUT = "EVENT_CONNECTION_TIMEOUT"
        const val VIDEO_RTP_PACKETS_LOST = "VIDEO_RTP_PACKETS_LOST"
        /**
         * onPeerConnectionError compares incoming descriptions with REMOTE_SDP_SET_FAILED to route
         * that case to a reconnect instead of handleError.
         */
        const val LOCAL_SDP_CREATE_FAILED = "LOCAL_SDP_CREATE_FAILED";
        const val LOCAL_SDP_SET_FAILED = "LOCAL_SDP_SET_FAILED";
        const val REMOTE_SDP_SET_FAILED = "REMOTE_SDP_SET_FAILED";

        const val MILLIS_PER_SECOND = 1000;
        /**
         * These timeout lengths are in seconds and are converted with toDuration in the schedule
         * methods below.
         */
        const val SDP_ACK_TIMEOUT_SEC = 10L
        const val ICE_FLUSH_TIMEOUT_SECS = 10L
        const val REMOTE_SDP_TIMEOUT_SECS = 35L
        const val VIDEO_BUFFERING_TIMEOUT_SECONDS = 10L
        const val DEFAULT_CONNECTION_MAX_ATTEMPTS = 3
        const val DEFAULT_CONNECTION_TIMEOUT_SECS = 35

        /**
         * These reasons are shown in the debug message and logged to analytics.
         * RECONNECT_ON_REMOTE_DROP is the only reason exempt from the attempt and time limits in
         * sessionReconnect.
         */
        const val RECONNECT_ON_ICE_FAILED = "local ice failed"
        const val RECONNECT_ON_REMOTE_DROP = "remote drop"
        const val RECONNECT_ON_SDP_ACK_TIMEOUT = "sdp ack timeout"
        const val RECONNECT_ON_REMOTE_SDP_TIMEOUT = "remote sdp timeout"
        const val RECONNECT_ON_REMOTE_SDP_SET_FAILED = "remote sdp set fail"
        const val RECONNECT_ON_VIDEO_TIMEOUT = "video timeout"
    }

    /**
     * The attempt limit is read once at construction and compared with numAttempts before it is
     * incremented in sessionReconnect.
     */
    private val maxAttempts = AppFeaturesModel.getVulcanReconnectAttempts()

    /**
     * This limit is in milliseconds and is measured from beginTimestamp. For example, with 35000
     * here and the last reset 40000 ms ago, a reconnect for any reason other than a remote drop is
     * refused.
     */
    private val maxConnectingTime = AppFeaturesModel.getVulcanReconnectTimeoutMillis()

    /**
     * beginTimestamp marks the start of the current attempt. startPeerConnection resets it, and so
     * does each granted reconnect. The first video frame measures time-to-first-frame from it.
     */
    @get:VisibleForTesting
    var beginTimestamp: Long = 0
    /**
     * numAttempts is set to 0 by startPeerConnection. With maxAttempts 3, reconnects are granted
     * while the count is 0, 1 and 2, raising it to 3, and the next reason is refused.
     */
    private var numAttempts = 1

    /**
     * This is lateinit and must be created through createSignalingClient, as Factory.create does,
     * before any method here touches it.
     */
    @VisibleForTesting
    lateinit var signalingClient: KinesisSignalingClient
    /**
     * setEventListener must run before any callback reaches this class, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var events: Events

    /**
     * This supervisor is the parent of the timeout jobs only, so clearAllTimeouts cancels them
     * without touching reconnect or connect work running in coroutineScope.
     */
    private val timerSupervisor = SupervisorJob()

    private val timerScope = CoroutineScope(timerSupervisor + dispatcher)

    /**
     * Set while a reconnect is pending, so that several near-simultaneous failures start only one
     * sessionReconnect.
     */
    @VisibleForTesting
    val reconnecting = AtomicBoolean(false)

    /**
     * Becomes true on the first decoded frame of a session. It suppresses the video-buffering
     * timer and stops first-frame reporting from repeating.
     */
    private val rendering = AtomicBoolean(false)

    /**
     * Lets onIceConnected act only once per session, even if the peer client reports the
     * connection several times.
     */
    private val iceConnected = AtomicBoolean(false)

    /**
     * Limits sendCompleteCandidates to one send per session. resetSession clears it.
     */
    private val completeIceSent = AtomicBoolean(false)

    /**
     * Read by the remote SDP timer to tell whether an answer arrived in time.
     */
    private val remoteSdpReceived = AtomicBoolean(false)

    /**
     * Iterating or copying a synchronizedSet requires holding its own lock, which is why the
     * copies below are wrapped in synchronized(localICEBuffer).
     */
    private val localICEBuffer: MutableSet<IceCandidate> = Collections.synchronizedSet(HashSet())

    /**
     * Updated by the channel open and close callbacks and by destroyConnection. Every send path
     * checks it first and raises a closing error when it is false.
     */
    private var signalingChannelOpen = false
    /**
     * Each timeout job is kept so it can be cancelled on its own. All of them are children of
     * timerSupervisor, so resetSession cancels them together.
     */
    private var remoteSdpTimeout: Job? = null
    private var iceFlushTimeout: Job? = null
    private var sdpAckCheck: Job? = null
    private var videoBufferingTimeout: Job? = null

    /**
     * This scope runs the signaling connects and reconnect decisions. The handler logs uncaught
     * exceptions instead of crashing, and the SupervisorJob stops one failed launch from
     * cancelling the others.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcher + object : AbstractCoroutineContextElement(
        CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LOG.warn("EagleVulcanController coroutine threw ", exception)
        }
    })

    /**
     * A fresh random id is made before every signaling connect and again on shutDown. The same
     * value goes to the endpoint lookup and to the signaling client.
     */
    private var mClientId: String = UUID.randomUUID().toString()
    private var rtcSurface: TextureViewRenderer? = null
    private var eglBase: EglBase? = null
    /**
     * Stores the last value given to setKeepKvsConnected, which is forwarded straight to the
     * signaling client.
     */
    private var reconnectKvs = false

    class Factory @Inject constructor(

    ) {
        /**
         * The factory's dependencies are field-injected. create builds a new PeerConnectionClient
         * for each controller and creates the signaling client before returning, so callers get an
         * instance ready for setEventListener.
         */
        @Inject
        lateinit var dispatcher: CoroutineDispatcher

        @Inject
        lateinit var endpointsResolver: KinesisEndpointsResolver
        fun create(
            camera: Doorbell
        ): EagleVulcanController {
            val eagleVulcanController = EagleVulcanController(camera, dispatcher, PeerConnectionClient(), endpointsResolver)
            eagleVulcanController.createSignalingClient()
            return eagleVulcanController
        }
    }

    @VisibleForTesting
    fun createSignalingClient() {
        // The signaling client receives this controller as its listener and the current id.
        // updateSignalClientId overwrites that id before each later connect.
        signalingClient = KinesisSignalingClient(this, mClientId, camera, endpointsResolver)
    }

    /**
     * Notifications for the listener given to setEventListener. onError's closingError is true for
     * failures that end the session. onReconnecting and onShouldReconnect are raised together when
     * a reconnect is granted.
     */
    interface Events {
        fun onConnection()

        fun onConnectionClosed()

        fun onError(description: String?, closingError: Boolean)

        fun onDebugMessage(message: String?)

        fun onCustomEvent(customEvent: String?)

        fun onRTCStats(rtcStatsReport: RTCStatsReport)

        fun onReconnecting()

        fun onShouldReconnect()
    }

    private suspend fun getAWSSignalEndpoints(): SignalServerInfo {
        // Both ids are required. A null throws inside reconnectSignallingClient's coroutine, where
        // the scope's handler logs it and the connect job ends cancelled.
        val kinesisChannelARN: String = camera.kinesisChannelARN!!
        val cameraID: String = camera.getID()!!

        return endpointsResolver.getServerInfo(kinesisChannelARN, cameraID, mClientId)
    }

    private fun clearAllTimeouts() {
        // cancelChildren leaves the supervisor itself active, so timers scheduled afterwards still
        // run.
        timerSupervisor.cancelChildren()
    }

    private fun clearIceFlushTimeout() {
        iceFlushTimeout?.cancel()
    }

    private fun clearRemoteSdpTimeout() {
        remoteSdpTimeout?.cancel()
    }

    private fun clearSdpAckCheck() {
        sdpAckCheck?.cancel()
    }

    private fun clearVideoBufferingTimeout() {
        LOG.debug("clearVideoBufferingTimeout")
        videoBufferingTimeout?.cancel()
    }

    /**
     * Posted to the main thread by onPeerClientCreated. It re-initialises the surface, clears
     * session state, attaches the video sink and creates the offer. Clearing reconnecting here is
     * what ends the reconnect guard.
     */
    private fun initiateCall() {
        LOG.debug("initiateCall")
        if (!signalingChannelOpen) {
            handleError("Uninitialized Signaling - on call doorbell", true)
            return
        }

        // Releasing before init lets the same renderer be reused for each new call.
        rtcSurface?.release()
        rtcSurface?.init(eglBase?.eglBaseContext, null, EglBase.CONFIG_PLAIN, GlRectDrawer())

        // Resetting before the offer keeps flags and buffered candidates from an earlier attempt
        // out of the new one.
        resetSession()
        peerClient.takeVideoSink(videoSink)
        peerClient.createOffer()
        reconnecting.set(false)
        scheduleRemoteSdpTimeout()

        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("initiateCall");
        LunaEvent("Vulcan").putCustomAttribute(
            "Stream",
            "Step 2: Requested"
        ).logThis()
    }

    /**
     * A cold flow that emits once after the delay. Collecting it in launchOnTimer runs the block
     * once, unless the returned job is cancelled during the delay.
     */
    private fun timer(timeout: Duration) = flow {
        delay(timeout)
        emit(Unit)
    }

    private fun launchOnTimer(coroutineScope: CoroutineScope, timeout: Duration, block: () -> Unit) =
        coroutineScope.launch{ timer(timeout).collect { block() }}

    /**
     * Orders the connect steps: new client id, endpoint lookup, ICE servers handed to the peer
     * client, then the socket opened. Callers join the returned Job to wait for all of them.
     */
    private fun reconnectSignallingClient() = coroutineScope.launch {
        LOG.info( "(re)connectSignallingClient (if needed)")

        updateSignalClientId()

        val signalServerInfo = updateSignalEndpoints()
        peerClient.setIceServers(signalServerInfo.iceServers, signalServerInfo.stunServer)
        signalingClient.connect()
    }

    /**
     * Starts the attempt count and the connection-time window over for a fresh stream.
     */
    private fun resetAttemptsAndTime() {
        beginTimestamp = System.currentTimeMillis()
        numAttempts = 0
    }

    /**
     * This leaves reconnecting and signalingChannelOpen untouched. Those flags belong to the
     * reconnect guard and to the socket callbacks.
     */
    private fun resetSession() {
        LOG.debug("resetSession")
        clearAllTimeouts()
        localICEBuffer.clear()
        completeIceSent.set(false)
        remoteSdpReceived.set(false)
        rendering.set(false)
        iceConnected.set(false)
    }

    /**
     * After 10 seconds, if the channel is open, the full buffer is resent as a copy. The buffer is
     * not cleared, so candidates already sent one by one go out again. The analytics event is
     * logged even when the buffer is empty.
     */
    private fun scheduleIceFlushTimeout() {
        clearIceFlushTimeout()
        iceFlushTimeout = launchOnTimer(timerScope, ICE_FLUSH_TIMEOUT_SECS.toDuration(DurationUnit.SECONDS)) {
            if (signalingChannelOpen) {
                synchronized(localICEBuffer) {
                    if (localICEBuffer.isNotEmpty()) {
                        signalingClient.sendCandidates(HashSet(localICEBuffer))
                    }
                }
                LunaEvent("Vulcan").putCustomAttribute(
                    "Signals",
                    "ICE Flush on Timeout"
                ).logThis()
            }
        }
    }

    /**
     * initiateCall starts this timer and onLocalDescriptionSet restarts it for an offer, so the 35
     * seconds count from the most recent call. It does nothing if an answer has already arrived.
     */
    private fun scheduleRemoteSdpTimeout() {
        clearRemoteSdpTimeout()
        remoteSdpTimeout = launchOnTimer(timerScope, REMOTE_SDP_TIMEOUT_SECS.toDuration(DurationUnit.SECONDS)) {
            if (!remoteSdpReceived.get()) {
                checkForReconnect(RECONNECT_ON_REMOTE_SDP_TIMEOUT)
                submitStreamingMetric("Offer Timeout")
            }
        }
    }

    /**
     * Unlike the other timers, this one reconnects unconditionally. Only onIceConnected or a
     * session reset cancels it, so ICE must connect within 10 seconds of the local answer being
     * sent.
     */
    private fun scheduleSdpAckCheck() {
        clearSdpAckCheck()
        sdpAckCheck = launchOnTimer(timerScope, SDP_ACK_TIMEOUT_SEC.toDuration(DurationUnit.SECONDS)) {
            checkForReconnect(RECONNECT_ON_SDP_ACK_TIMEOUT)
        }
    }

    /**
     * Armed when ICE connects before any frame arrives. The first frame cancels it through
     * setVideoStreaming, and so does onIceDisconnected.
     */
    private fun scheduleVideoBufferingTimeout() {
        clearVideoBufferingTimeout()
        LOG.debug("scheduleVideoBufferingTimeout")
        videoBufferingTimeout =
            launchOnTimer(timerScope, VIDEO_BUFFERING_TIMEOUT_SECONDS.toDuration(DurationUnit.SECONDS)) {
                LOG.debug("videoBufferingTimeout fired")
                checkForReconnect(RECONNECT_ON_VIDEO_TIMEOUT)
                submitStreamingMetric("Buffering Timeout")
                LunaEvent("Vulcan").putCustomAttribute(
                    "Error",
                    VIDEO_RTP_PACKETS_LOST
                ).logThis()
            }
    }

    private fun sendBufferedCandidates() {
        // Send and clear happen under one lock. A candidate added concurrently by onIceCandidate
        // therefore waits until after the clear and stays buffered.
        synchronized(localICEBuffer) {
            signalingClient.sendCandidates(localICEBuffer)
            localICEBuffer.clear()
        }
    }

    private fun sendCompleteCandidates() {
        LOG.info("sendCompleteCandidates")
        // Runs at most once per session, and only while the channel is open. resetSession clears
        // completeIceSent so the next session can send again.
        if (signalingChannelOpen && !completeIceSent.get()) {
            if (localICEBuffer.isNotEmpty()) {
                synchronized(localICEBuffer) {
                    signalingClient.sendCandidates(HashSet(localICEBuffer))
                }
            }
            completeIceSent.set(true)
        }
    }

    private fun sessionReconnect(reason: String) {
        // This runs in coroutineScope, not timerScope. When resetSession cancels the timers, it
        // cannot cancel this coroutine even when a timer triggered it.
        coroutineScope.launch {
            if (!signalingChannelOpen) {
                // A closed socket is reopened first, with a new client id and endpoints, before
                // the limit check.
                reconnectSignallingClient().join()
            }

            // All pending timers are cancelled while reconnecting is set, so a timeout left over
            // from the old session cannot start a second reconnect.
            resetSession()
            reconnecting.set(true)
            events.onDebugMessage(CLEAR_DEBUG_MESSAGES)
            events.onDebugMessage("Reconnect: $reason")

            var shouldReconnect = true

            // The checks run before the increment. With maxAttempts 3 and numAttempts 3, a "video
            // timeout" is refused. A "remote drop" is granted whatever the count or elapsed time.
            if (reason != RECONNECT_ON_REMOTE_DROP &&
                (numAttempts >= maxAttempts ||
                beginTimestamp + maxConnectingTime <= System.currentTimeMillis())
            ) {
                shouldReconnect = false
            }

            LOG.debug("shouldReconnect $shouldReconnect (numAttempts = $numAttempts)")
            LOG.debug("                                 (time = ${System.currentTimeMillis() - beginTimestamp})")

            if (shouldReconnect) {
                // beginTimestamp restarts on each grant, so the time limit applies to each attempt
                // rather than to the whole stream.
                numAttempts += 1
                beginTimestamp = System.currentTimeMillis()

                // Nothing here starts the new call. The listener is only told through
                // onReconnecting and onShouldReconnect.
                events.onReconnecting()
                events.onShouldReconnect()
                LunaEvent("Vulcan").putCustomAttribute(
                    "Reconnect",
                    reason
                ).logThis()
            } else {
                // reconnecting stays true after a refusal, so later reasons are ignored until
                // initiateCall clears it.
                events.onError(reason, true)
                events.onCustomEvent(EVENT_CONNECTION_TIMEOUT)
            }
        }
    }

    private val videoSink = VideoSink { videoFrame ->
        rtcSurface?.onFrame(videoFrame)
        if(rendering.get() != true){
            LOG.debug("rendering flag is {}", rendering)
        }
        // compareAndSet makes first-frame handling run once per session. For example, a reset at
        // 1000 ms and a first frame at 4500 ms log 3500 ms.
        if (rendering.compareAndSet(false, true)) {
            setVideoStreaming()
            val elapsed = System.currentTimeMillis() - beginTimestamp
            LunaEvent.log("LiveStreamingStarted") { attribute("TotalTimeToFirstFrame", elapsed) }
            LOG.debug("Connection established at: $elapsed ms, Attempts: $numAttempts \n")

        }
    }

    private fun setVideoStreaming() {
        // The first frame cancels the buffering timer before the listener is notified and stats
        // collection is enabled.
        clearVideoBufferingTimeout()
        events.onCustomEvent(EVENT_VIDEO_RENDERING)
        LunaEvent("Vulcan").putCustomAttribute(
            "Stream",
            "Step 4: Rendering"
        ).logThis()

        peerClient.enableStats(null)
    }

    private fun submitStreamingMetric(state: String) {
        // Call the DoorbellStreamMetrics with state
        DoorbellStreamMetrics.submitCallStep(state, camera)
    }


    private fun updateSignalClientId() {
        // The new id is written to the signaling client before the endpoint lookup, so the lookup
        // and the socket use the same id.
        mClientId = UUID.randomUUID().toString()
        signalingClient.clientId = mClientId
    }

    private suspend fun updateSignalEndpoints(): SignalServerInfo {
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("updateSignalEndpoints");
        LOG.info( "updateSignalEndpoints")
        return getAWSSignalEndpoints()
    }

    private fun updateSurface(surface: TextureViewRenderer) {
        // Initialising with the current EGL context lets the replacement surface take over the
        // same video sink output.
        rtcSurface?.release()
        surface.init(eglBase?.eglBaseContext, null, EglBase.CONFIG_PLAIN, GlRectDrawer())
        rtcSurface = surface
    }

    /**
     * While reconnecting is true, further reasons are ignored. It is set here before
     * sessionReconnect is launched and cleared only when initiateCall starts a new call.
     */
    fun checkForReconnect(reason: String) {
        // compareAndSet lets only the first caller through. Every later reason is dropped until
        // initiateCall sets the flag back to false.
        if (reconnecting.compareAndSet(false, true)) {
            LOG.debug("Reconnect session for reason: $reason")
            sessionReconnect(reason);
        }
    }

    fun destroyConnection() {
        LOG.debug("destroyConnection")
        // With the flag cleared first, any local candidate or SDP callback that follows reports an
        // uninitialised-signaling error instead of sending.
        signalingChannelOpen = false
        signalingClient.disconnect()
    }

    fun getNumberOfConnectionAttempts(): Int {
        return numAttempts
    }

    fun handleError(description: String, closingError: Boolean) {
        // Analytics and the "Error" metric are recorded for every error. The listener hears only
        // about closing errors.
        LunaEvent("Vulcan").putCustomAttribute(
            "Error",
            description
        ).logThis()
        LOG.warn("handleError: $description, $closingError")
        if (closingError) {
            events.onError(description, true)
        }
        submitStreamingMetric("Error")
    }

    suspend fun initPeerConnection(context: Context) {
        // The EGL context is created once and kept until shutDown releases it.
        if (eglBase == null) {
            eglBase = EglBase.create()
        }

        peerClient.prepareConnection(context)

        LunaEvent("Vulcan").putCustomAttribute(
            "Stream",
            "Step 1: Intent"
        ).logThis()

        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("initPeerConnection");

        // need exceptions to get passed up to the onError event
        try {
            // join does not rethrow a failure inside the launched connect, because the scope's
            // handler consumes it. A job that failed with an exception reports isCancelled as
            // true, which is how the failure surfaces here.
            val signalingClientConnect = reconnectSignallingClient()
            signalingClientConnect.join()
            if (signalingClientConnect.isCancelled) {
                throw IllegalStateException("Signaling connect job did not complete")
            }
            LOG.info("signalingClient.connect return. " + signalingClient.isOpen)
        } catch(e: Exception) {
            // Any exception, including the IllegalStateException above, reaches the listener as a
            // closing error.
            events.onError("Error establishing socket connection to signalling server", true)
            LOG.error("exception connecting kvs signaling", e)
        }
    }

    @VisibleForTesting
    fun isRemoteSdpReceived(): Boolean {
        return remoteSdpReceived.get()
    }

    ///////////////////////////////////
    // KinesisSignalingClient.Events and PeerConnectionClient.Events Implementation
    ///////////////////////////////////

    /*
     * Signalling Websocket closure.
     */
    override fun onChannelClose(closeReason: CloseReason) {
        LOG.info("onChannelClose " + closeReason.closeCode)
        // Only the flag changes here. The socket is reopened later by sessionReconnect or
        // startPeerConnection when needed.
        signalingChannelOpen = false
    }

    /*
     * Signalling Websocket open.
     */
    override fun onChannelOpen() {
        LOG.info("onChannelOpen")
        signalingChannelOpen = true
    }

    /*
     * Debug information from the SignalingClient.
     */
    override fun onDebugMessage(message: String) {
        events.onDebugMessage(message)
    }

    /*
     * Errors from the SignalingClient.
     */
    override fun onError(description: String) {
        handleError(description, true)
    }

    /*
     * Local ICE candidate gathered. Buffer it and send it over signaling.
     */
    override fun onIceCandidate(candidate: IceCandidate) {
        // Each local candidate is sent immediately and also kept, so the answer path and flush
        // timer can resend the full set.
        if (!signalingChannelOpen) {
            handleError("Uninitialized Signaling - on Local ICE", true)
            return
        }
        LOG.debug("ICE_CANDIDATE: \n {}", candidate)

        localICEBuffer.add(candidate)
        signalingClient.sendCandidate(candidate)
    }

    /*
     * ICE Candidate removed.
     */
    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        //no implementation
    }

    /*
     * ICE connection closed.
     */
    override fun onIceClosed() {
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("onIceClosed");
        iceConnected.set(false)
        // resetSession cancels every pending timer, so a closed connection triggers no late
        // reconnect.
        resetSession()
        events.onConnectionClosed()
    }

    /*
     * ICE connection completed. Send complete candidates over signaling.
     */
    override fun onIceCompleted() {
        LOG.debug("onIceCompleted")
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("onIceCompleted");
        // The flush timer is no longer needed once the complete set is about to be sent.
        clearIceFlushTimeout()
        sendCompleteCandidates()
    }

    /*
     * ICE connected.
     */
    override fun onIceConnected() {
        LOG.debug("onIceConnected, iceConnected was = ${iceConnected.get()}")
        // The acknowledgement timer is cancelled here. The buffering timer is armed only if no
        // frame has arrived yet.
        if (iceConnected.compareAndSet(false, true)) {
            LivestreamPerfTrace.forCamera(camera.getID()).onEvent("onIceConnected");
            clearSdpAckCheck()
            events.onConnection()
            if(rendering.get() != true){
                scheduleVideoBufferingTimeout()
            }
            submitStreamingMetric("Streaming")
            LunaEvent("Vulcan").putCustomAttribute(
                "Stream",
                "Step 3: Connected"
            ).logThis()
        }
    }

    /*
     * ICE disconnected.
     */
    override fun onIceDisconnected() {
        LOG.info("onIceDisconnected")
        // Disconnection triggers no reconnect here. Cancelling the buffering timer stops it firing
        // while the link is down.
        iceConnected.set(false)
        events.onCustomEvent(EVENT_ICE_DISCONNECTED)
        clearVideoBufferingTimeout()
    }

    /*
     * ICE connection failed.
     */
    override fun onIceFailed() {
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("onIceFailed");
        // The flags are cleared at once on the calling thread. The reconnect decision and
        // reporting are posted to the main thread.
        rendering.set(false)
        iceConnected.set(false)

        ThreadUtil.runLaterOnMainThread {
            checkForReconnect(RECONNECT_ON_ICE_FAILED)
            events.onCustomEvent(EVENT_ICE_FAILED)
            submitStreamingMetric("ICE Error")
            LunaEvent("Vulcan").putCustomAttribute(
                "Error",
                ICE_FAILED
            ).logThis()
        }
    }

    /*
     * Local description ready.  Send the offer or answer over signaling.
     */
    override fun onLocalDescriptionSet(sdp: SessionDescription) {
        if (!signalingChannelOpen) {
            handleError("Uninitialized Signaling  - on Local SDP", true)
            return
        }
        LOG.debug("onLocalDescriptionSet, {}", sdp.type)
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("Set Local SDP");
        // Sending an offer restarts the remote SDP timer. Any other type is treated as an answer,
        // which starts the acknowledgement and flush timers.
        if (sdp.type == SessionDescription.Type.OFFER) {
            signalingClient.offer(sdp)
            scheduleRemoteSdpTimeout()
        } else {
            signalingClient.answer(sdp)
            LunaEvent("Vulcan").putCustomAttribute(
                "Stream",
                "Step 2.7: Local SDP Sent"
            ).logThis()
            submitStreamingMetric("Prepared")
            scheduleSdpAckCheck()
            scheduleIceFlushTimeout()
        }
    }

    /*
     * RemotePeer Connection - initiate call upon success.
     */
    override fun onPeerClientCreated() {
        if (!signalingChannelOpen) {
            handleError("Uninitialized Signaling - on Peer Created", true)
            return
        }
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("onPeerClientCreated");
        // initiateCall runs later on the main thread, not on the peer client's callback thread.
        ThreadUtil.runLaterOnMainThread {
            initiateCall()
        }
    }

    /*
     * Communicate Errors to the event listener
     */
    override fun onPeerConnectionError(description: String, closingError: Boolean) {
        // A failure to apply the remote SDP is recoverable through a reconnect. Every other error
        // goes to handleError with the caller's closingError flag.
        if (description == REMOTE_SDP_SET_FAILED) {
            submitStreamingMetric("Offer Error")
            checkForReconnect(RECONNECT_ON_REMOTE_SDP_SET_FAILED)
        } else {
            handleError(description, closingError)
        }
    }

    /*
     * Send RTC Stats to the event listener.
     */
    override fun onPeerConnectionStats(rtcStatsReport: RTCStatsReport) {
        events.onRTCStats(rtcStatsReport)
    }

    /*
     * RemotePeer SDP Set. send buffered ICE candidates
     */
    override fun onRemoteDescriptionSet(sdp: SessionDescription) {
        // Only an answer triggers candidate sending. If gathering is done, the complete set goes
        // once. Otherwise the buffer is flushed and the flush timer armed.
        when (sdp.type) {
            SessionDescription.Type.ANSWER -> {
                if (peerClient.isIceCompleted()) {
                    LOG.info("onRemoteDescriptionSet icecompleted")
                    sendCompleteCandidates()
                } else {
                    LOG.info("onRemoteDescriptionSet not icecompleted")
                    sendBufferedCandidates()
                    scheduleIceFlushTimeout()
                }
            }
            else -> {
                LOG.warn("Unhandled onRemoteDescriptionSet " + sdp.type)
            }
        }
    }

    /*
     * RemoteICE Candidate received.  Add candidate to peerClient.
     */
    override fun onRemoteIceCandidate(candidate: IceCandidate) {
        peerClient.takeRemoteCandidate(candidate)
    }

    /*
     * Received SDP Answer over signaling.
     */
    override fun onSdpAnswerReceived(sessionDescription: SessionDescription) {
        LOG.debug("onSdpAnswerReceived")
        // The timeout is cancelled and the flag set before the answer reaches the peer client, so
        // a timer firing meanwhile sees the answer as received.
        clearRemoteSdpTimeout()
        remoteSdpReceived.set(true)
        peerClient.takeRemoteDescription(sessionDescription)
    }

    /*
     * Received SDP Offer over signaling.
     */
    override fun onSdpOfferReceived(sessionDescription: SessionDescription) {
        // An incoming offer does not touch remoteSdpReceived or the remote SDP timer.
        LOG.debug("onSdpOfferReceived")
        peerClient.takeRemoteDescription(sessionDescription)
    }

    fun replaceSurface(surface: TextureViewRenderer) {
        updateSurface(surface)
    }

    fun setEventListener(events: Events) {
        this.events = events
    }


    fun setKeepKvsConnected(keepKvsConnected: Boolean) {
        // Requires the signaling client to exist already.
        reconnectKvs = keepKvsConnected
        signalingClient.setReconnect(reconnectKvs)
    }

    fun shutDown() {
        LOG.debug("shutDown")
        // The order is timers, peer connection, surface, EGL context, then the signaling socket. A
        // new client id follows, so a later connect does not reuse the old one.
        resetSession()
        peerClient.disposeConnection()
        rtcSurface?.release()
        rtcSurface = null

        eglBase?.release()
        eglBase = null

        submitStreamingMetric("Closed")

        signalingClient.disconnect()
        updateSignalClientId() // clear old client id
    }

    fun startPeerConnection() {
        LOG.debug("startPeerConnection, signalingClient?.isOpen = ${signalingClient.isOpen}")
        // The attempt window resets before connecting. startConnection is called only after the
        // signaling connect job completes, with this controller as its listener.
        resetAttemptsAndTime()

        coroutineScope.launch {
            reconnectSignallingClient().join()

            peerClient.startConnection(this@EagleVulcanController)
        }
        LivestreamPerfTrace.forCamera(camera.getID()).onEvent("startPeerConnection");
    }

    fun toggleIncomingSound(value: Boolean) {
        peerClient.toggleRemoteAudioTrack(value)
    }

    fun toggleOutgoingSound(value: Boolean) {
        peerClient.toggleLocalAudioTrack(value)
    }
}
