/*
 * Page names with their string values, including an EMPTY constant.
 */
package com.brabefen.luna.analytics.videostreaming.model

enum class PageName(val value: String) {
    EMPTY(""),
    VIDEO_STREAMING_PAGE("live_streaming_page")
}
