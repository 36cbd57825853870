/*
 * Shows a camera event's video in a Compose screen driven by a Hilt view model. The event detail
 * comes in as a parcelable intent extra and is passed to the view model before the content is set.
 * The screen gets two callbacks: one closes the activity, and the other looks up the event's
 * doorbell and opens its settings. Closing and opening settings both use slide animations. Below
 * API 29, every start asks for write-storage permission, and a refusal is only logged.
 */
package com.brabefen.luna.cameras.videoplayback

import android.Manifest
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.CameraSettingsActivity
import com.brabefen.luna.cameras.videoplayback.view.CameraVideoPlaybackScreen
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.ui.main.house.activitylog.CameraEventDetail
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class CameraVideoPlaybackActivity : Hilt_CameraVideoPlaybackActivity() {

    companion object {

        private val logger = LoggerFactory.getLogger(CameraVideoPlaybackActivity::class.java)

        /**
         * Stores the detail under the same key that readCameraEventDetail reads, so changing one
         * key without the other makes onCreate throw.
         */
        @JvmStatic
        fun createIntent(cameraEventDetail: CameraEventDetail, context: Context): Intent =
            Intent(context, CameraVideoPlaybackActivity::class.java).apply {
                putExtra("extra_event_detail", cameraEventDetail)
            }

        // Storage permission is only requested on devices running API < 29
        private fun onPermissionResult(granted: Boolean) {
            if (!granted) {
                logger.warn("Starting video playback without storage permission!")
            }
        }
    }

    @Inject
    lateinit var doorbellRepository: DoorbellRepository

    private val viewModel: CameraVideoPlaybackViewModel by viewModels()

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide animations replace the default transition when the
        // screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val detail = readCameraEventDetail()
        viewModel.setCameraEventDetail(detail)
        setContent {
            CameraVideoPlaybackScreen(viewModel, {
                finish()
            }, {
                val options = ActivityOptions.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                ).toBundle()

                // Looks the doorbell up when the button is tapped; if none is stored for the
                // device ID, settings are not opened and only an error is logged.
                val doorbell = doorbellRepository.doorbellFromDB(detail.deviceID)
                if (doorbell != null) {
                    startActivity(CameraSettingsActivity.createIntent(this, doorbell), options)
                } else {
                    logger.error("Attempting to open device settings with a null doorbell")
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before onStart launches it; the
     * Activity Result API rejects registration once the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onPermissionResult(isGranted) }


    private fun readCameraEventDetail(): CameraEventDetail {
        return intent.getParcelableExtra<CameraEventDetail>("extra_event_detail")
            ?: throw IllegalArgumentException("Camera Event Details not was not passed to createIntent")
    }
}
