/*
 * Records which house screen is in front and, once setup is called, listens for alarm events on
 * the channel of every locally stored alarm. When an event with status ALARM arrives for an alarm
 * whose house is not the one on screen, it opens that house screen focused on the alarm. Each new
 * emission of the stored alarm list cancels the previous per-channel listeners and starts fresh
 * ones. currentHouseId is written by lifecycle callbacks and read by the listener coroutines.
 */
package com.brabefen.luna.alarms

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.brabefen.luna.Injector
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.utils.parallelMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@Singleton
class AlarmStatusTracker @Inject constructor(
    private val context: Application,
    private val alarmRepository: AlarmRepository,
    val dispatcher: CoroutineDispatcher
) {
    companion object {
        private val log = LoggerFactory.getLogger("AlarmStatusTracker")
    }

    private var currentHouseId: String? = null
    /**
     * The SupervisorJob keeps the scope usable after a failed triggerJob, so setup can be called
     * again.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var triggerJob: Job? = null
    private var alarmsJob: Job? = null

    init {
        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                // Remember which house is currently shown, null when outside a house screen
                currentHouseId = if (activity is HouseActivity) {
                    // A missing extra also yields null, so every alarm then counts as being
                    // outside the current house.
                    activity.intent.getStringExtra("com.brabefen.house_extras_key")
                } else {
                    null
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun setupAlarmTriggeredListeners() {
        // Cancelling first keeps repeated setup calls from stacking collectors on the same list.
        triggerJob?.cancel()
        triggerJob = scope.launch {
            alarmRepository.getAllAlarmsFromLocalDb()
                .collect { alarms ->
                    alarmsJob?.cancel()
                    // A null houseId or channel becomes an empty string rather than dropping the
                    // alarm.
                    val minimalAlarms = alarms.map { MinimalAlarm(it.alarmId, it.houseId ?: "", it.pubsubChannel ?: "") }
                    // This is launched inside triggerJob's coroutine, so cancelling triggerJob
                    // also stops these listeners.
                    alarmsJob = launch {
                        // Each alarm gets its own listener on its own channel, so events from any
                        // alarm are handled independently.
                        minimalAlarms.parallelMap(dispatcher) { alarm ->
                            val channel = AlarmDataStreamChannel(alarm.pubSubChannel)
                            Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(null).listenForAlarmEvents(
                                channel, listOf("ALARM")
                            ).collectLatest { jsonObject ->
                                // Open the triggered alarm that just occurred,
                                // all we need is the alarmId and houseId to navigate straight to the triggered alarm.
                                val shouldNavigate = jsonObject["status"]?.asString == "ALARM"
                                // For example, viewing house "h1" with an alarm in "h1" skips
                                // navigation, while viewing a non-house screen (null) navigates.
                                val alreadyInRequiredHouse = currentHouseId == alarm.houseId
                                if (shouldNavigate && !alreadyInRequiredHouse) {
                                    log.info(
                                        buildString {
                                            append("Alarm triggered by alarm: ")
                                            append(alarm.alarmId)
                                            append(" \n")
                                            append("navigating from house: ")
                                            append(currentHouseId)
                                            append(" to house: ")
                                            append(alarm.houseId)
                                        }
                                    )
                                    navigateToAlarm(alarm)
                                }
                            }
                        }
                    }
                }
        }

    }

    private fun navigateToAlarm(alarm: MinimalAlarm) {
        val intent = HouseActivity.createIntent(context, alarm.houseId, alarm.alarmId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    fun cancelAlarmTriggeredListeners() {
        // The scope stays alive, so setupAlarmTriggeredListeners can restart listening later.
        triggerJob?.cancel()
    }

    /**
     * Holds only the fields that listening and navigation need.
     */
    private data class MinimalAlarm(
        val alarmId: String,
        val houseId: String,
        val pubSubChannel: String
    )
}
