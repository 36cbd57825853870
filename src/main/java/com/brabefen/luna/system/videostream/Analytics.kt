/*
 * Holds the names of live-stream analytics events and their parameters as compile-time constants,
 * grouped into Params and Events so callers share one spelling.
 */
package com.brabefen.luna.system.videostream

object Analytics {
    object Params {
        const val TIME_TO_WAKE_UP = "TimeForWakeUp"
        const val TIME_TO_RENDERING = "TotalTimeToFirstFrame"
    }

    object Events {
        const val LIVE_STREAM_STARTED = "LiveStreamingStarted"
        const val LIVE_STREAM_CAMERA_WAKEUP = "CameraWakeupTime"
        const val LIVE_STREAM_CONNECTED_VIA_TURN_RELAY = "LiveStreamRelayed"
        const val LIVE_STREAM_CONNECTED_DIRECT_TO_HOST = "LiveStreamDirectHost"
    }
}
