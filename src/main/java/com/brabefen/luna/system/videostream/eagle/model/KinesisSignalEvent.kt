/*
 * Carries one inbound signaling message's sender ID, type and payload.
 */
package com.brabefen.luna.system.videostream.eagle.model

data class KinesisSignalEvent(val senderClientId: String, val messageType: String, val messagePayload: String )
