/*
 * Failure kinds for P2P setup and authentication, live play and playback.
 */
package com.brabefen.luna.ui.videostreaming

enum class IotCallbackError {
    P2P_INIT_ERROR,
    PLAY_LIVING_ERROR,
    PLAY_BACK_ERROR,
    PLAY_BACK_LOCK_NO_VIDEO,
    P2P_AUTH_FAILED
}
