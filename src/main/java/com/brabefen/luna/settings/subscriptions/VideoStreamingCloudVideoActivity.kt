package com.brabefen.luna.settings.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.settings.subscriptions.navigation.VideoStreamingCloudVideos
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The composable Activity for subscription cloud videos.
 * It hosts a navigation graph with the cloud video and contact us screens.
 */
@AndroidEntryPoint
class VideoStreamingCloudVideoActivity : Hilt_VideoStreamingCloudVideoActivity() {

    /**
     * Read once, on first access, from the extra that createIntent writes. A missing or null extra
     * falls back to an empty string, so the start destination never gets null.
     */
    private val houseId by lazy { intent.getStringExtra("com.brabefen.house_extras_key") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before setContent so the window is set up for edge-to-edge drawing before any
        // content is laid out.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            MainTheme {
                NavHostContent().invoke()
            }
        }
    }

    private inner class NavHostContent {

        /**
         * The top most composable responsible for building the NavHost.
         *
         * Nav requirement to setup a NavController first.
         * Then make the nav host,
         * then navigate within the nav host using the nav controller.
         */
        @Composable
        fun invoke() {
            // The controller is remembered, so recomposition keeps the same back stack. It must
            // exist before NavHost is built and before any navigate call.
            val navController = rememberNavController()

            NavHost(
                navController = navController,
                startDestination = VideoStreamingCloudVideos(houseId),
                enterTransition = DefaultHorizontalEnterTransition.instance,
                exitTransition = DefaultHorizontalExitTransition.instance,
                popEnterTransition = HorizontalEnterTransition.instance,
                popExitTransition = HorizontalExitTransition.instance,
                builder = {
                    NavGraphSetup(
                        this@VideoStreamingCloudVideoActivity,
                        navController
                    ).registerRoutes(this)
                }
            )
        }
    }

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(VideoStreamingCloudVideoActivity::class.java.simpleName)

        /**
         * JvmStatic lets Java callers use VideoStreamingCloudVideoActivity.createIntent directly.
         * The extra key must stay identical to the one read by houseId.
         */
        @JvmStatic
        fun createIntent(context: Context?, houseId: String?): Intent {
            return Intent(context, VideoStreamingCloudVideoActivity::class.java)
                .putExtra("com.brabefen.house_extras_key", houseId)
        }
    }
}
