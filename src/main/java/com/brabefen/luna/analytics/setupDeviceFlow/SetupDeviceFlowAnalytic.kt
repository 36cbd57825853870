/*
 * Times a device setup flow and reports it as one analytics event, keeping its state in this
 * shared object. startAnalytic wipes old data and stamps the start time, so setEvent and
 * setSetupWay must be called after it. logSetupMetric works out the duration and, if the data is
 * valid, sendLog logs the event, duration, way and serial. Every path ends by clearing the state.
 */
package com.brabefen.luna.analytics.setupDeviceFlow

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowAttributeKey
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowAttributeValue
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent
import com.brabefen.luna.utils.getDurationInSecond
import org.slf4j.LoggerFactory

/***
 * to record start setup device durations
 */
object SetupDeviceFlowAnalytic {
    private val logger = LoggerFactory.getLogger(SetupDeviceFlowAnalytic::class.java.simpleName)
    private var eventName: String = ""
    private var setupWay = ""
    /**
     * Read from SystemClock.elapsedRealtime, which is not affected by wall-clock changes; zero
     * means no start is recorded.
     */
    private var recordStartTime: Long = 0

    @VisibleForTesting
    fun clearTrackingData() {
        eventName = ""
        setupWay = ""
        recordStartTime = 0
    }

    /**
     *  Record finish setup device event, serial may be null
     */
    fun logSetupMetric(serial: String?) {
        val duration =
            getDurationInSecond(recordStartTime, SystemClock.elapsedRealtime())
        // Rejects the report if a label is missing (for example, setSetupWay was never called) or
        // the duration is not positive, and still clears the stale state.
        if (eventName.isEmpty() || setupWay.isEmpty() || duration <= 0) {
            logger.debug("Invalid tracking data: event:$eventName way:$setupWay duration:$duration")
            clearTrackingData()

            return
        }
        // A null serial is sent as an empty string.
        sendLog(eventName, setupWay, serial ?: "", duration)
    }

    @VisibleForTesting
    fun sendLog(event: String, way: String, serial: String, duration: Long) {
        LunaEventV2(event).let {
            it.putCustomAttribute(SetupDeviceFlowAttributeKey.EVENT.value, event)
            it.putCustomAttribute(SetupDeviceFlowAttributeKey.DURATION.value, duration)
            it.putCustomAttribute(SetupDeviceFlowAttributeKey.SETUP_WAY.value, way)
            it.putCustomAttribute(SetupDeviceFlowAttributeKey.SERIAL.value, serial)
            it.logThis()
        }

        // Clearing here means a repeated logSetupMetric with no new startAnalytic is dropped.
        clearTrackingData()
    }

    fun setEvent(event: SetupDeviceFlowEvent) {
        eventName = event.value
        logger.info("set event ${event.value}")
    }

    fun setSetupWay(way: SetupDeviceFlowAttributeValue) {
        setupWay = way.value
        logger.info("set setup way ${way.value}")
    }

    fun startAnalytic() {
        clearTrackingData()
        recordStartTime = SystemClock.elapsedRealtime()
        logger.info("start record time $recordStartTime")
    }
}
