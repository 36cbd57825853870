/*
 * Builds outgoing Kinesis signaling messages for SDP answers, SDP offers and ICE candidates. Each
 * factory writes a small JSON object by hand, encodes it as UTF-8, applies URL-safe Base64 without
 * padding or line breaks, and stores the result as the message payload next to the action name and
 * client IDs.
 */
package com.brabefen.luna.system.videostream.eagle.model

import android.util.Base64
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

data class KinesisSignalMessage(
  var action: String, var recipientClientId: String?, var senderClientId: String?, var messagePayload: String
) {

	companion object {
		fun createAnswerMessage(sessionDescription: SessionDescription, recipientClientId: String = ""): KinesisSignalMessage {
			// Each CRLF in the SDP becomes the four characters backslash-r backslash-n, so the
			// JSON string holds no raw line breaks. For example, "v=0\r\no=-" is embedded as
			// "v=0\\r\\no=-".
			val messageJson = "{\"type\":\"answer\",\"sdp\":\"${sessionDescription.description.replace("\r\n", "\\r\\n")}\"}"
			// The Base64 output uses '-' and '_' in place of '+' and '/', and has no trailing '='
			// and no newlines, so it is one unbroken token.
			val encodedJson = Base64.encode(messageJson.toByteArray(Charsets.UTF_8), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
			return KinesisSignalMessage(
				action = "SDP_ANSWER", recipientClientId = recipientClientId, senderClientId = "", messagePayload = String(encodedJson)
			)
		}

		fun createIceCandidateMessage(iceCandidate: IceCandidate, senderClientId: String): KinesisSignalMessage {
			// sdpMLineIndex is written without quotes, so it appears as a JSON number, while
			// candidate and sdpMid are JSON strings.
			val candidateJson =
				"{\"candidate\":\"${iceCandidate.sdp}\",\"sdpMid\":\"${iceCandidate.sdpMid}\",\"sdpMLineIndex\":${iceCandidate.sdpMLineIndex}}"
			val candidateJsonEncoded = Base64.encode(candidateJson.toByteArray(Charsets.UTF_8), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
			// The recipient is null here, whereas the answer and offer factories set an empty
			// string.
			return KinesisSignalMessage(
				action = "ICE_CANDIDATE", recipientClientId = null, senderClientId = senderClientId, messagePayload = String(candidateJsonEncoded)
			)
		}

		/**
		 * The offer carries the caller's client ID as sender and an empty recipient, the reverse
		 * of the answer factory.
		 */
		fun createOfferMessage(sessionDescription: SessionDescription, clientId: String): KinesisSignalMessage {
			val offerJson = "{\"type\":\"offer\",\"sdp\":\"${sessionDescription.description.replace("\r\n", "\\r\\n")}\"}"
			val payloadEncoded = Base64.encode(offerJson.toByteArray(Charsets.UTF_8), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
			return KinesisSignalMessage(
				action = "SDP_OFFER", messagePayload = String(payloadEncoded), recipientClientId = "", senderClientId = clientId
			)
		}
	}
}
