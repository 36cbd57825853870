/*
 * Hosts the online video screen. Callers build the launch Intent with createIntent, and onCreate
 * draws VideoOnlineScreen with a view model supplied by Hilt.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoOnlineActivity : Hilt_VideoOnlineActivity() {

    companion object {
        const val VIDEO_URI = "VideoOnlineActivity.uri"
        const val VIDEO_EXPIRED_TIME = "VideoOnlineActivity.expiredTime"
        /**
         * expiredTime is stored as a Long extra, so it must be read back with getLongExtra under
         * VIDEO_EXPIRED_TIME.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            uri: String,
            expiredTime: Long,
        ): Intent {
            return Intent(context, VideoOnlineActivity::class.java)
                .putExtra(VIDEO_URI, uri)
                .putExtra(VIDEO_EXPIRED_TIME, expiredTime)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val videoOnlineViewModel: VideoOnlineViewModel = hiltViewModel()
            // Passing ::finish lets the screen close this activity.
            VideoOnlineScreen(::finish, videoOnlineViewModel)
        }
    }
}
