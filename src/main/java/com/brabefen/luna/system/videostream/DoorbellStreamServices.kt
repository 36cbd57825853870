/*
 * Handles doorbell call broadcasts for the whole app through one receiver that is registered when
 * the singleton is constructed. Decline, respond, ring and answered actions each update the shared
 * ringing flag and notifications. A ring also starts a 30-second missed-call timer and watches the
 * doorbell's stream controller to see whether someone else answered. Controllers are cached per
 * doorbell in a shared synchronized map and built through getController. The single pendingJob
 * holds the current timer, and every received broadcast cancels it first, so only the timer from
 * the latest ring can fire.
 */
package com.brabefen.luna.system.videostream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brabefen.luna.Luna
import com.brabefen.luna.cameras.livestream.IncomingVideoCallActivity
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler
import com.brabefen.luna.system.videostream.VideoStreamCallRecord.CallRecordAction
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@Singleton
class DoorbellStreamServices @Inject constructor(
    private val repository: DoorbellRepository,
    private val controllerFactory: DoorbellStreamController.Factory
) {

    /**
     * SupervisorJob stops one failed child from cancelling the others, and the handler logs
     * exceptions that escape launched coroutines, including a failure rethrown by awaiting
     * getController.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        log.warn("background init of doorbellstreamcontroller threw ", exception)
    })

    /**
     * Commands that can be sent to the doorbell.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DoorbellCommand {
        // These are plain string constants, and the annotation only groups them.
        companion object {
            const val PING = "doorbell_ping"
            const val RECONNECT = "reconnect"
            const val TELEMETRY = "get_telemetry"
            const val RESTART_BRIDGE = "service_restart"
            const val WAKEUP = "wakeup"
        }
    }

    /**
     * device status codes.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DoorbellStatus {
        companion object {
            const val ALIVE = "alive"
            const val PONG = "doorbell_pong"
            const val IMAGE_CAPTURED = "imagecapture"
            const val BUTTON_PUSH = "buttonpush"
            const val MOTION_PIR = "doorbell_motion_detected"
            const val FIRMWARE_UPDATED = "firmware_updated"
            const val OFFLINE = "doorbell_offline"
            const val ONLINE = "doorbell_call_status_online"
            const val AWAKE = "awake"
            const val BACK_ONLINE = "doorbell_back_online"
            const val LOW_BATTERY = "doorbell_low_battery"
            const val STANDBY = "standby"
            const val TELEMETRY = "telemetry"
            const val ASLEEP = "sleep"
            const val AWAKE_NO_PROXY = "awake_no_proxy"
            const val OTA_INITIATE = "ota_update_initiate"
            const val OTA_PROGRESS = "ota_update_progress"
        }
    }

    /**
     * Holds at most one missed-call timer; scheduleMissedCallNotification replaces it and
     * cancelJob clears it.
     */
    private var pendingJob: Job? = null

    private fun cancelJob() {
        pendingJob?.cancel()
        pendingJob = null
    }

    companion object {
        const val VIDEO_STREAM_REQUEST_CODE = 8876

        private val log = LoggerFactory.getLogger(DoorbellStreamServices::class.java)

        /**
         * Lives in the companion, so the cache is shared by all instances. Doorbell equality
         * decides whether a controller is reused.
         */
        private val controllers = Collections.synchronizedMap(mutableMapOf<Doorbell, DoorbellStreamController>())
    }

    init {
        // The two literal actions must match exactly what the senders use, or those branches never
        // run.
        val filter = IntentFilter(CallRecordAction.DECLINE.value).apply {
            addAction(CallRecordAction.RESPOND.value)
            addAction("DOORBELL_RING_NOTIFICATION_ACTION")
            addAction("DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED")
        }
        // Registered on the application context and not exported, so only broadcasts from this app
        // reach it, for as long as the app lives.
        ContextCompat.registerReceiver(
            Luna.getApp(),
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    log.debug("Received a broadcast intent with extras: {}", describeBundle(intent.extras))

                    // Runs before any validation, so even an intent for an unknown doorbell stops
                    // a pending missed-call timer.
                    cancelJob()

                    val doorbellId = intent.getStringExtra("com.brabefen.luna.extras.doorbell")
                    log.debug("Intent was for doorbell with ID:{}", doorbellId)
                    // get settings from the doorbell
                    val doorbell = repository.doorbellFromDB(doorbellId)
                    // When the id is missing or no stored doorbell matches, any doorbell
                    // notifications are dismissed and nothing else happens.
                    if (doorbell == null || doorbellId == null) {
                        log.warn("Could not find doorbell for ID {}", doorbellId)
                        //hard dismiss any potential leaked notifs.
                        CameraPushMessageHandler.dismissDoorbellNotifications(context)
                        return
                    }

                    // A null action returns only after the lookup, so the timer is cancelled but
                    // notifications stay.
                    val action = intent.action ?: return

                    when {

                        action == CallRecordAction.DECLINE.value -> {
                            log.debug("User declined the doorbell call for {}", doorbell)
                            // forward the decline to local listeners
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            CameraPushMessageHandler.dismissDoorbellNotifications(context)
                            CameraPushMessageHandler.ringing = false
                        }

                        action == CallRecordAction.RESPOND.value -> {
                            log.debug("User answered the doorbell call for {}", doorbell)

                            // From Android 12 the platform blocks starting an activity from a
                            // receiver triggered by a notification tap. On those versions the tap
                            // starts the activity itself, and this branch only dismisses
                            // notifications.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                log.debug(
                                    "User answered the doorbell call, target sdk version is {}, below Android 12, app start DoorbellStreamActivity from onReceive()",
                                    Build.VERSION.SDK_INT
                                )
                                // NEW_TASK is required because the context is not an activity.
                                // SINGLE_TOP with CLEAR_TOP reuses an existing call screen instead
                                // of stacking a new one.
                                IncomingVideoCallActivity
                                    .createIntent(
                                        context, doorbellId, doorbell.houseName,
                                        doorbell.name, null, true
                                    )
                                    .setFlags(
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    )
                                    .let { context.startActivity(it) }
                            } else {
                                log.debug(
                                    "User answered the doorbell call, target sdk version is {}, higher Android 12, app has started CameraLiveStreamActivity from tap notification. This notification is sent from CameraLiveStreamActivity",
                                    Build.VERSION.SDK_INT
                                )
                            }
                            CameraPushMessageHandler.dismissDoorbellNotifications(context)
                        }

                        // the doorbell is ringing
                        action == "DOORBELL_RING_NOTIFICATION_ACTION" -> {
                            // raise ringing flag
                            CameraPushMessageHandler.ringing = true

                            // suppress the notification after 30 seconds if not answered or declined
                            scheduleMissedCallNotification(context = context, doorbell = doorbell)
                            // Captures the timer just scheduled, so the watcher cancels this
                            // ring's job even if pendingJob is replaced later.
                            val ringJob = pendingJob

                            // cancel the notification job if someone else answers
                            scope.launch {
                                // Waits for the cached or newly initialised controller. A null
                                // answer flow means there is nothing to watch, so the coroutine
                                // ends.
                                val controller = getController(doorbell, context).await() ?: return@launch
                                val flow = controller.listenForAnswer() ?: return@launch
                                // first() suspends until the flow emits once. A null first value
                                // leaves ringing and the timer untouched.
                                flow.first()?.let {
                                    log.info("Someone else answered: $it")
                                    // setAction changes the received intent in place, then
                                    // broadcasts it locally under the new action.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction("DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED_BY_OTHER"))
                                    CameraPushMessageHandler.dismissDoorbellNotifications(context)
                                    ringJob?.cancel()
                                    CameraPushMessageHandler.ringing = false
                                }
                            }
                        }

                        // the call was answered: stop ringing and the missed call timer
                        action == "DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED" -> {
                            // Clears ringing and the timer, so the missed-call notification is not
                            // posted.
                            CameraPushMessageHandler.ringing = false
                            cancelJob()
                        }
                    }
                }
            },
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Cancelling first keeps one timer per ring sequence. For example, rings at 0 s and 10 s post
     * a single missed-call notification at 40 s.
     */
    private fun scheduleMissedCallNotification(context: Context, doorbell: Doorbell) {
        cancelJob()
        pendingJob = scope.launch {
            // delay is cancellable, so cancelling within the 30 seconds skips both the dismissal
            // and the posting.
            delay(30.seconds)
            //dismiss the ringing and post the missed call notification.
            CameraPushMessageHandler.dismissDoorbellNotifications(context)
            CameraPushMessageHandler.postMissedCallNotification(context, doorbell)
        }
    }

    /**
     * Get the controller for the [doorbell] passed, creating it if needed.
     */
    fun getController(doorbell: Doorbell, context: Context): Deferred<DoorbellStreamController> = scope.async {
            // computeIfAbsent on a synchronized map holds the map lock while the factory runs. The
            // controller is therefore created and has initSignaling started once per doorbell, and
            // concurrent callers wait.
            controllers.computeIfAbsent(doorbell) {
                controllerFactory.create(doorbell, scope)
                    .apply {
                        initSignaling(context)
                    }
            }.apply {
                // Runs for cached and new controllers alike, so the Deferred completes only once
                // the controller reports it is initialised.
                awaitInited()
            }
    }
}

/**
 * Bundle.get is deprecated, hence the suppression.
 */
@Suppress("DEPRECATION")
fun describeBundle(bundle: Bundle?): String {
    // Formats entries as "[k1 = v1, k2 = v2]". An empty bundle gives "[]" and a null bundle gives
    // "null".
    return bundle?.keySet()?.joinToString(prefix = "[", postfix = "]") { "$it = ${bundle[it]}" }
        ?: "null"
}
