package com.brabefen.luna.system.notifications.handler

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

/**
 * This interface defines the handling required when we receive an FCM message and how we should handle it.
 */
interface GcmMessageHandler {
    /**
     * Handle the FCM message we have received.
     *
     * @param context The [Context] that received the message.
     * @param remoteMessage The [RemoteMessage] that needs processing.
     */
    fun handleMessage(context: Context, remoteMessage: RemoteMessage)
}
