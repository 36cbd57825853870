/*
 * Stateless function object that reports a page start with the video streaming page tracking value
 * and event id.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.luna.analytics.videostreaming.VideoStreamingAnalytic
import com.brabefen.luna.analytics.videostreaming.model.EventId
import com.brabefen.luna.analytics.videostreaming.model.VideoStreamingPageTracking

/**
 * Logs the start of the video streaming page.
 */
internal object LogPageStartAction : Function0<Unit> {
    override fun invoke() {
        // Nothing guards repeats, so each call logs another page start.
        VideoStreamingAnalytic.logVideoStreamingPageStart(
            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
            EventId.VIDEO_STREAMING_PAGE,
        )
    }
}
