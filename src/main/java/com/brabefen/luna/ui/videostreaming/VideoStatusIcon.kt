/*
 * Three icon states for a video: play, pause, or NULL.
 */
package com.brabefen.luna.ui.videostreaming

enum class VideoStatusIcon {
    PLAY, PAUSE, NULL
}
