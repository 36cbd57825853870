/*
 * Receives Firebase Cloud Messaging callbacks for the app. An incoming message first brings the
 * app's initialisation up to level 1. Its data field version then picks a handler from
 * GcmMessageHandlerFactory, which processes the message with this service as the context. A new
 * registration token is wrapped in FcmTokenInfo and submitted as a TokenRegistrationWorker
 * request.
 */
package com.brabefen.luna.system.notifications

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.Luna
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.notifications.handler.GcmMessageHandlerFactory
import com.brabefen.luna.system.notifications.handler.GcmMessageVersion
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 1)
class LunaGcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Initialize the DI to the level required.  It might not even be started.
        while (Luna.getApp().currentInitLevel < 1) {
            Luna.getApp().initToLevel(1)
        }

        GcmMessageHandlerFactory.
            getGcmMessageHandler(resolveVersion(message)).
            handleMessage(this, message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        logger.debug("GCM has a new token.")

        // Submit the token registration as a worker request and wait for it.
        try {
            TokenRegistrationWorker.createRequest(
                FcmTokenInfo(
                    token,
                    TokenRegistrationWorker.DEBUG_FCM.ON_NEW_TOKEN
                )
            ).run {
                // get() blocks this callback until the submission's future completes. Any
                // exception, including a failed or interrupted wait, is only logged.
                WorkRequestSubmitter.submit(this).get()
            }
        } catch (e: Exception) {
            // Nothing we can really do other than log.
            logger.error("error while waiting for TokenRegistrationWorker to complete", e)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(LunaGcmListenerService::class.java.simpleName)

        /**
         * Only the exact strings "2" and "3" are recognised. A missing field, "1" or anything else
         * maps to UNVERSIONED, so VERSION_1 is never produced here.
         */
        fun resolveVersion(message: RemoteMessage): GcmMessageVersion = when (message.data["version"]) {
            "2" -> GcmMessageVersion.VERSION_2
            "3" -> GcmMessageVersion.VERSION_3
            else -> GcmMessageVersion.UNVERSIONED
        }
    }
}
