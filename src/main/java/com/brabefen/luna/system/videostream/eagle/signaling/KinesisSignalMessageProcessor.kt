/*
 * Turns raw text from the signaling websocket into WebRTC callbacks. processIncomingSocketMessage
 * filters by the payload key, parses the text into a KinesisSignalEvent and branches on its
 * messageType to one of the private extractors. Each extractor Base64-decodes the payload and
 * reads fields from the JSON inside it. The resulting IceCandidate or SessionDescription is passed
 * to the listener given to the constructor, which is the only state the class holds.
 */
package com.brabefen.luna.system.videostream.eagle.signaling

import android.util.Base64
import com.brabefen.luna.system.videostream.eagle.model.KinesisSignalEvent
import com.brabefen.luna.utils.tryFromJson
import com.quabevan.util.gson.GsonSingleton
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.slf4j.LoggerFactory
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Process signaling message from Kinesis Signaling server.
 *
 */
@Suppress("MemberVisibilityCanBePrivate")
class KinesisSignalMessageProcessor(private val events: KinesisSignalingClient.Events) {


    companion object {
        private val LOG = LoggerFactory.getLogger(KinesisSignalMessageProcessor::class.java)

        //Json constants
        private const val MESSAGE_PAYLOAD = "messagePayload"
        /**
         * These values are compared with messageType in the when; a type matching none of them
         * runs no branch, so the message is dropped without a log line.
         */
        private const val SDP_ANSWER = "SDP_ANSWER"
        private const val SDP_OFFER = "SDP_OFFER"
        private const val ICE_CANDIDATE = "ICE_CANDIDATE"
    }

    private fun extractIceCandidate(messagePayload: String): IceCandidate? {
        // The decoded bytes must form a JSON object, or asJsonObject throws out of this method.
        val offerEventDecodedBytes = Base64.decode(messagePayload, Base64.DEFAULT)
        val iceCandidateJsonObject: JsonObject = JsonParser.parseString(
            String(
                offerEventDecodedBytes, Charsets.UTF_8
            )
        ).asJsonObject
        // toString on a JSON string keeps its quotes, so the value 0 arrives as the
        // three-character text "0" with quotes and is cut to 0; text of two characters or fewer is
        // kept as is.
        var sdpMid = iceCandidateJsonObject["sdpMid"].toString()
        if (sdpMid.length > 2) {
            sdpMid = sdpMid.substring(1, sdpMid.length - 1)
        }
        // A JSON number prints as bare digits, so 0 gives "0" and then 0; a quoted value fails
        // toInt, is logged, and null is returned, so no candidate is delivered.
        val sdpMLineIndex: Int = try {
            iceCandidateJsonObject["sdpMLineIndex"].toString().toInt()
        } catch (e: NumberFormatException) {
            LOG.error("Invalid sdpMLineIndex")
            return null
        }
        // Same quote stripping as sdpMid above.
        var candidate = iceCandidateJsonObject["candidate"].toString()
        if (candidate.length > 2) {
            candidate = candidate.substring(1, candidate.length - 1)
        }

        return IceCandidate(sdpMid, sdpMLineIndex, candidate)
    }

    /**
     * The answer and offer payloads are Base64 JSON whose "sdp" field is read with
     * asString, so no quote trimming is needed.
     */
    private fun extractSdpMessage(offerEvent: String): String {
        val offerEventDecodedBytes = Base64.decode(offerEvent, Base64.DEFAULT)
        val offerJsonObject: JsonObject = JsonParser.parseString(
            String(
                offerEventDecodedBytes, Charsets.UTF_8
            )
        ).asJsonObject

        return offerJsonObject["sdp"].asString
    }

    fun processIncomingSocketMessage(message: String) {
        /*
        The websocket may receive more than just the messages meaningful to the signaling process.
        KinesisSignalEvents all have messagePayload, use it to filter out messages that is sent from unknown source
         */
        if (!message.contains(MESSAGE_PAYLOAD)) {
            return
        }
        val kinesisVideoSignalEvent = GsonSingleton.gson.tryFromJson(message, KinesisSignalEvent::class.java)
        // A null result means the text did not map onto the event type; it is logged and ignored.
        if (null == kinesisVideoSignalEvent) {
            LOG.debug("onMessage: Invalid Message received; {}", message)
            return
        }

        when (kinesisVideoSignalEvent.messageType) {
            ICE_CANDIDATE -> {
                LOG.debug("onMessage: Ice Candidate received: SenderClientId=${kinesisVideoSignalEvent.senderClientId}")
                val iceCandidate = extractIceCandidate(kinesisVideoSignalEvent.messagePayload)
                // The listener is only called when extraction produced a candidate.
                if (null != iceCandidate) {
                    events.onRemoteIceCandidate(iceCandidate)
                }
            }
            SDP_OFFER -> {
                LOG.debug("onMessage: Offer received: SenderClientId=${kinesisVideoSignalEvent.senderClientId}")
                // The offer payload is Base64 JSON, decoded like the answer payload.
                events.onSdpOfferReceived(
                    SessionDescription(
                        SessionDescription.Type.OFFER,
                        extractSdpMessage(kinesisVideoSignalEvent.messagePayload)
                    )
                )
            }
            SDP_ANSWER -> {
                LOG.debug("onMessage: Answer received: SenderClientId=${kinesisVideoSignalEvent.senderClientId}")
                val sdp: SessionDescription = SessionDescription(
                    SessionDescription.Type.ANSWER,
                    extractSdpMessage(kinesisVideoSignalEvent.messagePayload)
                )
                // The listener receives the answer synchronously, on the thread that called
                // processIncomingSocketMessage.
                events.onSdpAnswerReceived(sdp)
            }
        }
    }


}
