/*
 * Sends the ordered broadcast carrying a Payload and acts as its final receiver. broadcast limits
 * delivery to this package and starts the result code at RESULT_OK. After every registered
 * receiver has run, onReceive compares the result code and passes the handled flag to the
 * callback.
 */
package com.brabefen.luna.system.notifications.handler.v3.orihs

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brabefen.luna.system.notifications.handler.v3.Payload
import org.slf4j.LoggerFactory

class OrihsNotificationReceivedBroadcastManager internal constructor(
    private val callback: (Context, Intent, Payload, Boolean) -> Unit
) : BroadcastReceiver() {

    fun broadcast(context: Context, payload: Payload) {

        val action = ACTION_ORIHS_NOTIFICATION_RECEIVED
        val intent = Intent(action)
            .setPackage(context.packageName)
            .putExtra("payload", payload)

        // Passing this as the result receiver makes onReceive run last, even when no other
        // receiver is registered, in which case the code stays RESULT_OK.
        context.sendOrderedBroadcast(intent, null, this, null, Activity.RESULT_OK, null, null)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val payload = intent.getParcelableExtra<Payload>("payload")
        // Without a payload the callback is never invoked, so no notification is shown.
        if (payload == null) {
            logger.error("Payload is not present.  Something must have happened, but what...please revise.")
            return
        }

        // Any code other than the initial one counts as handled; for example, RESULT_CANCELED set
        // by OrihsNotificationBroadcastReceiver gives true.
        val didReceiveNotification = resultCode != Activity.RESULT_OK

        val logMessage = StringBuilder("Message was")
        if (!didReceiveNotification) {
            logMessage.append(" not")
        }

        logMessage.append(" handled")
        logger.info(logMessage.toString())
        callback.invoke(context, intent, payload, didReceiveNotification)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(OrihsNotificationReceivedBroadcastManager::class.java.simpleName)
    }
}
