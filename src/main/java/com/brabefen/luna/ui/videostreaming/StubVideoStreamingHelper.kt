/*
 * Injectable VideoStreamingHelper whose activity launch and SDK initialisation both return
 * immediately and do nothing.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Context
import javax.inject.Inject

class StubVideoStreamingHelper @Inject constructor() : VideoStreamingHelper {
    override fun startVideoStreamingActivity(
        context: Context,
        lockId: String
    ) {
        // no-op
    }

    override fun initSDK() {
        // no-op
    }
}
