/*
 * Shows a camera's live stream for one doorbell, loaded from the repository by the id in the
 * launching intent, and ties the stream to the activity lifecycle. onCreate resolves the doorbell
 * (finishing if there is none), starts a STARTED-scoped reboot listener and hosts the Compose
 * screen. onStart asks for the microphone permission, and the permission callback starts the
 * stream whether or not it was granted. onStop stops the stream and switches off an active
 * spotlight or siren, while onResume refreshes the shared doorbell field from the repository.
 */
package com.brabefen.luna.cameras.livestream

import android.Manifest
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.view.CameraLiveStreamScreen
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModelFactory
import com.brabefen.luna.cameras.settings.CameraSettingsActivity
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import org.webrtc.Logging

/*
    This activity is used to display the live stream of the camera.
 */

@AndroidEntryPoint
class CameraLiveStreamActivity : Hilt_CameraLiveStreamActivity() {


    companion object {
        private val LOG = LoggerFactory.getLogger(CameraLiveStreamActivity::class.java)

        /**
         * The "doorbell_id" key must match the one readDoorbellFromIntent reads; the timestamp
         * default is evaluated at each call, so it records when the intent was built.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            doorbellID: String?,
            houseID: String?,
            watchLiveTimestamp: Long = System.currentTimeMillis()
        ): Intent {
            return Intent(context, CameraLiveStreamActivity::class.java).apply {
                putExtra("doorbell_id", doorbellID)
                putExtra("house_id", houseID)
                putExtra("KEY_WATCH_LIVE_TIMESTAMP", watchLiveTimestamp)
            }
        }
    }

    /**
     * Injected during super.onCreate, so readDoorbellFromIntent can use it from then on.
     */
    @Inject
    lateinit var doorbellRepository: DoorbellRepository


    /**
     * Built through the Hilt creation callback, which calls factory.create() with no arguments.
     */
    private val liveStreamViewModel: CameraLiveStreamViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<CameraLiveStreamViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    private val settingsViewModel: CameraSettingsViewModel by viewModels()

    /**
     * Returns null when the intent has no extras or no doorbell_id, or when the repository yields
     * no doorbell for that id.
     */
    private fun readDoorbellFromIntent(): Doorbell? = this.intent.extras?.getString("doorbell_id")?.run {
        doorbellRepository.doorbellFromDB(this)
    }

    /**
     * Assigned in onCreate and replaced in onResume; reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var doorbell: Doorbell


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Use repeatOnLifecycle to listen for camera reboot while the Activity is in STARTED Lifecycle
        lifecycleScope.launch {
            // The block first runs when the activity reaches STARTED, after onCreate has assigned
            // doorbell; if onCreate finished the activity, onStart is never reached. The block is
            // cancelled on each stop and restarted on each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                liveStreamViewModel.listenForCameraRebooting(doorbell)
            }
        }

        // Silences the java.util.logging logger named after the WebRTC Logging class.
        val level = Level.OFF
        Logging()
        java.util.logging.Logger.getLogger(Logging::class.java.name).level = level

        val doorbell = readDoorbellFromIntent()

        // With no doorbell the content is never set and the activity closes at once.
        if (doorbell == null) {
            LOG.error("onCreate: Doorbell is null")
            finish()
        } else {
            this.doorbell = doorbell

            settingsViewModel.subscribeToDbChanges()

            setContent {

                // Each emitted state recomposes this block, so the Ended(true) check runs on every
                // change.
                val liveStreamState by liveStreamViewModel.liveStreamState.collectAsState()
                if (liveStreamState == LiveStreamState.Ended(true)) {
                    LOG.info("Stream Ended with finish flag, close activity")

                    finish()
                }

                // Catches system back so the stream stops before closing, as onBackClicked does.
                BackHandler {
                    liveStreamViewModel.stopVideoStream()
                    finish()
                }

                // The doorbell argument is the field read at recomposition; the field is not
                // Compose state, so a value reloaded in onResume shows only after some other
                // recomposition. The settings callback instead passes the local doorbell from
                // onCreate and opens CameraSettingsActivity after stopping the stream.
                CameraLiveStreamScreen(
                    liveStreamViewModel = liveStreamViewModel,
                    settingsViewModel = settingsViewModel,
                    doorbell = this@CameraLiveStreamActivity.doorbell,
                    onBackClicked = {
                        liveStreamViewModel.stopVideoStream()
                        finish()
                    },
                    onSettingsBackButtonClicked = {
                        // slide the settings screen in from the right
                        val options = ActivityOptions.makeCustomAnimation(
                            this,
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        ).toBundle()
                        liveStreamViewModel.stopVideoStream()
                        this.startActivity(
                            CameraSettingsActivity.createIntent(
                                this,
                                doorbell
                            ), options
                        )
                    },
                    callButtonEnabled = true
                )
            }
        }
    }

    /**
     * If the reload yields null, the previously loaded doorbell is kept.
     */
    override fun onResume() {
        super.onResume()
        // reload the doorbell from the DB every time we resume.
        readDoorbellFromIntent()?.apply {
            LOG.debug("Reloaded doorbell from DB")
            this@CameraLiveStreamActivity.doorbell = this
        }
    }

    override fun onStart() {
        LOG.info("onStart")
        super.onStart()
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    override fun finish() {
        super.finish()
        // Every finish path, including back, Ended(true) and the missing doorbell, closes with the
        // reverse slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Registered as a property initializer so it exists before STARTED, as
     * registerForActivityResult requires.
     */
    private val permissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onMicrophonePermissionResult(isGranted)
        }

    /**
     * The stream starts whether or not the permission was granted; only the warning differs.
     */
    private fun onMicrophonePermissionResult(isMicrophonePermissionGranted: Boolean) {
        if (!isMicrophonePermissionGranted) {
            LOG.warn("Starting livestream without microphone permission")
        }
        // only start the stream while the activity is at least STARTED
        if (this.lifecycle.currentState >= Lifecycle.State.STARTED) {
            // Skipped when the result arrives below STARTED, where onStop has already stopped the
            // stream.
            liveStreamViewModel.startVideoStream(doorbell)
        }
    }


    override fun onStop() {
        LOG.info("onStop")

        super.onStop()
        // The next onStart's permission request starts the stream again.
        liveStreamViewModel.stopVideoStream()

        // Spotlight and siren are switched off only when the screen model shows them on.
        if (liveStreamViewModel.liveStreamScreenModel.value.isSpotlightOn) {
            liveStreamViewModel.onSetSpotlightValue(false)
        }

        if (liveStreamViewModel.liveStreamScreenModel.value.sirenButtonState == ToggleButtonState.ON) {
            liveStreamViewModel.onSetSirenValue(false)
        }
    }


}
