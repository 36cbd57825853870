/*
 * Copies the lock's stored events to the server. It asks the lock how many events it holds and
 * checks that the active network allows outbound traffic. It then reads that many events one by
 * one over the connection and posts each payload to the remote repository. Nothing is read or
 * posted when the count request or the network check fails.
 */
package com.quabevan.ble.connection.synchronizers

import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.network.AuResult
import com.quabevan.util.network.BrabeFenNetworkManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject

class LockLogSynchronizer(
    lockConnection: Connection
) {

    private val connection: Connection = lockConnection
    private val gson: Gson = Gson()

    companion object {
        val TAG = LockLogSynchronizer::class.java.simpleName
    }

    suspend fun uploadLockEvents() {
        val networkResult = connection.send(Command.GetNumLockEvents)
        if (networkResult is AuResult.Success) {
            // The success value is cast to Int; a count of zero or less makes the loop below run
            // no times.
            val numLockEvents = networkResult.value as Int
            Log.d("LockConnection", "uploadLockEvents:numLockEvents:$numLockEvents")

            val networkDetails = BrabeFenNetworkManager(BrabeFen.applicationContext!!)
                .getActiveNetworkDetails()
            if (!networkDetails.canAcceptOutboundTraffic) {
                Log.w(TAG, "Cannot reach the server, cannot upload logs")
                return
            }
            // One GetLockEvent request is sent per counted event; a failed read is skipped, so
            // fewer events than counted may be posted.
            for (i in 1..numLockEvents) {
                Log.d("uploadLockEvents", "uploadLockEvents:sending:$i")
                val networkResult2 = connection.send(Command.GetLockEvent)
                if (networkResult2 is AuResult.Success) {
                    val lockEvent = networkResult2.value as JSONObject
                    Log.d("uploadLockEvents", "uploadLockEvents:payload:$lockEvent")
                    // Throws if the event has no "payload" object.
                    val payload = lockEvent.getJSONObject("payload")
                    val remoteRepo = BrabeFen.remoteRepo
                    remoteRepo.postLockEventData(
                        connection.lock.id,
                        gson.fromJson(payload.toString(), JsonObject::class.java)
                    )
                }
            }
        }
    }
}
