/*
 * Handles a push message only by logging its whole data map at error level. It posts no
 * notification and changes no state.
 */
package com.brabefen.luna.system.notifications.handler

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.slf4j.LoggerFactory

class UnversionedGcmMessageHandler : GcmMessageHandler {

    override fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        logger.error("Unhandled version of push message! Please check format in backend. \n $data")
    }

    companion object {
        /**
         * The logger is named after the class's simple name, so these errors can be told apart
         * from those of other handlers.
         */
        private val logger = LoggerFactory.getLogger(UnversionedGcmMessageHandler::class.java.simpleName)
    }
}
