/*
 * Wraps a WebRTC peer connection that receives remote audio and video, may send local microphone
 * audio, and relays SDP and ICE traffic to a caller-supplied Events listener. The expected order
 * is: prepareConnection builds the factory once, setIceServers supplies servers, and
 * startConnection registers the listener and builds the connection. After that, createOffer or
 * takeRemoteDescription drive negotiation, and takeRemoteCandidate feeds in remote ICE. Most
 * connection work runs on one single-thread executor, and the SDP observers hop back onto it, so
 * the peerConnection and track fields change in submission order. offerPending stops overlapping
 * offers. disposeConnection tears down the connection but keeps the factory, so a later
 * startConnection can reuse it.
 */
package com.brabefen.luna.system.videostream.vulcan

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.system.LunaConfig
import com.amazonaws.services.kinesisvideosignaling.model.IceServer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.PatternSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import org.slf4j.LoggerFactory
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsReport
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoSink
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Peer connection client implementation.
 *
 * Connection work and event delivery are run on a single-threaded executor.
 *
 */
class PeerConnectionClient : PeerConnection.Observer {

    /**
     * Constants shared by every instance; the same offerConstraints serve for outgoing offers and
     * for answers to remote offers.
     */
    companion object {
        /**
         * Replacement text that takeRemoteDescription writes over the first profile-level-id entry
         * of every remote SDP before applying it.
         */
        @VisibleForTesting
        const val profileLevelIdH264Cbp = "profile-level-id=42e01f"

        /**
         * Both receive flags are mandatory, so the offer asks for remote audio and video even when
         * no local track is attached.
         */
        val offerConstraints: MediaConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }

        /**
         * Empty constraints, so createLocalAudioTrack builds its source with factory defaults.
         */
        val audioSourceConstraints: MediaConstraints = MediaConstraints()

