/*
 * Holds the signaling host URI, a list of ICE servers that defaults to empty, and a STUN server
 * string.
 */
package com.brabefen.luna.system.videostream.eagle.signaling

import com.amazonaws.services.kinesisvideosignaling.model.IceServer
import java.net.URI

data class SignalServerInfo (
    val host: URI,
    val iceServers: List<IceServer> = listOf(),
    val stunServer: String
)
