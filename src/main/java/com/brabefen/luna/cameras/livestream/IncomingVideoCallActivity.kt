/*
 * Shows a full-screen incoming doorbell call that rings and vibrates until the user answers or
 * declines, the call is answered on another device, or 30 seconds pass. Both onCreate and
 * onNewIntent store the intent in observable state and run handleIncomingCall. For a call that is
 * not auto-answered, handleIncomingCall arms the timeout, preloads the stream controller,
 * registers the answered-elsewhere receiver and starts ringing. A Compose NavHost switches between
 * the ringing and in-call screens, and auto-answer intents start directly on the in-call route.
 * Ringing and audio focus are released in onStop, and the receiver is unregistered in onDestroy.
 */
package com.brabefen.luna.cameras.livestream

import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModelFactory
import com.brabefen.luna.cameras.livestream.view.InCallScreen
import com.brabefen.luna.cameras.livestream.view.RingingScreen
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.notifications.handler.CameraPushMessageHandler
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.getNotificationManager
import com.brabefen.luna.utils.setupShowOnLockScreen
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import java.util.HashMap
import kotlin.time.Duration.Companion.seconds

/**
 * A full-screen activity displayed for inbound video calls,
 * so the user can answer or deny.
 */
@AndroidEntryPoint
class IncomingVideoCallActivity : Hilt_IncomingVideoCallActivity() {

    internal var renderer: TextureViewRenderer? = null

    /**
     * Assigned only when startRinging actually vibrates, so stopRinging cancels only a vibration
     * this activity started and does nothing while the field is null.
     */
    private var vibrator: Vibrator? = null

    /**
     * Replaced on every startRinging after the previous one is stopped, so repeated new intents
     * never leave an older ringtone playing.
     */
    private var ringtone: Ringtone? = null


    /**
     * Pending 30-second finish for the current unanswered call; it is cancelled and replaced on
     * each non-auto-answer intent, so only the newest call's timer runs.
     */
    internal var timeoutJob: Job? = null

    /** The intent of the current call, observed by the composition. */
    private val currentIntent = mutableStateOf<Intent?>(null)

    /**
     * Hilt fills this field during super.onCreate, so doorbell must not be read before that call.
     */
    @Inject
    lateinit var doorbellRepository: DoorbellRepository

    /**
     * The Doorbell ID from the Intent extra.
     */
    internal val doorbellID: String?
        get() = intent.getStringExtra("DOORBELL_ID_EXTRA")

    /**
     * Used to preload the stream controller while the phone is still ringing.
     */
    @Inject
    lateinit var doorbellStreamServices: DoorbellStreamServices

