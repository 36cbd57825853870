/*
 * Names the four playback stages a video can be in.
 */
package com.brabefen.luna.ui.videostreaming

enum class VSPlayBackState {
    VIDEO_PLAYING, VIDEO_PAUSE, VIDEO_NOT_READY, VIDEO_DONE
}
