/*
 * Drives a doorbell camera live stream screen. startVideoStream fills the screen model from the
 * doorbell and loads the linked lock. It then requests a camera wakeup, arms a watchdog and
 * standby/alive listeners, gets a stream controller and starts the stream. Controller callbacks
 * through DoorbellStreamController.Events move liveStreamState between Connecting, WakingUp,
 * Reconnecting, Connected, Error and Ended. User actions either update screenModelFlow directly or
 * send commands through deviceOnlineHelper or RemoteOperationManager. restartStream stops and then
 * starts again, using restartingStream so the teardown leaves Reconnecting in place. Lock commands
 * pass through the Authenticator, and one that needs an auth intent waits in pendingOperations
 * until onAuthCompleted.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager.STREAM_VOICE_CALL
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.Injector
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.cameras.CameraSnapshotManager
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.cameras.livestream.LivestreamPerfTrace
import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.system.authentication.Authenticator
import com.brabefen.luna.system.authentication.LockActionAuthCallbacks
import com.brabefen.luna.system.authentication.authenticateLockAction
import com.brabefen.luna.system.remote.RemoteOperationManager
import com.brabefen.luna.system.videostream.DoorbellAudioManager
import com.brabefen.luna.system.videostream.DoorbellStreamController
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.brabefen.luna.ui.main.doorbell.IVZoomTextureView
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.ui.main.house.lock.LogCountDownTimeManager
import com.brabefen.luna.ui.main.house.lock.getBridgeOperation
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.util.ThreadUtil
import com.quabevan.error.BrabeFenOperationException
import com.pelnetro.design.theme.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import org.webrtc.RTCStatsReport
import java.time.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.brabefen.luna.ble2.LockLatchTimeUseCase
import com.brabefen.luna.ui.main.house.lock.LatchAnimationTimers
import java.time.Duration
import kotlinx.coroutines.coroutineScope

/**
 * Built through CameraLiveStreamViewModelFactory, and fromButtonPush is the only assisted
 * argument. When it is true, the controller is told to answer the call before the stream starts,
 * and both audio directions start on once connected. When it is false, both start off.
 */
