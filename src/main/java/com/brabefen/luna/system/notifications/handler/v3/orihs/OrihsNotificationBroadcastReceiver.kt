/*
 * A lifecycle-bound receiver that lets a visible screen claim Orchestra messages before they
 * become system notifications. It registers for the shared action on ON_START and unregisters on
 * ON_STOP. onReceive extracts the Payload and asks the listener; when the listener returns true,
 * the result code changes. The sender's final receiver reads that changed code as handled.
 */
package com.brabefen.luna.system.notifications.handler.v3.orihs

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.system.notifications.handler.v3.Payload
import org.slf4j.LoggerFactory

class OrihsNotificationBroadcastReceiver internal constructor(
    private val context: Context,
    private val listener: (Context, Payload) -> Boolean
) : BroadcastReceiver(), LifecycleEventObserver {

    /**
     * Not exported, so broadcasts from other apps cannot reach this receiver.
     */
    private fun register() {
        ContextCompat.registerReceiver(
            context,
            this,
            IntentFilter(ACTION_ORIHS_NOTIFICATION_RECEIVED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Must follow a register call; Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    fun unregister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val payload = intent.getParcelableExtra<Payload>("payload")
        // Returning here leaves the result code unchanged, so the sender treats the message as
        // unhandled.
        if (payload == null) {
            logger.error("Payload is not present.  Please revise.")
            return
        }

        // The listener returns true to claim the message.
        if (listener(context, payload)) {
            logger.info("Message handled")
            // any code other than the initial RESULT_OK marks the broadcast as handled
            resultCode = Activity.RESULT_CANCELED
        } else {
            logger.info("Message not handled")
        }
    }

    /**
     * ON_START and ON_STOP arrive in pairs, which keeps register and unregister balanced; every
     * other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_START -> {
                logger.debug("stage changed to ${event.name}; registering")
                this.register()
            }

            Lifecycle.Event.ON_STOP -> {
                logger.debug("stage changed to ${event.name}; unregistering")
                this.unregister()
            }

            Lifecycle.Event.ON_ANY,
            Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_DESTROY, Lifecycle.Event.ON_CREATE -> {
                logger.debug("stage changed to ${event.name}; Ignoring")
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(OrihsNotificationBroadcastReceiver::class.java.simpleName)
    }
}
