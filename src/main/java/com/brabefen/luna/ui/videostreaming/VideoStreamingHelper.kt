/*
 * Declares the entry points for SDK setup and for opening the stream screen.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Context

interface VideoStreamingHelper {
    fun initSDK()
    fun startVideoStreamingActivity(context: Context, lockId: String)
}
