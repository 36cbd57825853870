/*
 * Runs a WebSocket signaling connection for one camera's Kinesis channel. connect resolves the
 * server info, then opens a Tyrus session on the configured dispatcher. The endpoint reports open
 * and close to Events and passes each incoming text message to the message processor. Offers,
 * answers and ICE candidates are turned into JSON with Gson and sent from the client's coroutine
 * scope. session, isConnecting, shouldReconnect and reconnectJob are shared by connect,
 * disconnect, setReconnect and onClose. A close while shouldReconnect is true starts a loop that
 * calls connect once a second until a session is open or reconnecting is turned off.
 */
package com.brabefen.luna.system.videostream.eagle.signaling

import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import com.amazonaws.services.kinesisvideo.model.ResourceNotFoundException
import com.brabefen.luna.cameras.livestream.LivestreamPerfTrace
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.system.videostream.eagle.model.KinesisSignalMessage
import com.quabevan.util.gson.GsonSingleton
import jakarta.websocket.ClientEndpointConfig
import jakarta.websocket.CloseReason
import jakarta.websocket.Endpoint
import jakarta.websocket.EndpointConfig
import jakarta.websocket.MessageHandler
import jakarta.websocket.Session
import java.io.IOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.glassfish.tyrus.client.ClientManager
import org.slf4j.LoggerFactory
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

