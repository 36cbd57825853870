/*
 * Play modes to start: live, playback, or play online.
 */
package com.brabefen.luna.ui.videostreaming

enum class IotPlay {
    START_LIVE,
    START_PLAY_BACK,
    START_PLAY_ONLINE
}