    /**
     * Listens for a broadcast that another device answered the call.
     */
    private val answerReceiver = object : BroadcastReceiver() {
        // Any other action is ignored; a matching one stops the sound and vibration and closes the
        // screen, and onStop then releases audio focus.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED_BY_OTHER") {
                LOG.info("onReceive someone else answered")
                stopRinging()
                finish()
            }
        }
    }

    /** The default ringtone Uri to play, if there is one. */
    private val defaultRingtoneUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    /** Lazily provide access to the audiomanager. */
    private val audioManager by lazy { getSystemService(AudioManager::class.java)!! }

    /**
     * Lazily access the doorbell viewmodel.
     */
    internal val viewModel by viewModels<CameraLiveStreamViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<CameraLiveStreamViewModelFactory>(CameraViewModelCreator)
        }
    )

    /**
     * Look up the [Doorbell] if a doorbell ID is in the Intent extras.
     */
    internal val doorbell: Doorbell?
        get() {
            // Read from the current intent, so it follows onNewIntent.
            val id = intent.extras?.getString("DOORBELL_ID_EXTRA")
            // The property is not cached, so each read queries the repository again for the id in
            // the current intent and returns null when the extra is absent.
            return if (id != null) {
                doorbellRepository.doorbellFromDB(id)
            } else null
        }

    /** Start ringing the phone & vibrate. */
    private fun startRinging() {
        // Returns before any ringtone is created, so under do-not-disturb there is neither sound
        // nor vibration.
        if (isDoNotDisturb(getNotificationManager())) {
            LOG.info("Do not disturb turned on.")
            return
        }

        // The packaged chime is addressed through this app's own package name.
        val ringtoneUri = Uri.parse("android.resource://$packageName/raw/doorbell_chime_x2")
        val uri = ringtoneUri ?: defaultRingtoneUri

        // Stops the old ringtone before replacing the reference, because after reassignment it
        // could no longer be stopped.
        ringtone?.stop()
        ringtone = RingtoneManager.getRingtone(this, uri)
        val ringerMode = audioManager.ringerMode
        // Timings alternate off and on: 0 ms off, 500 ms on, 300 ms off, and repeat index 0 loops
        // this 800 ms cycle until cancel is called.
        val vibrationEffect = VibrationEffect.createWaveform(longArrayOf(0L, 500L, 300L), 0)

        // Sound plays only in normal ringer mode, and audio focus is requested before playback
        // starts.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.requestAudioFocus(audioFocusRequest)
            ringtone?.play()
        }

        // Silent ringer mode gets neither sound nor vibration, while vibrate mode gets vibration
        // only.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            val vibrator = getSystemService(Vibrator::class.java)!!

            // On API 33 and above the vibration is tagged with ringtone usage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                vibrator.vibrate(vibrationEffect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_RINGTONE))
            } else {
                vibrator.vibrate(vibrationEffect)
            }
            this.vibrator = vibrator
        }
    }

    /** Check the system's current state for do not disturb. */
    private fun isDoNotDisturb(nm: NotificationManager): Boolean {
        // Only the NONE and PRIORITY filters count as do-not-disturb, so under ALARMS or ALL the
        // phone still rings.
        val interruptionFilter = nm.currentInterruptionFilter
        val isNone = interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE
        val isPriority = interruptionFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY

        return isNone || isPriority
    }

    /** Turn off services used for ringing the phone & vibration. */
    internal fun stopRinging() {
        // Null-safe and safe to repeat, but it keeps audio focus; onStop abandons focus
        // separately.
        ringtone?.stop()
        vibrator?.cancel()
    }

    /**
     * Kept as a field because abandonAudioFocusRequest must receive the same request object that
     * was used to request focus.
     */
    private val audioFocusRequest: AudioFocusRequest = AudioFocusRequest
        .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        .setWillPauseWhenDucked(false)
        .setAudioAttributes(
            AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
        )
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set first, so anything later in the call flow can read it.
        keyguardManager = getSystemService(KeyguardManager::class.java)!!

        // The safe cast checks only that the extra is a HashMap, and it yields null when the extra
        // is missing.
        val serializable = Compatibility.getSerializableCompat(intent, "ANALYTICS_DATA", HashMap::class.java)

        @Suppress("UNCHECKED_CAST")
        val analyticsData = serializable as? HashMap<String, String>

        // Stored before setContent, so the first composition already reads the call's extras.
        currentIntent.value = intent
        handleIncomingCall()
        viewModel.toggleVideoCrop()

        setContent {
            val navController = rememberNavController()

            // Falls back to the activity intent while the state holds no intent.
            val callIntent = currentIntent.value ?: intent
            // Keyed on the intent, so a call delivered through onNewIntent recomputes the
            // displayed names.
            val doorbellName by remember(callIntent) { derivedStateOf { callIntent.getStringExtra("DOORBELL_NAME_EXTRA") } }
            val houseName by remember(callIntent) { derivedStateOf { callIntent.getStringExtra("HOUSE_NAME_EXTRA") } }

            /** Stop ringing, tell other listeners the call was answered and optionally open the call screen. */
            fun answerCall(navigate: Boolean = true) {
                acceptCall(this@IncomingVideoCallActivity, navController, analyticsData, navigate = navigate)
            }

            // Auto-answer accepts without navigating, because the NavHost already starts on the
            // in-call route.
            LaunchedEffect(isAutoAnswer()) {
                if (isAutoAnswer()) {
                    answerCall(navigate = false)
                }
            }

            // Keyed on Unit, so the event is logged once each time this content enters
            // composition.
            LaunchedEffect(Unit) {
                LunaEventV2.log("DoorbellCallShown") {
                    putCustomAttribute("autoAnswer", isAutoAnswer())
                    putCustomAttributes(analyticsData)
                }
            }

            // The start destination is taken from the intent when the NavHost is first composed.
            NavHost(
                navController = navController,
                startDestination = if (isAutoAnswer()) CallRoute.IN_CALL.route else CallRoute.RINGING.route
            ) {
                composable(CallRoute.RINGING.route) {
                    RingingScreen(
                        cameraName = doorbellName,
                        houseName = houseName,
                        onAccept = { answerCall() },
                        onDecline = { finish() }
                    )
                }
                composable(CallRoute.IN_CALL.route) {
                    InCallScreenContent(this@IncomingVideoCallActivity).Content()
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets doorbellID, doorbell and isAutoAnswer read the new call's
        // extras.
        setIntent(intent)
        currentIntent.value = intent
        handleIncomingCall()
    }

    /**
     * Runs whenever the screen leaves the foreground, including after finish, so every exit path
     * silences the phone and releases focus.
     */
    override fun onStop() {
        stopRinging()
        audioManager.abandonAudioFocusRequest(audioFocusRequest)
        super.onStop()
    }

    override fun onDestroy() {
        // The receiver may never have been registered when the call was auto-answered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver)
        super.onDestroy()
    }

    /** Initialized in onCreate(). */
    internal lateinit var keyguardManager: KeyguardManager

    /**
     * Called from onCreate and onNewIntent to set up the screen and,
     * unless the call is auto-answered, start ringing.
     */
    private fun handleIncomingCall() {
        // Without an ID, the activity finishes before any timeout, receiver or ringing is set up.
        if (doorbellID == null) {
            LOG.error("Got video call without a doorbell ID! Cannot answer that.")
            finish()
            return
        }

        if (!isAutoAnswer()) {
            // finish the activity if the call is not answered in time
            timeoutJob?.cancel()
            // Launched in lifecycleScope, so the timer is cancelled when the activity is
            // destroyed.
            timeoutJob = lifecycleScope.launch {
                delay(30.seconds)
                LOG.info("No answer in time, finishing.")
                finish()
            }

            // This job is not tracked, and awaiting the controller only warms it up and logs when
            // it is ready.
            lifecycleScope.launch {
                doorbell?.let {
                    doorbellStreamServices.getController(it, this@IncomingVideoCallActivity).await()
                    LOG.info("Pre-loaded doorbellcontroller")
                }
            }
            // Unregistering first keeps the receiver registered only once when several new intents
            // arrive.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver)
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(answerReceiver, IntentFilter("DOORBELL_ACTIVITY_NOTIFICATION_ANSWERED_BY_OTHER"))

            startRinging()
        }
        // Runs for both auto-answered and ringing calls, so the screen can appear over the lock
        // screen in either case.
        setupShowOnLockScreen()

        CameraPushMessageHandler.dismissDoorbellNotifications(this)

        viewModel.setTouchZoomDisabled(true)
    }

    @Composable
    @Preview(showBackground = true, backgroundColor = 0x7F000000)
    private fun RingingPreview() {
        MainTheme {
            Text(text = "test")
        }
    }

    /**
     * Launcher for microphone permission.
     */
    internal val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            // A denied permission does not stop the call; the stream then starts without the
            // microphone.
            LOG.warn("Starting livestream without microphone permission")
        }
        // The stream starts only while the activity is at least started, so a result delivered
        // after onStop starts nothing.
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            doorbell?.let { doorbell ->
                lifecycleScope.launch { StartVideoStreamCoroutine(this@IncomingVideoCallActivity, doorbell)() }
            }
        }
    }

    internal fun isAutoAnswer(): Boolean {
        // Reads the current intent and returns false when the extra is absent.
        return intent.getBooleanExtra("AUTO_ANSWER_ID_EXTRA", false)
    }

    companion object {
        internal val LOG = LoggerFactory.getLogger(IncomingVideoCallActivity::class.java)

        const val FRACTION_1_THIRD = 0.34f

        /**
         * The answer flag defaults to false, which produces a ringing call; houseName and
         * analyticsData may be null.
         */
        fun createIntent(context: Context, doorbellID: String, houseName: String?, doorbellName: String, analyticsData: HashMap<String, String>?, answer: Boolean = false): Intent {
            LOG.info("createIntent, $doorbellName, autoAnswer = $answer")
            return Intent(context, IncomingVideoCallActivity::class.java)
                .putExtra("DOORBELL_ID_EXTRA", doorbellID)
                .putExtra("DOORBELL_NAME_EXTRA", doorbellName)
                .putExtra("HOUSE_NAME_EXTRA", houseName)
                .putExtra("ANALYTICS_DATA", analyticsData)
                .putExtra("AUTO_ANSWER_ID_EXTRA", answer)
        }
    }
}
