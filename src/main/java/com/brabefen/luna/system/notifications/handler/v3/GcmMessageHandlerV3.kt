/*
 * Routes an incoming Firebase message to one of two handlers according to the "category" entry of
 * its data map. handleMessage reads that entry, resolves it through Category.fromKey and passes
 * the untouched context and message to the matching handler. A missing or unknown category is
 * logged and the message is dropped. The no-argument constructor builds both handlers itself,
 * while the internal one lets tests supply their own.
 */
package com.brabefen.luna.system.notifications.handler.v3

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.system.notifications.handler.GcmMessageHandler
import com.brabefen.luna.system.notifications.handler.v3.orihs.OrchestraGcmMessageHandlerV3
import com.brabefen.luna.system.notifications.handler.v3.rfr.RemoteFactoryResetGcmMessageHandlerV3
import com.google.firebase.messaging.RemoteMessage
import org.slf4j.LoggerFactory

class GcmMessageHandlerV3 @VisibleForTesting internal constructor(
    private val orchestraHandler: OrchestraGcmMessageHandlerV3,
    private val remoteFactoryResetHandler: RemoteFactoryResetGcmMessageHandlerV3
) : GcmMessageHandler {

    constructor() : this(OrchestraGcmMessageHandlerV3(), RemoteFactoryResetGcmMessageHandlerV3())

    override fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        logger.debug("Received new message")
        val category = data["category"]
        if (category == null) {
            logger.warn("Remote message came with no category. Ignoring.")
            return
        }

        // The lookup is an exact, case-sensitive match on the key string, so "orchestra" gives
        // ORCHESTRA but "Orchestra" gives null.
        val handler = Category.fromKey(category)
        if (handler == null) {
            logger.warn("Category $category not recognized. Ignoring.")
            return
        }

        // The when covers every enum value, so adding a Category value also needs a branch here.
        when (handler) {
            Category.ORCHESTRA -> orchestraHandler.handleMessage(context, remoteMessage)
            Category.REMOTE_FACTORY_RESET -> remoteFactoryResetHandler.handleMessage(context, remoteMessage)
        }
    }

    enum class Category(val key: String) {
        ORCHESTRA("orchestra"),
        REMOTE_FACTORY_RESET("factory_reset_request_notification");

        companion object {

            fun fromKey(key: String): Category? {
                return MAP[key]
            }

            /**
             * Built once from values(); if two values shared a key, associateBy would keep only
             * the later one.
             */
            private val MAP = values().associateBy { it.key }
        }
    }

    companion object {

        private val logger = LoggerFactory.getLogger(GcmMessageHandlerV3::class.java.simpleName)
    }
}
