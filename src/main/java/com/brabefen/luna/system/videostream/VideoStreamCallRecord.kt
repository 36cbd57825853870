/*
 * Reports a doorbell call's lifecycle to the API as call records for the injected doorbell.
 * respondCallRecord sends RESPOND with an empty JSON body, and endCallRecord sends HANGUP with a
 * body whose callStats is JSON null.
 */
package com.brabefen.luna.system.videostream

import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import org.slf4j.LoggerFactory

class VideoStreamCallRecord @AssistedInject constructor(
    val apiClient: BrabeFenAPIClientWrapper,
    @Assisted val doorbell: Doorbell
) {

    /**
     * value holds the lowercase string form of each action; only RESPOND and HANGUP are sent from
     * this class.
     */
    enum class CallRecordAction(val value: String) {
        UNKNOWN("unknown"),
        RESPOND("respond"),
        HANGUP("hangup"),
        DECLINE("decline")
    }

    @AssistedFactory
    interface Factory {
        fun create(doorbell: Doorbell): VideoStreamCallRecord
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(VideoStreamCallRecord::class.java)
    }

    suspend fun endCallRecord() {
        LOG.debug("ending call record! ${doorbell.getID()}")
        // When getID returns null, nothing is sent and the method returns quietly after logging.
        doorbell.getID()?.let {
            apiClient.makeCallRecord(it, CallRecordAction.HANGUP, JsonObject().apply {
                add("callStats", JsonNull.INSTANCE)
            })
        }
    }

    suspend fun respondCallRecord() {
        LOG.debug("respond call record! ${doorbell.getID()}")

        doorbell.getID()?.let {
            apiClient.makeCallRecord(it, CallRecordAction.RESPOND, JsonObject())
        }
    }
}