@StabilityInferred(parameters = 0)
class KinesisSignalingClient(
    private val events: Events,
    var clientId: String,
    camera: Doorbell,
    private val endpointsResolver: KinesisEndpointsResolver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Set only by connect, so reading it before the first connect has resolved the server info
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var hostinfo: SignalServerInfo
    internal val doorbellId: String
    private val channelARN: String
    /**
     * Set inside the synchronized block but cleared in connect's finally outside it, and read
     * without the lock by setReconnect, so volatile makes each read see the latest write.
     */
    @Volatile
    internal var isConnecting: Boolean = false
    internal val messageProcessor: KinesisSignalMessageProcessor
    private var reconnectJob: Job? = null
    /**
     * True from construction. Disconnect, setReconnect(false) and a 404 in the retry loop clear
     * it, and every connect that gets past its guard sets it again.
     */
    private var shouldReconnect: Boolean = false
    private val coroutineScope: CoroutineScope

    init {
        shouldReconnect = true
        // SupervisorJob keeps one failed child, such as a send, from cancelling the scope and
        // stopping later sends and retries. The handler only logs such failures.
        val context = SupervisorJob() + dispatcher
        val exceptionHandler = CoroutineExceptionHandler { _, error ->
            LOG.warn("coroutine threw", error)
        }
        coroutineScope = CoroutineScope(context + exceptionHandler)
        // A missing ID or ARN becomes an empty string. Both are read once here, because the camera
        // is not kept.
        doorbellId = camera.getID() ?: ""
        channelARN = camera.kinesisChannelARN ?: ""
        messageProcessor = KinesisSignalMessageProcessor(events)
    }

    interface Events {
        fun onSdpOfferReceived(sessionDescription: SessionDescription)

        fun onSdpAnswerReceived(sessionDescription: SessionDescription)

        fun onRemoteIceCandidate(candidate: IceCandidate)

        fun onError(description: String)

        fun onChannelOpen()

        fun onChannelClose(closeReason: CloseReason)
    }

    internal val endpoint = object : Endpoint() {
        /**
        * Callback hook for Connection open events.
        *
        * @param session the session that has been opened on the WebSocket.
        * @param endpointConfig  the endpoint config used to configure this endpoint.
        */
        override fun onOpen(session: Session, endpointConfig: EndpointConfig) {
            LOG.debug("Registering message handler")
            events.onChannelOpen()
            // The handler is added after onChannelOpen, and it receives each whole text message as
            // one string.
            session.addMessageHandler(object : MessageHandler.Whole<String> {
                override fun onMessage(message: String) {
                    messageProcessor.processIncomingSocketMessage(message)
                }
            })
        }

        override fun onClose(session: Session, closeReason: CloseReason) {
            events.onChannelClose(closeReason)
            LOG.debug("Session {} closed with reason {}, camera {}", session.id, closeReason, doorbellId)
            if (shouldReconnect) {
                LOG.debug("Reconnecting")
                // Any earlier retry loop is cancelled, so each close leaves at most one loop
                // running.
                reconnectJob?.cancel()
                reconnectJob = coroutineScope.launch {
                    // retry every second until the client's session is open again or reconnecting is turned off
                    while (shouldReconnect) {
                        // This checks the client's current session, not the closed one passed in,
                        // so the loop ends once some later connect has opened a new session.
                        if (this@KinesisSignalingClient.session?.isOpen != true) {
                            // Each attempt waits first. For a close at 0s, the first retry runs at
                            // about 1s and the next at about 2s if that one fails.
                            delay(1.seconds)
                            try {
                                connect()
                            }
                            catch (e: ResourceNotFoundException) {
                                LOG.error("reconnect failed fatal, 404, removed camera?")
                                shouldReconnect = false
                            }
                            catch (e: Exception) {
                                LOG.warn("reconnect exception, retrying")
                            }
                        } else {
                            return@launch
                        }
                    }
                }
            }
        }

        override fun onError(session: Session, thr: Throwable) {
            LOG.error("websocket onError", thr)
        }
    }

    private val clientManager = ClientManager()

    /**
     * Resolves the signaling server info for this camera's channel.
     */
    private suspend fun getHostInfo() : SignalServerInfo {
        return endpointsResolver.getServerInfo(channelARN, doorbellId, clientId)
    }

    @WorkerThread
    private suspend fun send(message: String) = withContext(Dispatchers.IO) {
        try {
            session?.asyncRemote?.sendText(message)?.get()
        } catch (e: IOException) {
            LOG.error("Exception" +  e.message)
        }
    }

    /**
     * Returns at once, and the send runs later in the client's scope.
     */
    fun answer(sdp: SessionDescription) {
        val answerMessage = KinesisSignalMessage.createAnswerMessage(sdp)
        LOG.debug("sending answer: " +  answerMessage.action)
        send(answerMessage)
    }

    internal var session: Session? = null

    suspend fun connect() {
        LOG.info("connect, isOpen = " + session?.isOpen + ", session.id = " + session?.id + ", camera " + doorbellId)

        // Returns at once when a session is already open or another connect is running. The
        // check and the flag are taken together, so two callers can't both go on.
        synchronized(this) {
            if (session?.isOpen == true || isConnecting) {
                return
            }
            isConnecting = true
        }

        try {
            LivestreamPerfTrace.forCamera(doorbellId).onEvent("kvs signalingclient connect")

            // Resolved on every connect. An exception here leaves connect, and the finally still
            // clears isConnecting.
            hostinfo = getHostInfo()

            // A connect after disconnect turns automatic reconnecting back on for later closes.
            shouldReconnect = true

            withContext(dispatcher){
                try {
                    val config = ClientEndpointConfig.Builder.create().build()
                    // A failure here is reported through onError and logged but not rethrown. A
                    // retry loop therefore sees no error and tries again a second later.
                    session = clientManager.connectToServer(endpoint, config, hostinfo.host)
                    LivestreamPerfTrace.forCamera(doorbellId).onEvent("kvs signalingclient connected")
                } catch (e: Exception) {
                    events.onError(e.message ?: e.toString())
                    LOG.error("connect exception: " + e)
                }
            }
        } finally {
            // Cleared even on failure or cancellation. Without it, every later connect would
            // return at the guard.
            isConnecting = false
        }
    }

    fun disconnect() {
        // The loop is cancelled and reconnecting is disabled before closing, so the onClose that
        // close() triggers does not start a new loop.
        reconnectJob?.cancel()
        shouldReconnect = false
        if (isOpen){
            LOG.debug("disconnect: Closing connection")
            try {
                session?.close()
            } catch (e: IOException) {
                LOG.error("Exception" + e.message)
            }
        } else {
            LOG.debug("Connection already closed for " + session?.requestURI)
        }
    }

    /**
     * False when no session has been made yet.
     */
    val isOpen: Boolean
            get() = session?.isOpen ?: false

    fun offer(sdp: SessionDescription) {
        LOG.debug("Sending Offer from clientId " + clientId)
        send(KinesisSignalMessage.createOfferMessage(sdp, clientId))
    }

    fun sendCandidate(candidate: IceCandidate) {
        sendCandidate(KinesisSignalMessage.createIceCandidateMessage(candidate, clientId))
    }

    /**
     * Each candidate is launched as its own send, and none is awaited before the next is launched.
     */
    fun sendCandidates(iceBuffer: Collection<IceCandidate>) {
        for (c in iceBuffer) {
            sendCandidate(KinesisSignalMessage.createIceCandidateMessage(c, clientId))
        }
    }

    /**
     * Passing true launches connect only when no session is open and no connect is running.
     * Passing false cancels the retry loop but leaves an open session open.
     */
    fun setReconnect(reconnectKvs: Boolean) {
        shouldReconnect = reconnectKvs
        if (shouldReconnect && !isConnecting && session?.isOpen != true) {
            coroutineScope.launch {
                connect()
            }
        }
        if (!reconnectKvs) {
            reconnectJob?.cancel()
        }
    }

    private fun send(message: KinesisSignalMessage) {
        // Serialized on the caller's thread before the coroutine is launched.
        val jsonMessage = GsonSingleton.gson.toJson(message)
        coroutineScope.launch {
            send(jsonMessage)
        }
    }

    private fun sendCandidate(candidate: KinesisSignalMessage) {
        LOG.debug("Sending Ice candidate message")
        send(candidate)
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(KinesisSignalingClient::class.java)
    }

}
