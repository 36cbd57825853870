/*
 * Scenario labels; only LIVE_STREAMING exists, its string in value.
 */
package com.brabefen.luna.analytics.videostreaming.model

enum class Scenario(val value: String) {
    LIVE_STREAMING("live_streaming")
}
