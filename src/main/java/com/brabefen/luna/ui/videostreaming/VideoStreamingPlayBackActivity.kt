/*
 * Opens a playback screen for a lock within a time range. getIntent stores the lock id under the
 * same key as the live stream activity, and the start and end times under VS_START_TIME and
 * VS_END_TIME. onCreate only sets the bar styles and shows VSPlayBackScreen with a Hilt view
 * model. That screen's back action finishes the activity.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoStreamingPlayBackActivity : Hilt_VideoStreamingPlayBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bars use the light style over a white scrim whatever the system theme.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.WHITE, Color.TRANSPARENT)
        )

        setContent {
            // Requested inside composition, so Hilt scopes it to this activity and it survives
            // recomposition.
            val vs: VSPlayBackViewModel = hiltViewModel()
            VSPlayBackScreen(viewModel = vs, onBack = this::finish)
        }
    }

    companion object {
        /**
         * These public key names are the extras under which getIntent stores the start and end
         * times.
         */
        const val VS_START_TIME = "vsStartTime"
        const val VS_END_TIME = "vsEndTime"

        fun getIntent(context: Context, lockId: String, startTime: Long, endTime: Long): Intent {
            return Intent(context, VideoStreamingPlayBackActivity::class.java).apply {
                putExtra("com.brabefen.lock_extras_key", lockId)
                putExtra(VS_START_TIME, startTime)
                putExtra(VS_END_TIME, endTime)
            }
        }
    }
}
