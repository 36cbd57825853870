package com.talrabex.videoplayer

/**
 * Told when the user taps the video once.
 */
fun interface SingleTapListener {
    fun onSingleTap()
}
