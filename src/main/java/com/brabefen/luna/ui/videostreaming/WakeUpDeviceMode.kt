/*
 * Wake-up modes, each holding an integer code for live or playback.
 */
package com.brabefen.luna.ui.videostreaming

enum class WakeUpDeviceMode(val mode: Int) {
    WAKE_UP_LIVE(1), WAKE_UP_PLAY_BACK(2)
}