        private val logger = LoggerFactory.getLogger(PeerConnectionClient::class.java)
    }

    /**
     * Peer connection events.
     */
    interface Events {
        /**
         * Event when peer client created
         */
        fun onPeerClientCreated()

        /**
         * Callback fired once local SDP is created and set.
         */
        fun onLocalDescriptionSet(sdp: SessionDescription)

        /**
         * Callback fired once remote SDP is received.
         */
        fun onRemoteDescriptionSet(sdp: SessionDescription)

        /**
         * Callback fired once local Ice candidate is generated.
         */
        fun onIceCandidate(candidate: IceCandidate)

        /**
         * Callback fired once local ICE candidates are removed.
         */
        fun onIceCandidatesRemoved(candidates: Array<IceCandidate>)

        /**
         * Callback fired once ICE peers are connected.
         */
        fun onIceConnected()

        /**
         * Callback fired once ICE peers are disconnected.
         */
        fun onIceDisconnected()

        /**
         * Callback fired once ICE is completed
         */
        fun onIceCompleted()

        /**
         * Callback fired once ICE is closed
         */
        fun onIceClosed()

        /**
         * Callback fired once Ice connection failed
         */
        fun onIceFailed()

        /**
         * Callback fired once peer connection statistics is ready.
         */
        fun onPeerConnectionStats(rtcStatsReport: RTCStatsReport)

        /**
         * Callback fired once peer connection error happened.
         */
        fun onPeerConnectionError(description: String, closingError: Boolean)

        /**
         * Callback fired once debug message is available
         */
        fun onDebugMessage(message: String)

    }

    /**
     * Built once by prepareConnection and kept across disposeConnection; createPeerConnection
     * throws if it is still null.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * When true, full SDP text is written to the log; otherwise only a short marker line is
     * logged.
     */
    private var verboseLogging = false

    /**
     * Null before createPeerConnection's queued task runs, and after disposal or a failed remote
     * set; calls made through ?. on a null connection are silently skipped.
     */
    private var peerConnection: PeerConnection? = null
    private var events: Events? = null
    /**
     * Read only when a remote video track arrives in attachRemoteTrack, so takeVideoSink must be
     * called before that point for video to reach the sink.
     */
    private var remoteVideoSink: VideoSink? = null
    private var remoteVideoTrack: VideoTrack? = null
    private var remoteAudioTrack: AudioTrack? = null
    /**
     * Owned here: it is disposed whenever a new one is created and in disposeConnection.
     */
    private var audioSource: AudioSource? = null
    /**
     * Created disabled; only toggleLocalAudioTrack turns the microphone on.
     */
    private var localAudioTrack: AudioTrack? = null
    /**
     * Evaluated only on the first prepareConnection that creates the factory.
     */
    private var audioPermissionGranted = false

    /**
     * Periodic stats timer from enableStats; it is disposed on the caller's thread, not on the
     * executor.
     */
    private var statsSubscription: Disposable? = null

    /** ICE servers */
    private var iceServers: List<PeerConnection.IceServer> = mutableListOf()

    private var stunServer: String = ""

    /**
     * Single thread executor on which connection work is executed.
     */
    @VisibleForTesting
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Dispatcher and scope wrap the current executor and are replaced together in setExecutor.
     */
    private var coroutineDispatcher: ExecutorCoroutineDispatcher = executor.asCoroutineDispatcher()
    private var coroutineScope: CoroutineScope = CoroutineScope(coroutineDispatcher)


    /**
     * True from the moment createOffer starts an offer until the local description is set or
     * fails, or the connection is disposed.
     */
    private val offerPending = AtomicBoolean(false)

    /**
     * Observer for Sdp states delivered from the peer connection.  Ensures calls are directed
     * back to the single sdp executor
     */
    private val remoteSdpObserver: SdpObserver = object : SdpObserver {
        // This observer is only passed to setRemoteDescription, so create callbacks carry nothing
        // to act on.
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            // Don't care here, but required to implement
        }

        // If the applied remote SDP was an offer, an answer is created through localSdpObserver,
        // which then follows the same local path as an offer. If it was an answer, the listener is
        // told the remote description is in place.
        override fun onSetSuccess() {
            executor.execute {
                if (peerConnection?.remoteDescription?.type == SessionDescription.Type.OFFER) {
                    peerConnection?.createAnswer(localSdpObserver, offerConstraints)
                } else {
                    peerConnection?.remoteDescription?.let { events?.onRemoteDescriptionSet(it) }
                }
                LunaEvent("Vulcan")
                    .putCustomAttribute("Stream", "Step 2.6: Remote SDP Set")
                    .logThis()
            }
        }
        override fun onCreateFailure(error: String) {
            // Don't care here, but required to implement
        }
        // Recovery rebuilds the connection from scratch. createPeerConnection queues its build
        // task behind this one and createOffer queues after that, so the new offer runs against
        // the new connection. Passing true fires onPeerClientCreated again, and the offer only
        // starts if offerPending is false.
        override fun onSetFailure(error: String) {
            executor.execute {
                val errorMsg = "Remote SDP Set failed: $error"
                events?.onDebugMessage(errorMsg)
                peerConnection?.close()
                peerConnection?.dispose()
                peerConnection = null
                createPeerConnection(true)
                createOffer()

                LunaEvent("Vulcan")
                    .putCustomAttribute("Error", errorMsg)
                    .logThis()
            }
        }
    }


    /**
     * Observer for Sdp states delivered from the peer connection.  Ensures calls are directed
     * back to the single sdp executor
     */
    private val localSdpObserver: SdpObserver = object : SdpObserver {
        // Applies the created offer or answer as the local description; inside the lambda, this is
        // still the observer, so the result comes back to onSetSuccess or onSetFailure below.
        override fun onCreateSuccess(origSdp: SessionDescription) {
            executor.execute {
                peerConnection?.setLocalDescription(this, origSdp)
            }
        }

        // The listener receives the SDP actually stored on the connection, and clearing
        // offerPending lets the next createOffer proceed.
        override fun onSetSuccess() {
            executor.execute {
                peerConnection?.localDescription?.let { events?.onLocalDescriptionSet(it) }
                offerPending.set(false)
                if (verboseLogging) {
                    logger.debug("onSetSuccess: Local SDP Set: ${peerConnection?.localDescription?.description}")
                } else {
                    logger.debug("onSetSuccess: Local SDP Set")
                }
            }
        }

        // Reported as a closing error; offerPending is cleared so a later createOffer is not
        // blocked.
        override fun onCreateFailure(error: String) {
            executor.execute {
                LunaEvent("Vulcan")
                    .putCustomAttribute("Error", error)
                    .logThis()
                events?.onPeerConnectionError("LOCAL_SDP_CREATE_FAILED", true)
                offerPending.set(false)
            }
        }

        // Same handling as a create failure, with its own error code.
        override fun onSetFailure(error: String) {
            executor.execute {
                LunaEvent("Vulcan")
                    .putCustomAttribute("Error", error)
                    .logThis()
                events?.onPeerConnectionError("LOCAL_SDP_SET_FAILED", true)
                offerPending.set(false)
                logger.error("onSetFailure: Error setting local SDP")
            }
        }
    }


    /**
     * Listener for errors creating Audio components
     */
    private val audioRecordErrorCallback = object : JavaAudioDeviceModule.AudioRecordErrorCallback {
        // Each audio device error is logged at once on the reporting thread, then forwarded on the
        // executor as a non-closing error, so the connection is left in place.
        override fun onWebRtcAudioRecordError(errorMessage: String) {
            logger.error("onWebRtcAudioRecordError: $errorMessage")
            executor.execute {
                events?.onPeerConnectionError(errorMessage, false)
            }
        }

        override fun onWebRtcAudioRecordInitError(errorMessage: String) {
            logger.error("onWebRtcAudioRecordInitError: $errorMessage")
            executor.execute {
                events?.onPeerConnectionError(errorMessage, false)
            }
        }

        override fun onWebRtcAudioRecordStartError(
            errorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode,
            errorMessage: String
        ) {
            logger.error("onWebRtcAudioRecordStartError: $errorCode. $errorMessage")
            executor.execute {
                events?.onPeerConnectionError(errorMessage, false)
            }
        }
    }

    /**
     * Listener for errors creating Audio components
     */
    private val audioTrackErrorCallback = object : JavaAudioDeviceModule.AudioTrackErrorCallback {
        // Playback-side errors follow the same pattern: they are logged immediately and forwarded
        // as non-closing errors on the executor.
        override fun onWebRtcAudioTrackError(errorMessage: String) {
            logger.error("onWebRtcAudioTrackError: $errorMessage")
            executor.execute {
                events?.onPeerConnectionError(errorMessage, false)
            }
        }

        override fun onWebRtcAudioTrackInitError(errorMessage: String) {
            logger.error("onWebRtcAudioTrackInitError: $errorMessage")
            executor.execute {
                events?.onPeerConnectionError(errorMessage, false)
            }
        }

        override fun onWebRtcAudioTrackStartError(
            errorCode: JavaAudioDeviceModule.AudioTrackStartErrorCode,
            errorMessage: String
        ) {
            logger.error("onWebRtcAudioTrackStartError: $errorCode. $errorMessage")
            executor.execute {
                events?.onPeerConnectionError(errorMessage, false)
            }
        }
    }


    /**
     * Create a new local offer based on current internal state.
     *
     * If a local offer is already pending, this is treated as a NOOP
     *
     */
    fun createOffer() {
        // The flag check runs on the executor, so calls queued back to back produce at most one
        // offer until the local set completes or fails.
        logger.debug("createOffer")
        executor.execute {
            if (offerPending.compareAndSet(false, true)) {
                peerConnection?.createOffer(localSdpObserver, offerConstraints)
            }
        }
    }


    /**
     * Create a new peer connection on the executor using the current ICE servers.
     *
     * @param init whether to notify [Events.onPeerClientCreated] once created
     */
    @VisibleForTesting
    fun createPeerConnection(init: Boolean) {
        // The factory check runs on the caller's thread, so a missing factory throws
        // synchronously; everything after it runs later on the executor.
        logger.info("createPeerConnection")
        val pcfactory = peerConnectionFactory ?: throw IllegalStateException("No PeerConnectionFactory created")

        executor.execute {
            // This copy is only logged; the configuration below is built from iceServers directly.
            val localIceServers = ArrayList<PeerConnection.IceServer>(iceServers)
            logger.debug("iceServers: {}", localIceServers)
            val rtcConfig = PeerConnection.RTCConfiguration(iceServers)
            // Keeps gathering candidates after the first pass, keeps all TURN ports, skips TCP
            // candidates, uses Unified Plan and turns off IPv6 on Wi-Fi.
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            rtcConfig.turnPortPrunePolicy = PeerConnection.PortPrunePolicy.NO_PRUNE
            rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED
            rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            rtcConfig.disableIPv6OnWifi = true

            logger.info("pcfactory.createPeerConnection")
            peerConnection = pcfactory.createPeerConnection(rtcConfig, this)

            // Enables verbose native WebRTC logging when the app config turns on Vulcan debugging.
            if (LunaConfig.getConfig().isVulcanDebugging()) {
                Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE)
            }

            // The local stream only groups the optional audio track; its id is passed to addTrack
            // so the track is announced under that stream.
            val mediaStream = pcfactory.createLocalMediaStream("LUNA")

            // Without microphone permission no local track is added, and the connection only
            // receives.
            if (audioPermissionGranted) {
                logger.info("pcfactory.createAudioTrack")
                mediaStream?.addTrack(createLocalAudioTrack(pcfactory))
            }

            // Adds whichever audio track the stream holds, so with no permission this block does
            // nothing.
            mediaStream?.audioTracks?.firstOrNull()?.let {
                logger.info("peerConnection?.addTrack")
                peerConnection?.addTrack(it, listOf(mediaStream.id))
            }

            // Fired from the executor after the connection and track exist, so the listener can
            // start negotiating right away.
            if (init) {
                events?.onPeerClientCreated()
            }
        }
    }

    /**
     * Close and dispose current connection. DOES NOT DISPOSE FACTORY
     */
    fun disposeConnection() {
        logger.info("disposeConnection")

        // Stopping stats and clearing offerPending happen immediately; the rest is queued behind
        // any pending executor work.
        statsSubscription?.dispose()
        offerPending.set(false)
        // The connection is disposed before its audio source. The remote references are dropped so
        // the next connection starts without stale tracks or sink.
        executor.execute {
            peerConnection?.dispose()
            peerConnection = null
            audioSource?.dispose()
            audioSource = null

            remoteAudioTrack = null
            remoteVideoTrack = null
            remoteVideoSink = null
        }
    }

    /**
     * Provide stats back via event with optional refresh period
     */
    fun enableStats(periodSecs: Long?) {
        // A null or zero period asks for one report now; a period of 5, for example, schedules a
        // report every 5 seconds, replacing any earlier timer.
        if (periodSecs != null && periodSecs != 0L) {
            try {
                statsSubscription?.dispose()
                // Interval ticks arrive off the executor, so each one queues updateStats onto it.
                statsSubscription = Observable.interval(periodSecs, TimeUnit.SECONDS).subscribe {
                    executor.execute { updateStats() }
                }
            } catch (e: Exception) {
                logger.error("Cannot schedule statistics timer", e)
            }
        } else {
            executor.execute { updateStats() }
        }
    }

    /**
     * Reads state straight from the caller's thread. It returns true if gathering is COMPLETE or
     * the connection is COMPLETED, and false when no connection exists.
     */
    fun isIceCompleted(): Boolean {
        return peerConnection?.let {
            (it.iceGatheringState() == PeerConnection.IceGatheringState.COMPLETE ||
                    it.iceConnectionState() == PeerConnection.IceConnectionState.COMPLETED)
        } ?: false
    }

    /**
     * The track id is fixed, and the track starts disabled, so the microphone stays muted until
     * toggleLocalAudioTrack(true).
     */
    private fun createLocalAudioTrack(pcFactory: PeerConnectionFactory): AudioTrack {
        // Each new connection replaces audioSource, and the previous one is disposed first.
        audioSource?.dispose()
        audioSource = pcFactory.createAudioSource(audioSourceConstraints)
        return pcFactory.createAudioTrack("LUNAa0", audioSource).also {
            localAudioTrack = it
            it?.setEnabled(false)
        }
    }

    // PeerConnection.Observer callbacks
    override fun onDataChannel(dataChannel: DataChannel) {
        events?.onDebugMessage("On Data Channel")
    }

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        // Loopback candidates are not forwarded
        if (iceCandidate.sdp.contains(" 127.0.0.1 ") ||
            iceCandidate.sdp.contains(" ::1 ")) {
            return
        }
        executor.execute {
            events?.onIceCandidate(iceCandidate)
        }
    }

    /**
     * Forwarded on the executor with a debug message giving the count.
     */
    override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate>) {
        executor.execute {
            events?.onDebugMessage("Ice Candidates Removed: " + iceCandidates.size)
            events?.onIceCandidatesRemoved(iceCandidates)
        }
    }

    /**
     * Runs on the WebRTC callback thread, not the executor. NEW, CHECKING and other unmapped
     * states only produce the debug message.
     */
    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        logger.debug("Ice Connection State: {}", iceConnectionState.name)
        when (iceConnectionState) {
            PeerConnection.IceConnectionState.CONNECTED -> { events?.onIceConnected() }
            PeerConnection.IceConnectionState.DISCONNECTED -> { events?.onIceDisconnected() }
            PeerConnection.IceConnectionState.CLOSED -> { events?.onIceClosed() }
            PeerConnection.IceConnectionState.FAILED -> { events?.onIceFailed() }
            PeerConnection.IceConnectionState.COMPLETED -> { events?.onIceCompleted() }
            else -> { }
        }
        events?.onDebugMessage("ICE State: ${iceConnectionState.name}")
    }

    override fun onIceConnectionReceivingChange(isReceiving: Boolean) {
        logger.debug("Ice Connection Receiving Change: $isReceiving")
    }

    /**
     * Completion of gathering also fires onIceCompleted, so a listener can receive it both here
     * and from a COMPLETED connection state.
     */
    override fun onIceGatheringChange(iceGathereringState: PeerConnection.IceGatheringState) {
        logger.debug("Ice Gathering State: {}", iceGathereringState.name)
        if (iceGathereringState == PeerConnection.IceGatheringState.COMPLETE) {
            events?.onIceCompleted()
        }
    }

    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
        logger.debug("Signaling State: {}", signalingState.name)
        events?.onDebugMessage("Signal State: ${signalingState.name}")
    }

    override fun onAddStream(stream: MediaStream) {
        // Remote tracks are handled in onAddTrack
    }

    override fun onRemoveStream(stream: MediaStream) {
        events?.onDebugMessage("On Remove Stream")
    }

    /**
     * Only the receiver's track is used; the stream id is logged.
     */
    override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {
        logger.debug("onAddTrack ${streams.firstOrNull()?.id}")
        attachRemoteTrack(receiver.track())
    }

    /**
     * Goes through createOffer, so offerPending prevents a second offer while one is in flight.
     */
    override fun onRenegotiationNeeded() {
        logger.debug("On Renegotiation Needed")
        createOffer()
    }

    override fun onTrack(transceiver: RtpTransceiver) {
        // Remote tracks are handled in onAddTrack
    }

    /**
     * Creates a PeerConnection Factory and the audio device module used by it,
     * and checks whether audio recording is permitted.
     *
     * @param context
     */
    fun prepareConnection(context: Context) {
        // Remote track references are cleared on every call, even when the factory already exists.
        remoteVideoTrack = null
        remoteAudioTrack = null
        // Don't recreate these
        if (peerConnectionFactory == null) {
            logger.info("Creating PeerConnectionFactory")
            val options = PeerConnectionFactory.InitializationOptions
                .builder(context)
                .setEnableInternalTracer(false)
                .createInitializationOptions()
            // Global initialization must come before the factory builder is used.
            PeerConnectionFactory.initialize(options)

            // The audio module uses hardware echo cancellation and noise suppression, and it
            // routes device errors to the callbacks above.
            val adm = JavaAudioDeviceModule.builder(context)
                .setSamplesReadyCallback(null)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule()

            val netOpt = PeerConnectionFactory.Options()
            // No shared EGL context is passed to either codec factory; the Intel VP8 and H264 High
            // Profile encoder options are off.
            val encoderFactory = DefaultVideoEncoderFactory(null, false, false)
            val decoderFactory = DefaultVideoDecoderFactory(null as EglBase.Context?)

            peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(netOpt)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory()

            // Permission is checked only here, so a permission granted later takes effect only on
            // a fresh instance.
            audioPermissionGranted = ContextCompat
                .checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Runs on the WebRTC callback thread. A different track of the same kind replaces and disposes
     * the old one; the same track arriving again is simply re-enabled. Remote video is enabled and
     * wired to remoteVideoSink, while remote audio starts muted until
     * toggleRemoteAudioTrack(true).
     */
    private fun attachRemoteTrack(track: MediaStreamTrack?) {
        if (track is VideoTrack) {
            logger.debug("onMediaTrackAvailable video")
            if (remoteVideoTrack != null && remoteVideoTrack != track) {
                logger.warn("new doorbell video track but already have one!")
                try {
                    remoteVideoTrack?.dispose()
                    remoteVideoTrack = null
                } catch (e: Exception) {
                    logger.warn("Error disposing track; " + e.message)
                }
            }
            remoteVideoTrack = track
            remoteVideoTrack?.setEnabled(true)
            remoteVideoTrack?.addSink(remoteVideoSink)
        }
        if (track is AudioTrack) {
            logger.debug("onMediaTrackAvailable audio")
            if (remoteAudioTrack != null && remoteAudioTrack != track) {
                logger.warn("new doorbell audio track but already have one!")
                try {
                    remoteAudioTrack?.dispose()
                    remoteAudioTrack = null
                } catch (e: Exception) {
                    logger.warn("Error disposing track; " + e.message)
                }
            }
            remoteAudioTrack = track
            remoteAudioTrack?.setEnabled(false)
        }
    }

    /**
     * Shutting down the old executor still lets its queued tasks run, while new work goes to
     * nexecutor.
     */
    @VisibleForTesting
    fun setExecutor(nexecutor: ExecutorService) {
        executor.shutdown()
        this.executor = nexecutor
        this.coroutineDispatcher = nexecutor.asCoroutineDispatcher()
        this.coroutineScope = CoroutineScope(coroutineDispatcher)
    }

    /**
     * Each server's URIs get stunServer appended. For example, two TURN URIs become three URLs
     * under the same credentials. The list only affects connections created afterwards.
     */
    fun setIceServers(iceServers: List<IceServer>, stunServer: String) {
        logger.info("setIceServers")
        val peerIceServers = ArrayList<PeerConnection.IceServer>(iceServers.size)
        for (iceServer in iceServers) {
            val serverUrls = iceServer.uris.plus(stunServer)
            val server = PeerConnection.IceServer.builder(serverUrls)
                .setUsername(iceServer.username)
                .setPassword(iceServer.password)
                .createIceServer()
            peerIceServers.add(server)
        }

        this.iceServers = peerIceServers
    }

    /**
     * Replaces the connection directly, bypassing the executor.
     */
    @VisibleForTesting
    fun setPeerConnection(pc: PeerConnection?) {
        this.peerConnection = pc
    }

    /**
     * Only a synchronous failure, such as the missing factory, is caught here; it is reported as a
     * closing error with a fallback message.
     */
    fun startConnection(xevents: Events) {
        logger.debug("startConnection")
        this.events = xevents
        try {
            createPeerConnection(true)
        } catch (ex: Exception) {
            events?.onPeerConnectionError(ex.message ?: "Error creating peer connection", true)
        }
    }

    /**
     * Queued in call order behind earlier work such as takeRemoteDescription; a null candidate is
     * passed through unchanged.
     */
    fun takeRemoteCandidate(iceCandidate: IceCandidate?) {
        executor.execute {
            peerConnection?.addIceCandidate(iceCandidate)
        }
    }

    /**
     * Take the SDP returned via signaling and sets it as the remote description for peerConnection
     * by creating a new SessionDescription object first, with its profile-level-id rewritten.
     *
     * @param sdp
     */
    fun takeRemoteDescription(sdp: SessionDescription) {
        // The null check runs on the executor, so a description submitted right after
        // startConnection sees the connection once its build task has run.
        executor.execute {
            if (peerConnection == null) {
                events?.onPeerConnectionError("Remote SDP on un-initialized Peer", true)
            } else {
                var description: String? = sdp.description
                if (verboseLogging) {
                    logger.debug("Remote SDP:\n" + description)
                } else {
                    logger.debug("Remote SDP receieved.")
                }
                try {
                    // Replaces only the first profile-level-id value, up to the next semicolon or
                    // whitespace; for example "profile-level-id=abc;x=1" becomes the constant
                    // followed by ";x=1". Later entries stay unchanged, and if the regex throws,
                    // the original text is used.
                    description = description?.replaceFirst("profile-level-id=[^;\\s]+".toRegex(), profileLevelIdH264Cbp)
                } catch (e: PatternSyntaxException) {
                    logger.error(e.message)
                }

                // A new SessionDescription keeps the original type, so remoteSdpObserver can still
                // tell an offer from an answer.
                val updatedSdp = SessionDescription(sdp.type, description)
                peerConnection?.setRemoteDescription(remoteSdpObserver, updatedSdp)
            }
        }
    }

    /**
     * Sink that receives the remote video track
     */
    fun takeVideoSink(videoSink: VideoSink?) {
        // Only stored here; it is applied when the next remote video track is attached.
        remoteVideoSink = videoSink
    }

    /**
     * Has no effect until createPeerConnection has made a local track.
     */
    fun toggleLocalAudioTrack(audioOn: Boolean) {
        localAudioTrack?.setEnabled(audioOn)
    }

    /**
     * Has no effect until a remote audio track has arrived.
     */
    fun toggleRemoteAudioTrack(audioOn: Boolean) {
        remoteAudioTrack?.setEnabled(audioOn)
    }

    /**
     * The report comes back on a WebRTC thread and goes straight to the listener; nothing happens
     * when no connection exists.
     */
    fun updateStats() {
        logger.debug("updateStats")
        peerConnection?.getStats { report ->
            events?.onPeerConnectionStats(report)
        }
    }
}
