/*
 * Drives playback of recorded video from the remote device attached to a lock, between a start and
 * end time read from the saved state. Start-up loads the lock on the IO dispatcher, starts a
 * 15-second timeout, and then collects the repository's MQTT and P2P flows. A successful MQTT
 * connection leads to a device wake-up, and a wake-up success with new P2P info leads to a P2P
 * playback connection. Player callbacks and P2P callbacks then move the UI state between loading,
 * playing, paused, done, error and out-of-video. Every outcome is written into one shared state
 * flow, and any error, completion or ready state cancels the pending timeout.
 */
package com.brabefen.luna.ui.videostreaming

import android.view.TextureView
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The injected dispatcher runs every coroutine this class launches itself, and the saved state
 * handle is read only once, during construction.
 */
@HiltViewModel
class VSPlayBackViewModel @Inject constructor(
    private val videoStreamingRepository: VideoStreamingRepository,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Assigned only in init, after a successful database lookup. wakeUpDevice and the
     * WakeUpDeviceSuccess branch read it, so they must not run before that assignment.
     */
    private lateinit var lock: Lock

    /*
     * XM will return this field same result as XM's device serial number.
     */
    private lateinit var remoteDeviceSN: String

    /**
     * Single source of UI state. Every change goes through update with copy, so each writer
     * changes only its own fields and leaves the others as they were.
     */
    private val uiStateFlow = MutableStateFlow(VSPlayBackUiState())
    val uiState: StateFlow<VSPlayBackUiState> = uiStateFlow.asStateFlow()

    /*
     * This is that app's lock id.
     */
    val lockId = savedStateHandle.get<String>("com.brabefen.lock_extras_key") ?: ""

    /**
     * Both default to 0 when absent. They are passed to connectP2P as decimal strings, so 1700
     * becomes "1700".
     */
    val startTime = savedStateHandle.get<Long>("vsStartTime") ?: 0L
    val endTime = savedStateHandle.get<Long>("vsEndTime") ?: 0L

    /**
     * Last P2P info used to start playback. It suppresses duplicate WakeUpDeviceSuccess events and
     * is cleared by onRetryOrReplay so a retry can reconnect with the same info.
     */
    private var lastP2pInfo: String? = null
    /**
     * Most recent MQTT event from the flow. onRetryOrReplay replays it when reconnecting MQTT does
     * not return true.
     */
    private var lastMqttEvent: XmMqttEvent? = null

    init {
        viewModelScope.launch(dispatcher) {
            uiStateFlow.update {
                it.copy(
                    isLoading = true
                )
            }
            // A missing lock ends start-up at once with the error view. In that case lock and
            // remoteDeviceSN stay uninitialized and no flow is collected.
            val find = lockRepository.lockFromDB(lockId)
            if (find == null) {
                LOG.error("lock is null, return error")
                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        isShowErrorView = true
                    )
                }
                return@launch
            }
            lock = find
            /*
             * XM will return this field same result as XM's device serial number.
             */
            remoteDeviceSN = lock.remoteDevice?.serialNumber ?: ""

            // The timeout starts before events are collected, so an early error cancels it.
            scheduleRetry()
            // Collection starts only after lock and remoteDeviceSN are assigned, so the flow
            // handlers can read both.
            startEventCollection()
        }
    }

    /*
     * Collects MQTT and P2P events; shows the error page if the lock has not been loaded.
     */
    fun startEventCollection() {
        // Covers callers that reach this method before init has assigned the fields, or after the
        // lookup found nothing.
        if (!this::lock.isInitialized || !this::remoteDeviceSN.isInitialized) {
            uiStateFlow.update {
                it.copy(
                    isLoading = false,
                    isShowErrorView = true
                )
            }
            return
        }

        // Each call launches two collectors in viewModelScope, and they are cancelled together
        // when the ViewModel is cleared.
        videoStreamingRepository
            .mqttResponseFlow
            .onEach { mqttState ->
                lastMqttEvent = mqttState
                // The event is stored before handling, so a later retry sees it even if handling
                // returns early.
                handleMqttState(mqttState)
            }
            .launchIn(viewModelScope)

        videoStreamingRepository
            .p2PStateFlow
            .onEach { iotCallbackData ->
                handleP2PState(iotCallbackData)
            }
            .launchIn(viewModelScope)
    }

    /**
     * At most one pending timeout is held here. Every success, error or finish path cancels it so
     * that it cannot overwrite the final state.
     */
    private var retryJob: Job? = null

    /**
     * Shows the error page if the video has not started playing within 15s.
     */
    fun scheduleRetry() {
        // Cancelling first means a new call restarts the full 15 seconds instead of running two
        // timers.
        retryJob?.cancel()
        retryJob =
            viewModelScope.launch(dispatcher) {
                // If nothing cancels the job within 15000 ms, the service is stopped and the error
                // view replaces whatever loading state was shown.
                delay(15000L)
                videoStreamingRepository.stopService()
                LOG.debug("retry error")

                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                        isShowErrorView = true,
                        isShowReplay = false
                    )
                }
            }
    }

    fun onVideoReady() {
        LOG.debug("player is ready")
    }

    /**
     * Toggles between playing and paused. Taps while not ready or after the video has finished do
     * nothing.
     */
    fun clickVideo() {
        viewModelScope.launch(dispatcher) {
            // The state is read once. The branches below compare against this snapshot, not the
            // live value.
            val playingState = uiStateFlow.value.isPlaying
            if (playingState == VSPlayBackState.VIDEO_NOT_READY) {
                LOG.debug("video not ready, ignore")
                return@launch
            }

            if (playingState == VSPlayBackState.VIDEO_DONE) {
                LOG.debug("video finished, ignore")
                return@launch
            }

            if (playingState == VSPlayBackState.VIDEO_PLAYING) {
                val pauseResult = videoStreamingRepository.pauseVideo()
                // A negative result counts as failure, and the UI state is left unchanged.
                if (pauseResult < 0) {
                    LOG.error("pause video failed.")
                    return@launch
                }

                LOG.debug("pause video successfully")

                // While paused, the pause icon stays visible until the next resume.
                uiStateFlow.update {
                    it.copy(
                        isPlaying = VSPlayBackState.VIDEO_PAUSE,
                        isShowPauseIcon = true,
                        isShowPlayIcon = false
                    )
                }

                return@launch
            }

            if (playingState == VSPlayBackState.VIDEO_PAUSE) {
                val pauseResult = videoStreamingRepository.resumeVideo()
                if (pauseResult < 0) {
                    LOG.error("resume video failed.")
                    return@launch
                }

                LOG.debug("resume video successfully")
                uiStateFlow.update {
                    it.copy(
                        isPlaying = VSPlayBackState.VIDEO_PLAYING,
                        isShowPauseIcon = false,
                        isShowPlayIcon = true
                    )
                }
                /*
                 * Delay 2s to hide image.
                 */
                delay(2000)

                // Only the play icon is hidden here. If another tap pauses within the 2 seconds,
                // this still clears isShowPlayIcon, which the pause path has already set to false.
                uiStateFlow.update {
                    it.copy(
                        isShowPlayIcon = false
                    )
                }
            }
        }
    }

    /**
     * Receives player status codes through the callback registered in initVideoPlayer. Every other
     * code is only logged.
     */
    private fun onVideoStatusChange(playerState: Int) {
        LOG.debug("video status is $playerState")
        // 3 means the player is ready
        if (playerState == 3) {
            // Playback has actually started, so the 15-second timeout must not fire afterwards.
            retryJob?.cancel()

            uiStateFlow.update {
                it.copy(
                    isLoading = false,
                    isPlaying = VSPlayBackState.VIDEO_PLAYING
                )
            }
        }
    }

    /**
     * Returns true and stores the value only when it differs from the last one. For example, "a"
     * then "a" then "b" gives true, false, true, and after a reset to null the next value gives
     * true.
     */
    private fun updateP2pInfoIfChanged(xp2pInfo: String): Boolean {
        if (lastP2pInfo != xp2pInfo) {
            lastP2pInfo = xp2pInfo
            return true
        }
        return false
    }

    /*
     * Wakes up the remote device with the lock's P2P info; shows the error page if the lock has none.
     */
    internal fun wakeUpDevice() {
        // Needs lock to be initialized. This method is reached from ConnectedMQTT events and from
        // retries.
        val p2PInfoResponse = lock.p2PInfoResponse
        if (p2PInfoResponse == null) {
            LOG.error("lock hasn't p2p info")
            retryJob?.cancel()
            uiStateFlow.update {
                it.copy(
                    isLoading = false,
                    isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                    isShowErrorView = true
                )
            }
        } else {
            // The result arrives later as a WakeUpDeviceSuccess, WakeUpDeviceFailed or
            // DeviceOffline event on the MQTT flow.
            videoStreamingRepository.wakeUpDevice(
                WakeUpDeviceMode.WAKE_UP_PLAY_BACK,
                remoteDeviceSN,
                productId = p2PInfoResponse.info.productId,
                p2pName = p2PInfoResponse.info.p2pName,
                p2pProduct = p2PInfoResponse.info.p2pProduct,
                wakeKey = p2PInfoResponse.info.wakeKey
            )
        }
    }

    @VisibleForTesting
    suspend fun handleMqttState(currentMqttState: XmMqttEvent?, isRetry: Boolean = false) {
        when (currentMqttState) {
            is XmMqttEvent.ConfigError, is XmMqttEvent.KeySecretError, is XmMqttEvent.DisconnectMQTT, is XmMqttEvent.StopMQTT -> {
                // On retry, a broken MQTT state leads to a new connection attempt and nothing
                // else. Only the running 15-second timeout can then show an error.
                if (isRetry) {
                    // Do not show error, retry connect MQTT again since current state is broken
                    videoStreamingRepository.connectMQTT()
                } else {
                    LOG.error("mqtt error, show error page")
                    retryJob?.cancel()
                    uiStateFlow.update {
                        it.copy(
                            isLoading = false,
                            isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                            isShowErrorView = true
                        )
                    }
                }
            }

            is XmMqttEvent.WakeUpDeviceFailed -> {
                if (isRetry) {
                    wakeUpDevice()
                } else {
                    // Outside a retry, failures that report another device's serial number are
                    // ignored.
                    if (currentMqttState.xmSerialNumber == remoteDeviceSN) {
                        LOG.error("wake up device failed, show error page")
                        retryJob?.cancel()
                        uiStateFlow.update {
                            it.copy(
                                isLoading = false,
                                isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                                isShowErrorView = true
                            )
                        }
                    }
                }
            }

            is XmMqttEvent.DeviceOffline -> {
                if (isRetry) {
                    wakeUpDevice()
                } else {
                    if (currentMqttState.xmSerialNumber == remoteDeviceSN) {
                        LOG.error("device offline, show error page")
                        retryJob?.cancel()
                        uiStateFlow.update {
                            it.copy(
                                isLoading = false,
                                isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                                isShowErrorView = true
                            )
                        }
                    }
                }
            }

            is XmMqttEvent.ConnectedMQTT -> wakeUpDevice()

            // Here will receive a P2P info, will play video.
            is XmMqttEvent.WakeUpDeviceSuccess -> {
                // Once the error view is shown, late wake-up successes are dropped until
                // onRetryOrReplay clears the flag.
                if (uiStateFlow.value.isShowErrorView) {
                    LOG.error("has already show error, return directly")
                    return
                }

                // Only new P2P info opens a connection, so repeated success events do not
                // reconnect.
                if (updateP2pInfoIfChanged(currentMqttState.xp2pInfo)) {
                    LOG.debug("get p2p info, start play back")

                    val play = IotPlay.START_PLAY_BACK
                    // An empty password is sent when the lock carries no P2P info.
                    val p2pPassword = lock.p2PInfoResponse?.info?.p2pPassword ?: ""
                    videoStreamingRepository.connectP2P(
                        play,
                        currentMqttState.xp2pInfo,
                        currentMqttState.p2pName,
                        currentMqttState.p2pProduct,
                        remoteDeviceSN,
                        p2pPassword,
                        startTime.toString(),
                        endTime.toString()
                    )
                } else {
                    LOG.debug("same p2p info, ignore")
                }
            }

            else -> {
                LOG.debug("ignore event {}", currentMqttState)
            }
        }
    }

    @VisibleForTesting
    fun handleP2PState(iotCallbackData: IotCallbackData) {
        // The disconnect and finish branches are checked first. The error field is then checked
        // independently, so one callback can update the state twice.
        if (iotCallbackData.isDisconnect) {
            // A disconnect after playback has finished or run out of video keeps that screen
            // instead of replacing it with the error view.
            if (uiStateFlow.value.isShowReplay || uiStateFlow.value.isShowOutOfVideo) {
                LOG.error("has already shown replay or out of video, ignore")
                return
            }

            LOG.error("show error page")

            retryJob?.cancel()
            videoStreamingRepository.stopService()
            uiStateFlow.update {
                it.copy(
                    isLoading = false,
                    isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                    isShowErrorView = true
                )
            }
        } else if (iotCallbackData.finishPlayBack) {
            // A finish signal does not override an error or out-of-video screen that is already
            // shown.
            if (uiStateFlow.value.isShowErrorView || uiStateFlow.value.isShowOutOfVideo) {
                LOG.error("has already shown error or out of video, ignore")
                return
            }

            LOG.debug("play finished. show replay button")

            retryJob?.cancel()
            videoStreamingRepository.stopService()
            uiStateFlow.update {
                it.copy(
                    isLoading = false,
                    isPlaying = VSPlayBackState.VIDEO_DONE,
                    isShowReplay = true
                )
            }
        }

        // Any other error value, including none, leaves the state as the branches above set it.
        when (iotCallbackData.error) {
            IotCallbackError.P2P_INIT_ERROR, IotCallbackError.PLAY_BACK_ERROR, IotCallbackError.P2P_AUTH_FAILED -> {
                LOG.error("show error view")
                retryJob?.cancel()
                videoStreamingRepository.stopService()

                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                        isShowErrorView = true
                    )
                }
            }

            // Shows the out-of-video view instead of the error view. Later disconnects are then
            // ignored by the check above.
            IotCallbackError.PLAY_BACK_LOCK_NO_VIDEO -> {
                LOG.error("show out of twenty videos view")
                retryJob?.cancel()
                videoStreamingRepository.stopService()

                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                        isShowOutOfVideo = true
                    )
                }
            }

            else -> {
                // ignore
            }
        }
    }

    /**
     * Registers the ready, status and destroy callbacks with the player. Status codes then reach
     * onVideoStatusChange, and destruction releases the video.
     */
    fun initVideoPlayer(textureView: TextureView) {
        videoStreamingRepository.initVideoPlayer(
            textureView,
            ::onVideoReady,
            ::onVideoStatusChange,
            ::onVideoDestroy
        )
    }

    /**
     * Called by the player when it is destroyed, so the video resources are released with the
     * view.
     */
    private fun onVideoDestroy() {
        videoStreamingRepository.releaseVideo()
    }

    /**
     * Releases the video before the ViewModel scope is cancelled.
     */
    override fun onCleared() {
        videoStreamingRepository.releaseVideo()
        super.onCleared()
    }

    /**
     * Handles both retry after an error and replay after completion. It resets the UI to loading
     * and starts a new timeout before reconnecting.
     */
    fun onRetryOrReplay() {
        /*
         * If app receive same p2p info, the app will ignore it.
         */
        lastP2pInfo = null

        /*
         * Retry 15s.
         */
        scheduleRetry()

        // Clearing isShowErrorView and isShowReplay lets the guards in the handlers accept new
        // events again.
        viewModelScope.launch(dispatcher) {
            uiStateFlow.update {
                it.copy(
                    isLoading = true,
                    isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                    isShowPauseIcon = false,
                    isShowPlayIcon = false,
                    isShowErrorView = false,
                    isShowReplay = false
                )
            }
            // Any result other than true is treated as failure.
            val result = videoStreamingRepository.connectMQTT()
            // On success continue as ConnectedMQTT, otherwise handle the last MQTT event again
            val retry =
                if (result == true) {
                    XmMqttEvent.ConnectedMQTT
                } else {
                    // If no MQTT event has been received yet, this is null. handleMqttState then
                    // only logs it, and the timeout decides the outcome.
                    lastMqttEvent
                }
            handleMqttState(retry, true)
        }
    }

    /*
     * 1. Show error screen.
     * 2. Cancel job.
     * 3. Close P2P and video.
     */
    fun stopPlayBack() {
        // The timeout is cancelled even when the call is ignored below, so it cannot fire after
        // the screen stops.
        retryJob?.cancel()

        // If a final screen is already shown, the service has already been stopped by the path
        // that showed it, so nothing more is done.
        if (uiStateFlow.value.isShowReplay || uiStateFlow.value.isShowOutOfVideo || uiStateFlow.value.isShowErrorView) {
            LOG.debug("ignore, don't need handle app is onStop()")
            return
        }

        LOG.debug("stop playing back, show error screen")

        videoStreamingRepository.stopService()
        uiStateFlow.update {
            it.copy(
                isLoading = false,
                isPlaying = VSPlayBackState.VIDEO_NOT_READY,
                isShowErrorView = true
            )
        }
    }

    companion object {
        /**
         * The logger is named after the class's simple name.
         */
        private val LOG: Logger = LoggerFactory.getLogger(VSPlayBackViewModel::class.java.simpleName)
    }
}