@HiltViewModel(assistedFactory = CameraLiveStreamViewModelFactory::class)
class CameraLiveStreamViewModel @AssistedInject constructor(
    private val lockRepository: LockRepository,
    private val doorbellRepository: DoorbellRepository,
    @IODispatcher private val coroutineDispatcher: CoroutineDispatcher,
    private val doorbellAudioManager: DoorbellAudioManager,
    private val cameraSnapshotManager: CameraSnapshotManager,
    private val doorbellStreamServices: DoorbellStreamServices,
    context: Application,
    @Assisted private val fromButtonPush: Boolean,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    internal val countDownTimeManager: LogCountDownTimeManager
) : AndroidViewModel(context), DoorbellStreamController.Events {

    /**
     * A new trace is created on each startVideoStream for the camera id. It collects wakeup,
     * rendering and timeout events and is printed to logcat when the stream ends or first renders.
     */
    private var perfTrace: LivestreamPerfTrace? = null

    /**
     * Routes the audio manager's mute and unmute signals into toggleIncomingSound, so the speaker
     * flag and icon follow them. Registered through setupAudio in onStreamStarted.
     */
    private val audioManagerEvents = object : DoorbellAudioManager.Events {
        override fun onMute() {
            toggleIncomingSound(enable = false)
        }

        override fun onUnmute() {
            toggleIncomingSound(enable = true)
        }
    }

    // authentication
    private var authenticator: Authenticator? = null
    /**
     * Lock operations waiting on an external authentication screen, keyed by lock.
     * onLaunchAuthIntent fills it, onAuthCompleted drains and clears it, and initLockLatchTimer
     * also clears it whenever a stream starts with a lock.
     */
    private val pendingOperations = mutableMapOf<Lock, Bridge.BridgeOperation>()
    /**
     * The lock linked to the current doorbell, read from the database in initLockLatchTimer. It is
     * null when none is found, and then the lock and unlatch buttons do nothing.
     */
    private var lock: Lock? = null

    /**
     * Created per stream start for the doorbell and used for status listening and for siren,
     * spotlight and recording commands. onCleared sets it to null, after which those calls do
     * nothing.
     */
    private var deviceOnlineHelper: DeviceOnlineHelper? = null

    /**
     * Holds the Rx subscriptions for lock status and lock commands; onCleared clears them.
     */
    private val disposables = CompositeDisposable()

    // state used to summarize all data to what is needed for rendering
    internal val screenModelFlow: MutableStateFlow<LiveStreamScreenModel> = MutableStateFlow(LiveStreamScreenModel.default)
    private val screenModel: StateFlow<LiveStreamScreenModel> = screenModelFlow.asStateFlow()

    /**
     * Set only once the controller lookup in startVideoStream returns. While it is null, surface
     * updates, audio toggles and listener changes skip the controller.
     */
    private var streamController: DoorbellStreamController? = null

    /**
     * Starts as Connecting and is written by the stream callbacks, wakeUpCamera, stopVideoStream
     * and restartStream. Some writers keep an existing Error or Reconnecting value instead of
     * replacing it.
     */
    internal val liveStreamState = MutableStateFlow<LiveStreamState>(LiveStreamState.Connecting)

    /**
     * Wall-clock milliseconds at the moment startStream is called, used only to log how long the
     * stream took to reach onStreamStarted.
     */
    private var streamStartTime: Long = 0
    /**
     * True from onRebuildingStream until the next onStreamStarted or onStreamEnded. While it is
     * set, onStreamEnded leaves the state alone and a connection-timeout event is ignored.
     */
    private var rebuildingStream: Boolean = false

    /**
     * Tells the UI to launch an auth intent or show a prompt before a lock command can be sent.
     */
    internal val lockAuthStateFlow: MutableStateFlow<LockAuthState> = MutableStateFlow(LockAuthState.Init)
    /**
     * Watchdog that restarts the stream unless onStreamStarted cancels it within streamTimeout.
     */
    private var monitorJob: Job? = null
    /**
     * Parent of the alive listener and the standby waiter for the current start; each
     * startVideoStream cancels and replaces it.
     */
    private var cameraStatusJob: Job? = null
    private var doorbellStatusJob: Job? = null
    private var lockStatusDisposable: Disposable? = null
    /**
     * Set by restartStream around its stopVideoStream call so that stop keeps Reconnecting instead
     * of writing Ending or Ended. It is written from viewModelScope and read inside the teardown
     * coroutine on coroutineDispatcher.
     */
    @Volatile
    private var restartingStream: Boolean = false

    val liveStreamScreenModel: StateFlow<LiveStreamScreenModel>
        get() = screenModel

    fun getLiveStreamState(): StateFlow<LiveStreamState> {
        return liveStreamState.asStateFlow()
    }

    fun getLockAuthState(): StateFlow<LockAuthState> {
        return lockAuthStateFlow.asStateFlow()
    }

    /**
     * Maps the bridge operation to the LockAction of the same name, and only logs an error if none
     * matches. Nothing happens while authenticator is null, which holds until observeLockStatus
     * has run. Otherwise the callbacks decide the outcome: send at once, park the operation and
     * ask the UI to launch an intent, ask the UI to show a prompt, or only log a failure.
     */
    fun authenticateAndSendLockCommand(lock: Lock, bridgeOperation: Bridge.BridgeOperation) {
        LockAction.values().firstOrNull { it.name == bridgeOperation.name }?.let { lockAction ->
            authenticator?.let { auth ->
                auth.authenticateLockAction(
                    lockAction,
                    object : LockActionAuthCallbacks {

                        override fun onAuthenticationNotRequired() {
                            sendLockCommand(lock, bridgeOperation)
                        }

                        override fun onLaunchAuthIntent(intent: Intent) {
                            // Parked under the lock so onAuthCompleted can send it once the intent
                            // returns.
                            pendingOperations[lock] = bridgeOperation
                            viewModelScope.launch {
                                lockAuthStateFlow.emit(LockAuthState.RequestLockAuth(intent))
                            }
                        }

                        override fun onShowAuthRequiredPrompt(authOperation: AuthenticationOperation) {
                            viewModelScope.launch {
                                lockAuthStateFlow.emit(LockAuthState.AuthRequiredPrompt(authOperation))
                            }
                        }

                        override fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode) {
                            logger.info("onAuthenticationFailed operationErrorCode: $operationErrorCode")
                        }
                    }
                )
            }
        } ?: logger.error("Can't get a LockAction from this bridgeOperation ${bridgeOperation.name}")
    }

    /**
     * Function used to handle new requests when starting the live stream
     */
    fun startVideoStream(camera: Doorbell) = viewModelScope.launch(coroutineDispatcher) {

        // first thing, set the data found from camera so that can be rendered before stream initializes
        screenModelFlow.update {
            it.copy(
                title = camera.name,
                sirenButtonState = when (camera.supportsFeature(Doorbell.CameraFeature.SIREN)) {
                    // A camera with the SIREN feature starts as DISABLED, and one without it
                    // starts as UNAVAILABLE.
                    true -> ToggleButtonState.DISABLED
                    false -> ToggleButtonState.UNAVAILABLE
                },
            )
        }

        // Suspends until the lock is loaded and its latch time is read or fails. This puts the
        // lock fields into the screen model before the stream is requested.
        initLockLatchTimer(camera)

        // signal that we are now in the "connecting" state (but of course might move on to some error)
        liveStreamState.update { current -> if (current is LiveStreamState.Reconnecting) current else LiveStreamState.Connecting }

        // A new trace per start, so each restart times its own attempt.
        perfTrace = LivestreamPerfTrace.forCamera(camera.id)
        perfTrace?.start()

        // Must be assigned before observeDoorbellStatus and the camera-status listeners below,
        // because they read this field.
        deviceOnlineHelper = getDeviceOnlineHelper(camera)
        observeDoorbellStatus(camera)

        logger.info("startVideoStream, ${camera.name}, button=$fromButtonPush")

        // this operation could return false if waking the camera failed
        val wakeCameraTask = wakeCamera(camera)

        // restart the stream when the camera reports it is alive again
        cameraStatusJob?.cancel()
        // Both children run until the next start cancels them. An 'alive' status restarts the
        // stream, and so does a 'camera_standby' status seen within streamTimeout.
        cameraStatusJob = launch {
            launch { listenForCameraRebooting(camera) }
            launch { awaitStandbyRestart(camera) }
        }

        monitorJob?.cancel()
        // If onStreamStarted has not cancelled this job 30 seconds after this point, the stream is
        // restarted.
        monitorJob = launch {
            delay(streamTimeout)
            logger.warn("Live stream not started after $streamTimeout")
            restartStream(camera)
        }

        // Suspends until the controller lookup completes, while the wakeup request already runs in
        // parallel.
        streamController = getStreamController(camera, getApplication())
        streamStartTime = System.currentTimeMillis()
        if (fromButtonPush) {
            streamController?.respondToCall()
        }
        // The listener is attached before startStream so early callbacks such as onStreamStarted
        // reach this view model.
        streamController?.addEventListener(this@CameraLiveStreamViewModel)
        streamController?.startStream()

        // A failed wakeup does not cancel the stream already requested. It only sets Error, and a
        // later onStreamStarted would replace that with Connected.
        if (wakeCameraTask.await()) {
            logger.info("Camera is awake")
        } else {
            logger.error("Error, failed to wake up camera.")
            liveStreamState.update {
                LiveStreamState.Error("Error waking up camera")
            }
        }
    }

    /**
     * Replaces any earlier lock subscription; removing it from the CompositeDisposable also
     * disposes it. Each remote status is pushed into the screen model, and the Authenticator that
     * authenticateAndSendLockCommand needs is created for this lock.
     */
    private fun observeLockStatus(lock: Lock) {
        lockStatusDisposable?.let { disposables.remove(it) }
        RemoteOperationManager.observeRemoteLockState(lock)
            .subscribe(
                { remoteLockStatus ->
                    if (isUnlatchAllowed(remoteLockStatus.lockState, remoteLockStatus.doorState)) {
                        viewModelScope.launch {
                            logger.debug("{} unlatched while the door is closed", lock)
                        }
                    }
                    logger.debug("remoteLockStatus update: {}", remoteLockStatus)
                    screenModelFlow.update { it.copy(lockStatus = remoteLockStatus) }
                },
                {
                    logger.error("Error observing remote lock state", it)
                },
            )
            .also {
                lockStatusDisposable = it
                disposables.add(it)
            }
        // Created only here, so lock commands are dropped until a lock has been loaded for a
        // stream.
        authenticator = Authenticator(lock, brabeFenAPIClientWrapper, getApplication())
    }

    /**
     * Cancels any earlier collection, then feeds the listed status topics into
     * DoorbellStatusCollector until the job or the view model scope ends. With a null helper
     * nothing is collected.
     */
    private fun observeDoorbellStatus(doorbell: Doorbell) {
        doorbellStatusJob?.cancel()
        doorbellStatusJob = viewModelScope.launch(coroutineDispatcher) {
            deviceOnlineHelper
                ?.listenForStatus(
                    doorbell,
                    "doorbell_recording_started",
                    "doorbell_recording_ended",
                    "doorbell_spotlight",
                    "doorbell_siren",
                )
                ?.onCompletion { logger.debug("Stopped listening for doorbell status") }
                ?.collect(DoorbellStatusCollector(this@CameraLiveStreamViewModel))
        }
    }

    @VisibleForTesting
    fun getDeviceOnlineHelper(doorbell: Doorbell): DeviceOnlineHelper {
        // Builds a helper per doorbell through the app entry point's factory; marked
        // VisibleForTesting.
        return Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(doorbell)
    }

    @VisibleForTesting
    suspend fun getStreamController(doorbell: Doorbell, context: Context): DoorbellStreamController? {
        // Awaits the deferred controller from DoorbellStreamServices. A null result makes every
        // later stream call on it a no-op.
        return doorbellStreamServices.getController(doorbell, context).await()
    }

    /**
     * Function used to handle new requests to change native API spotlight value (keep latest data)
     */
    fun onSetSpotlightValue(desiredValue: Boolean) {
        // Only sends the command; isSpotlightOn in the screen model is not changed here.
        deviceOnlineHelper?.sendSpotlightPubnub(desiredValue)
    }

    fun sendLockCommand(lock: Lock, bridgeOperation: Bridge.BridgeOperation) {
        // Fire-and-forget command whose result is only logged. The lock state shown on screen
        // comes from the observeLockStatus subscription.
        RemoteOperationManager.sendRemoteCommandNoListen(lock, bridgeOperation)
            .subscribe(
                {
                    logger.debug("Lock operation $bridgeOperation success during livestream")
                },
                {
                    logger.error("Lock operation $bridgeOperation failed during livestream", it)
                },
            )
            .also {
                disposables.add(it)
            }
    }

    /**
     * True only when the lock has unlatch enabled and reports UNLATCHED, and the door state is
     * anything other than OPEN.
     */
    private fun isUnlatchAllowed(lockStatus: LockStatus, doorState: DoorState) =
        lock?.isUnlatchEnabled == true &&
            lockStatus == LockStatus.UNLATCHED &&
            doorState != DoorState.OPEN

    /**
     * Called after the auth intent returns. It sends the operation parked for the current lock and
     * then clears every parked operation. Nothing happens if that lock has no parked operation.
     */
    fun onAuthCompleted() {
        lock?.let {
            pendingOperations[it]?.let { bridgeOperation ->
                sendLockCommand(lock = it, bridgeOperation = bridgeOperation)
                pendingOperations.clear()
            }
        }
    }

    /**
     * Function used to handle new requests to change native API siren value (keep latest data)
     */
    fun onSetSirenValue(desiredValue: Boolean) {
        // Only sends the command; sirenButtonState in the screen model is not changed here.
        deviceOnlineHelper?.sendSirenPubnub(desiredValue)
    }

    /**
     * Ends the current stream
     */
    fun stopVideoStream(): Job {
        // Callers may join the returned job. restartStream does this so the new start begins only
        // after endStream has returned.
        logger.debug("stopVideoStream")
        // Unless the stream is restarting, Ending is set synchronously, before the teardown
        // coroutine runs, so the UI sees it at once.
        liveStreamState.update {
            if (restartingStream) it else LiveStreamState.Ending
        }

        // restore the audio settings changed for the call
        restoreAudio()

        // The listener is removed before endStream so this view model does not react to its own
        // teardown. Ended is set here once endStream returns, unless the stream is restarting.
        return viewModelScope.launch(coroutineDispatcher) {
            streamController?.removeEventListener(this@CameraLiveStreamViewModel)
            streamController?.endStream()

            liveStreamState.update { if (restartingStream) it else LiveStreamState.Ended() }
        }
    }

    /**
     * When the view is paused, stop listening to stream events
     */
    fun onPause() {
        // The stream is not ended here; only its callbacks stop reaching this view model until
        // onResume.
        streamController?.removeEventListener(this)
    }

    /**
     * When the view is resumed, listen to stream events again
     */
    fun onResume() {
        streamController?.addEventListener(this)
    }

    /**
     * Handled by view when UI created
     */
    fun updateSurface(surface: TextureViewRenderer) {
        // The current touch-zoom and scale settings are applied to the new surface before it is
        // handed to the controller. A surface given before the controller exists is not passed on.
        surface
            .setTouchEnabled(!screenModel.value.isTouchZoomDisabled)
        surface
            .setForcedScale(screenModel.value.videoScaleType)

        streamController?.updateSurface(surface)
    }

    /**
     * Cancels the watchdog, clears the rebuild flag and marks Connected. It then sets up call
     * audio and turns both audio directions on only for a button-press stream.
     */
    override fun onStreamStarted() {
        monitorJob?.cancel()
        logger.info("Live stream established after: ${System.currentTimeMillis() - streamStartTime} ms")
        rebuildingStream = false
        liveStreamState.update {
            LiveStreamState.Connected
        }
        doorbellAudioManager.setupAudio(STREAM_VOICE_CALL, audioManagerEvents)

        toggleIncomingSound(enable = fromButtonPush)
        toggleOutgoingSound(enable = fromButtonPush)
    }

    /**
     * The trace is printed on every end, a rebuild included. During a rebuild the flag is cleared
     * and the state stays Reconnecting.
     */
    override fun onStreamEnded() {
        perfTrace?.onEvent("onStreamEnded")
        perfTrace?.printToLogcat()
        if (rebuildingStream == true) {
            rebuildingStream = false
            return
        }

        logger.info("onStreamEnded")
        liveStreamState.update {
            // An Error already set is kept so its description stays visible; any other state
            // becomes Ended().
            val endedState = it as? LiveStreamState.Error ?: LiveStreamState.Ended()
            return@update endedState
        }
    }

    /**
     * The listener is removed first so the taken-over stream's later callbacks cannot change the
     * state. Ended(true) sets this case apart from the plain Ended() used elsewhere.
     */
    override fun onStreamStolen() {
        logger.info("onStreamEnded - camera stream stolen by another call - just close down")
        streamController?.removeEventListener(this)
        liveStreamState.update {
            LiveStreamState.Ended(true)
        }
    }

    /**
     * Reconnect requests take the same stop-then-start path as the watchdog.
     */
    override fun onShouldReconnect(doorbell: Doorbell) {
        restartStream(doorbell)
    }

    override fun onRebuildingStream() {
        rebuildingStream = true
        logger.debug("Attempting to rebuild stream")
        liveStreamState.update {
            LiveStreamState.Reconnecting
        }
    }

    /**
     * Function used to handle new requests when taking a snapshot (set flag in native code for next frame)
     */
    fun takeSnapshot() {
        // Only raises the flag; the next onSnapshotAvailable call saves the frame.
        screenModelFlow.update {
            it.copy(isTakingSnapshot = true)
        }
    }

    /**
     * Function used to handle new requests changing the scale type
     */
    fun toggleVideoCrop() {
        // Flips between FILL and FIT; any other scale type becomes FILL.
        screenModelFlow.update {
            it.copy(
                videoScaleType = if (it.videoScaleType == IVZoomTextureView.ScaleType.FILL) {
                    IVZoomTextureView.ScaleType.FIT
                } else {
                    IVZoomTextureView.ScaleType.FILL
                },
            )
        }
    }

    /**
     * On snapshot received we will take a capture and save it
     */
    fun onSnapshotAvailable(bitmap: Bitmap) {
        // only capture when we know a request occurred
        if (screenModelFlow.value.isTakingSnapshot) {
            // Saved on the calling thread, and the resulting uri goes into the screen model.
            saveSnapshot(bitmap)
        }
        // in either case there is no longer a request to take one
        screenModelFlow.update {
            it.copy(isTakingSnapshot = false)
        }
    }

    /**
     * Restore the audio settings changed for the stream
     */
    fun restoreAudio() {
        doorbellAudioManager.restoreAudio()
    }

    /**
     * Reports whether the connection to the camera is relayed or direct
     */
    override fun onStats(rtcStatsReport: RTCStatsReport) {
        // get the transport line (we are not considering multi RTC here for now)
        val transport = rtcStatsReport.statsMap["T01"]
            ?: rtcStatsReport.statsMap.values.findLast { it.type == "transport" }

        // The transport entry is looked up by the fixed id first, then as the last entry of type
        // 'transport'. If neither exists, the report is ignored.
        if (transport == null) {
            logger.warn("rtc stats contained no transport line")
            return
        }

        // get the active candidate pair, the connection that is actually being used
        val candidatePair = (transport.members["selectedCandidatePairId"] as? String)?.let { rtcStatsReport.statsMap[it] }
        // selectedCandidatePairId links the transport to the pair in use. A missing or non-string
        // id ends processing here.
        if (candidatePair == null) {
            logger.warn("rtc stats contained no candidate-pair")
            return
        }

        // get the local candidate info for this pair
        val localCandidate = (candidatePair.members["localCandidateId"] as? String)?.let { rtcStatsReport.statsMap[it] }
        if (localCandidate == null) {
            logger.warn("rtc stats contained no candidate-pair")
            return
        }

        // Capture: is this a TURN-relayed connection
        val candidateType = localCandidate.members["candidateType"] as? String
        // A 'relay' local candidate means media goes through a TURN server, and every other type
        // counts as direct. For example, candidateType 'srflx' gives connectionInfo 'Direct
        // connection: srflx', and a missing type gives 'Direct connection: null'.
        val isRelayed = candidateType == "relay"
        if (isRelayed) {
            logger.warn("Camera connection relayed via TURN ${localCandidate.members["address"]}")
            LunaEvent.log("LiveStreamRelayed")
            screenModelFlow.update {
                it.copy(connectionInfo = "TURN relayed connection")
            }
        } else {
            LunaEvent.log("LiveStreamDirectHost")
            screenModelFlow.update {
                it.copy(connectionInfo = "Direct connection: $candidateType")
            }
        }
    }

    /**
     * Non-closing errors are only logged. A closing error becomes Error, with empty text when no
     * description is given.
     */
    override fun onError(description: String?, closingError: Boolean) {
        logger.warn("DoorbellStreamController::onError: $description, closing = $closingError")
        if (closingError) {
            liveStreamState.update {
                LiveStreamState.Error(description ?: "")
            }
        }
    }

    override fun onDebugMessage(message: String?) {
        logger.debug("onDebugMessage: $message")
    }

    /**
     * Suspends for as long as the status flow runs. Every 'alive' emission triggers a full
     * restart.
     */
    suspend fun listenForCameraRebooting(camera: Doorbell) {
        deviceOnlineHelper?.listenForStatus(camera, "alive")?.collect {
            logger.info("Camera {} is alive, restarting stream", camera.name)
            restartStream(camera)
        }
    }

    /**
     * Sends the inverse of the spotlight flag currently shown; for example, isSpotlightOn false
     * sends true.
     */
    fun onToggleSpotlight() {
        val desiredValue = !screenModelFlow.value.isSpotlightOn
        onSetSpotlightValue(desiredValue)
    }

    /**
     * Sends true unless the button is ON, so both DISABLED and UNAVAILABLE request the siren on.
     */
    fun onToggleSiren() {
        val desiredValue = screenModelFlow.value.sirenButtonState != ToggleButtonState.ON
        onSetSirenValue(desiredValue)
    }

    /**
     * Reads the latest cached remote status and lets the lock choose the operation for that state.
     * A state with no operation only logs an error.
     */
    fun onLockButtonClicked() {
        lock?.let {
            val lockState = RemoteOperationManager.getCurrentStatus(it)
            val bridgeOperation = it.getBridgeOperation(lockState.lockState)
            if (bridgeOperation != null) {
                authenticateAndSendLockCommand(it, bridgeOperation)
            } else {
                logger.error("User attempted to operate lock in state: ${lockState.lockState}")
            }
        }
    }

    /**
     * Unlatch is only sent from UNLOCKED; in any other state nothing is sent and an error is
     * logged.
     */
    fun onUnlatchButtonClicked() {
        lock?.let {
            val lockStatus = RemoteOperationManager.getCurrentStatus(it)
            var bridgeOperation: Bridge.BridgeOperation? = null
            when (lockStatus.lockState) {
                LockStatus.UNLOCKED -> {
                    bridgeOperation = Bridge.BridgeOperation.UNLATCH
                }
                else -> {
                    logger.error("User attempted to operate latch in state: ${lockStatus.lockState}")
                }
            }
            if (bridgeOperation != null) {
                authenticateAndSendLockCommand(it, bridgeOperation)
            } else {
                logger.error("User attempted to operate latch in state: ${lockStatus.lockState}")
            }
        }
    }

    fun setMicrophoneMuted(muted: Boolean) {
        doorbellAudioManager.muteMicrophone(muted)
    }

    /**
     * Function used to handle new requests to restart live stream
     */
    fun restartStream(camera: Doorbell) {
        // Reconnecting is set first, and startVideoStream keeps it. The stop runs with
        // restartingStream set, so neither Ending nor Ended replaces it. The flag is cleared after
        // the stop job finishes and before the new start.
        logger.info("restartStream")
        liveStreamState.update {
            LiveStreamState.Reconnecting
        }
        // Launched on viewModelScope, so a cleared view model does not start again.
        viewModelScope.launch {
            restartingStream = true
            stopVideoStream().join()
            restartingStream = false
            startVideoStream(camera)
        }
    }

    /**
     * Helper function for looping a timer
     */
    internal suspend fun startRecordTimer() {
        logger.debug("startRecordTimer")
        viewModelScope.launch(coroutineDispatcher) {
            // The launch returns at once. The loop writes whole seconds since the start, first
            // after one second and then every second until isRecording is false. For example,
            // started at epoch second 100, it shows 3 at second 103.
            val recordTimerStarted = Instant.now().epochSecond
            delay(1000)
            while (true) {
                screenModelFlow.update {
                    it.copy(recordingSeconds = (Instant.now().epochSecond - recordTimerStarted).toInt())
                }
                if (screenModel.value.isRecording) {
                    delay(1000)
                } else {
                    break
                }
            }
        }
    }

    /**
     * Function used to handle new requests when siren is started
     */
    suspend fun startSirenTimer() {
        logger.debug("startSirenTimer")
        viewModelScope.launch(coroutineDispatcher) {
            // sirenProgress is elapsed milliseconds divided by 10000, so 2500 ms gives 0.25 and
            // ten seconds gives 1.0. It keeps growing while the button stays ON and updates about
            // every 33 ms.
            val sirenStartTime = Instant.now().toEpochMilli()
            delay(33)

            while (true) {
                screenModelFlow.update {
                    it.copy(
                        sirenProgress = (Instant.now().toEpochMilli() - sirenStartTime) / 10000f,
                    )
                }
                if (screenModel.value.sirenButtonState == ToggleButtonState.ON) {
                    delay(33)
                } else {
                    break
                }
            }
        }
    }

    /**
     * Starts the wakeup on the IO dispatcher and returns the Deferred at once. startVideoStream
     * can then fetch the controller and start the stream while the request is in flight.
     */
    suspend fun wakeCamera(camera: Doorbell) = viewModelScope.async(coroutineDispatcher) {
        wakeUpCamera(camera)
    }

    /**
     * Function used to handle new requests when starting / stopping streaming
     */
    fun toggleStreamRecording(camera: Doorbell, desiredValue: Boolean? = null) {
        // if we are either given a desired value or pass the inverse of current value
        val desired = desiredValue ?: !screenModelFlow.value.isRecording
        // With no desiredValue and isRecording false, true is sent. The screen model is not
        // changed here.
        deviceOnlineHelper?.sendOndemandRecording(camera, desired)
    }

    /**
     * Function used to toggle the incoming sound of the stream
     */
    fun toggleIncomingSound(enable: Boolean) {
        if (enable) {
            doorbellAudioManager.showCurrentVolume()
        }
        streamController?.toggleIncomingSound(enable)
        logger.info("Setting incoming sound to :$enable")

        // The speaker and mic toggles share currentDisappearingIcon, so the icon shown comes from
        // whichever toggle ran last.
        val newDisappearingIcon = if (enable) {
            Icons.SPEAKER_ENABLED
        } else {
            Icons.SPEAKER_SLASH
        }

        screenModelFlow.update {
            it.copy(
                enableIncomingSound = enable,
                currentDisappearingIcon = newDisappearingIcon,
            )
        }
    }

    fun toggleOutgoingSound(enable: Boolean) {
        streamController?.toggleOutgoingSound(enable)
        // Mute the microphone unless the outgoing audio is on
        setMicrophoneMuted(!enable)
        logger.info("Setting outgoing sound to :$enable")

        val newDisappearingIcon = if (enable) {
            Icons.MIC
        } else {
            Icons.MIC_SLASH
        }

        screenModelFlow.update {
            it.copy(
                enableOutgoingSound = enable,
                currentDisappearingIcon = newDisappearingIcon,
            )
        }
    }

    /**
     * Orientation handlers
     */
    fun setLandscapeOrientation() {
        screenModelFlow.update {
            it.copy(isPortrait = false)
        }
    }

    fun setPortraitOrientation() {
        screenModelFlow.update {
            it.copy(isPortrait = true)
        }
    }

    fun setTouchZoomDisabled(disabled: Boolean) {
        screenModelFlow.update {
            it.copy(isTouchZoomDisabled = disabled)
        }
    }

    /**
     * Saves the snapshot to the gallery and keeps its uri in the screen model
     */
    private fun saveSnapshot(cameraSnapshotBitmap: Bitmap) {
        val fileUri = cameraSnapshotManager.saveSnapshotToGallery(cameraSnapshotBitmap)
        screenModelFlow.update {
            it.copy(lastSnapshotUri = fileUri)
        }
    }

    /**
     * Shows the time to the first frame when toasts are enabled
     */
    private fun showFirstFrameToast() {
        // Reached through ThreadUtil.runLaterOnMainThread, since a Toast must be shown from the
        // main thread.
        if (Prefs.getShowToast()) {
            Toast.makeText(getApplication(), "First frame: ${perfTrace?.totalTime}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Looks up the controller for the doorbell on the IO dispatcher. Only if it is STREAMING does
     * it take the stream over with this view model, end it and return true; otherwise it returns
     * false.
     */
    suspend fun endOtherStream(doorbell: Doorbell, context: Context): Boolean = withContext(coroutineDispatcher) {
        val session = getStreamController(doorbell, context)
        if (session != null && session.streamState == DoorbellStreamController.StreamState.STREAMING) {
            session.stealStream(this@CameraLiveStreamViewModel)
            session.endStream()
            true
        } else {
            false
        }
    }

    override fun onCleared() {
        logger.info("onCleared")

        // Rx subscriptions are disposed and the helper is dropped first, so lock updates and
        // device commands stop before the teardown.
        disposables.clear()
        deviceOnlineHelper = null

        // make sure the stream is stopped and resources freed
        stopVideoStream()
        // viewModelScope is already cancelled here, so the teardown runs in its own scope
        CoroutineScope(coroutineDispatcher).launch {
            streamController?.removeEventListener(this@CameraLiveStreamViewModel)
            streamController?.endStream()
        }
    }

    /**
     * Init is the starting value. The other two carry what the UI needs to launch authentication
     * or show a prompt for a pending lock command.
     */
    sealed class LockAuthState {
        object Init : LockAuthState()
        data class RequestLockAuth(val intent: Intent) : LockAuthState()
        data class AuthRequiredPrompt(val operation: AuthenticationOperation) : LockAuthState()
    }

    /**
     * Builds one line with the device maker and model, then the first matching transport of the
     * active network in the order Wi-Fi, cellular, VPN. The carrier name is added when it is not
     * empty, and the line is logged as an analytics attribute. Example: "Mnfctr: <maker> Mdl:
     * <model> Cellular Carrier: <name>".
     */
    fun reportIceFailure() {
        val sb = StringBuilder()
        sb.append("Mnfctr: ").append(Build.MANUFACTURER).append(" Mdl: ").append(Build.MODEL)
        getApplication<Application>().getSystemService(ConnectivityManager::class.java)?.let { connectivityManager ->
            connectivityManager.getActiveNetwork()?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let { networkCapabilities ->
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        sb.append(" WiFi")
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        sb.append(" Cellular")
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        sb.append(" VPN")
                    }
                }
            }
        }
        getApplication<Application>().getSystemService(TelephonyManager::class.java)?.let { telephonyManager ->
            if (telephonyManager.networkOperatorName.isNotEmpty()) {
                sb.append(" Carrier: ").append(telephonyManager.networkOperatorName)
            }
        }
        LunaEvent("Vulcan")
            .putCustomAttribute("ICE Failure", sb.toString()).logThis()
    }

    override fun onCustomStreamEvent(event: String?) {
        event?.let { str ->
            when (str) {
                "EVENT_CONNECTION_TIMEOUT" -> {
                    // A timeout during a rebuild is ignored. Otherwise it sets Error and prints
                    // the trace only in debug mode. Null and unknown events fall through
                    // untouched.
                    if (!rebuildingStream) {
                        logger.warn("Connection timed out!")
                        perfTrace?.onEvent("Connection timeout")
                        liveStreamState.update {
                            LiveStreamState.Error("Connection Timeout")
                        }

                        if (AppFeaturesModel.isDebugModeEnabled()) {
                            perfTrace?.printToLogcat()
                        }
                    }
                }
                "EVENT_ICE_FAILED" -> {
                    reportIceFailure()
                }
                "VIDEO_RENDERING" -> {
                    perfTrace?.onEvent("Rendering")
                    perfTrace?.printToLogcat()
                    // The first-frame toast is posted to the main thread because this callback can
                    // arrive on another thread.
                    ThreadUtil.runLaterOnMainThread {
                        showFirstFrameToast()
                    }
                }
                else -> {
                    // other events are ignored
                }
            }
        }
    }

    /**
     * Runs on every stream start. It loads the doorbell's lock, resets parked operations, fills
     * the lock fields, subscribes to remote status and stores the latch time in
     * LatchAnimationTimers. Without a lock it returns early and leaves the earlier lock fields of
     * the screen model as they were.
     */
    private suspend fun initLockLatchTimer(doorbell: Doorbell) {
        lock = lockRepository.lockFromDB(doorbell.lockId)
        val currentLock = lock ?: return

        pendingOperations.clear()
        screenModelFlow.update {
            it.copy(
                hasConnectedLock = doorbell.hasLock() && currentLock.hasRemoteConnect(),
                lock = currentLock,
                lockStatus = RemoteOperationManager.getCurrentStatus(currentLock)
            )
        }
        observeLockStatus(currentLock)

        val lltuc = LockLatchTimeUseCase(viewModelScope)
        val latchTime = try {
            lltuc.getLockLatchTime(currentLock)
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling the start coroutine is not swallowed
            // here.
            if (e is kotlinx.coroutines.CancellationException) throw e
            // The lock is out of reach or its reply is unreadable; the default latch time stays.
            logger.error("Could not read the latch time", e)
            return
        }
        LatchAnimationTimers.setLatchTime(currentLock.id, latchTime)
    }

    /**
     * EagleIndoor cameras count as awake without a request, and a doorbell without an id counts as
     * a failure. The TCP wakeup runs alongside a 500 ms timer that shows WakingUp only if the
     * reply is slower. The timer is cancelled once the reply arrives.
     */
    private suspend fun wakeUpCamera(doorbell: Doorbell): Boolean = coroutineScope {
        if (doorbell.cameraType == Doorbell.CameraType.EagleIndoor) return@coroutineScope true //We don't need to wake this guy up
        val id = doorbell.id ?: return@coroutineScope false

        perfTrace?.onEvent("send camera wakeup")

        logger.info("Dispatching a tcp wake up call to camera: $id")
        val st = Instant.now()
        val retVal = async { doorbellRepository.requestTCPWakeUp(id) }
        val job = launch {
            delay(500)
            liveStreamState.update {
                LiveStreamState.WakingUp
            }
        }

        val retVal2 = retVal.await()
        val dur = Duration.between(st, Instant.now())
        // Only wakeups over two whole seconds are logged. Duration.seconds truncates, so 2.9 s is
        // not logged but 3.0 s is.
        if (dur.seconds > 2L) {
            LunaEvent.log("CameraWakeupTime") {
                attribute("TimeForWakeUp", dur.toMillis())
            }
        }

        job.cancel()

        // A false reply fails the wakeup, and startVideoStream then sets Error.
        if (false == retVal2) {
            logger.warn("Backend failed to send wakeup to camera")
            return@coroutineScope false
        }

        perfTrace?.onEvent("camera awake")

        // Only WakingUp goes back to Connecting; any state set in the meantime, such as Connected
        // or Reconnecting, is kept.
        liveStreamState.update {
            if (it is LiveStreamState.WakingUp) {
                LiveStreamState.Connecting
            } else {
                it
            }
        }

        return@coroutineScope true
    }

    /**
     * Waits up to streamTimeout for a 'camera_standby' status. A null result ends quietly; any
     * other result restarts the stream.
     */
    private suspend fun awaitStandbyRestart(doorbell: Doorbell) {
        val standbyResult = deviceOnlineHelper?.waitForStatus("camera_standby", streamTimeout)
        standbyResult ?: return

        logger.warn("Camera went to standby while we were setting up call! trying restart stream.")

        restartStream(doorbell)
    }

    companion object {
        internal val logger = LoggerFactory.getLogger(CameraLiveStreamViewModel::class.java)

        /**
         * Shared by the start watchdog and the standby wait.
         */
        private val streamTimeout = 30.toDuration(DurationUnit.SECONDS)
    }
}
