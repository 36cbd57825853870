/*
 * Runs a live video stream to a lock's remote device next to remote lock control, and publishes
 * everything the screen needs through one VideoStreamUiState flow. Construction loads the lock
 * from the database and starts a 15-second watchdog. initVideoStream then subscribes to the
 * repository's MQTT and P2P flows: an MQTT connection leads to a device wake-up, a wake-up success
 * leads to a P2P connect, and a P2P callback leads to startLive. A player status of 3 marks the
 * stream as live, cancels the watchdog and starts a per-second elapsed counter. Lock operations go
 * through a SeamlessController built with the listener from getLockOperationListener, whose
 * onEvent feeds lock and door state back into the UI state.
 */
package com.brabefen.luna.ui.videostreaming

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.view.TextureView
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.proto.DoorState
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.Injector
import com.brabefen.luna.Luna
import com.brabefen.luna.R
import com.brabefen.luna.analytics.videostreaming.LogLockDeviceInfo
import com.brabefen.luna.analytics.videostreaming.VideoStreamingAnalytic
import com.brabefen.luna.analytics.videostreaming.model.EventId
import com.brabefen.luna.analytics.videostreaming.model.VideoStreamingPageTracking
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.capability.Message
import com.brabefen.luna.model.capability.VoicePitch
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.system.authentication.PendingAuthenticationOperation
import com.brabefen.luna.ui.main.house.lock.LockOperationListener
import com.brabefen.luna.ui.main.house.lock.SeamlessController
import com.brabefen.luna.ui.settings.dualLock.model.ConnectionStatus
import com.brabefen.luna.utils.NetworkConnectionListener
import com.quabevan.error.BrabeFenOperationException
import com.pelnetro.design.theme.Icons
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.EnumSet
import java.util.Locale
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.timer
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

@HiltViewModel
class VideoStreamViewModel @Inject constructor(
    private val videoStreamingRepository: VideoStreamingRepository,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    internal val networkConnectionListener: NetworkConnectionListener,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Single source of UI state. Every change goes through update with copy, so writers on the IO
     * dispatcher, the main thread and the timer thread each apply their change to the latest
     * value.
     */
    internal val _uiState = MutableStateFlow(VideoStreamUiState())
    /**
     * Read from SavedStateHandle at construction; a missing value throws, so the view model cannot
     * be created without a lock ID.
     */
    private val lockId: String = savedStateHandle.get<String>("com.brabefen.lock_extras_key") ?:
    throw IllegalArgumentException("missing lockId")

    val uiState: StateFlow<VideoStreamUiState> = _uiState.asStateFlow()

    /**
     * Per-second elapsed-time timer started by startCalculateLivingTime. Every path that resets
     * timeLiving to -1 cancels it first.
     */
    private var livingTimer: Timer? = null
    /**
     * Watchdog from scheduleStopIfNotLiving. It is cancelled when player status 3 arrives, when
     * the lock is missing from the database, or by stopVideoStreaming.
     */
    private var livingCheckJob: Job? = null
    /**
     * Kept so that stopVideoStreaming and the watchdog can cancel a pending finish.
     */
    private var finishBannerJob: Job? = null
    /**
     * Xp2p info of the last P2P connect. isNewP2PInfo compares against it, so a repeated
     * WakeUpDeviceSuccess with the same info does not reconnect. initVideoStream and
     * retryInitVideoStream reset it to null.
     */
    private var lastXp2pInfo: String? = null
    @VisibleForTesting
    var quickMessage: List<Message>? = null
    /**
     * Always the en-US list; used only to look up the text logged to analytics in setQuickReply.
     */
    private var quickReplyOptions: List<Message>? = null

    @VisibleForTesting
    var voiceChangerPitches: List<VoicePitch>? = null
    /**
     * The en-US pitch list, used only for the voice name logged in setVoiceChangerPitch.
     */
    private var voiceChangerPitchOptions: List<VoicePitch>? = null

    /**
     * Assigned by initLock on the IO dispatcher. wakeUpDeviceForLive and initVideoStream check
     * isInitialized before reading it.
     */
    private lateinit var lock: Lock
    /**
     * Created in initLock once the lock is loaded and null before that, so every call on it is
     * null-safe.
     */
    internal var seamlessController: SeamlessController? = null
    private var lockOperationListener: LockOperationListener? = null
    /**
     * Most recent MQTT event. When connectMQTT does not return true, retryInitVideoStream replays
     * it with isRetry true.
     */
    private var lastMqttEvent: XmMqttEvent? = null

    /**
     * Makes sure the connecting-duration analytic is closed only once. The first lock event that
     * falls in lockedStatuses or failedStatuses closes it.
     */
    private var remoteEventSeen = false
    /**
     * Stays true until the player first reports status 3. It decides whether a P2P disconnect
     * shows the error view or triggers a reconnect.
     */
    private var firstLoad: Boolean = true
    /**
     * Serial of the lock's remote device, set in initVideoStream. MQTT failure events carrying
     * another serial are ignored.
     */
    private var xmSerialNumber = ""
    /**
     * Product ID captured at each wake-up and sent with quick replies.
     */
    private var productId = ""
    /**
     * Guards the connecting-duration start event, so repeated initLock calls log it only once.
     */
    private var lockConnectingDurationPending = true

    /**
     * The order matters. The loading state is published first, then the lock load starts, then the
     * watchdog. The watchdog therefore runs from construction and shows the error view if no video
     * arrives in time.
     */
    init {
        videoStreamingRepository.setLog(AppFeaturesModel.isDebugModeEnabled())
        _uiState.update {
            it.copy(
                isLoading = true,
                items = getMenuItems(false)
            )
        }
        initLock()
        scheduleStopIfNotLiving()
    }

    /**
     * Reacts to one MQTT event. With isRetry false it is called from mqttResponseFlow: it connects
     * only on ConnectedMQTT and WakeUpDeviceSuccess, and otherwise logs or shows the error view.
     * With isRetry true it is called from retryInitVideoStream and recovers actively: it
     * reconnects MQTT for null, disconnected, stopped and error states, and wakes the device again
     * after a failed wake-up or an offline report. For example, a replayed DeviceOffline with
     * isRetry true calls wakeUpDeviceForLive instead of showing the error.
     */
    private suspend fun handleMqttState(currentMqttState: XmMqttEvent?, isRetry: Boolean = false) {
        if (currentMqttState == null) {
            if (isRetry) {
                logger.error("current mqtt state is null, should connect MQTT")
                videoStreamingRepository.connectMQTT()
            } else {
                logger.error("current mqtt state is null")
            }
        } else if (currentMqttState is XmMqttEvent.WakeUpDeviceSuccess) {
            // Three guards come before connecting: an error already shown, a stream already live,
            // and info equal to the last connect. isNewP2PInfo stores the info as a side effect,
            // so checking it last means the info is stored only when a connect follows.
            if (_uiState.value.isShowErrorView) {
                logger.debug("video streaming has already show error, return directly")
            } else if (videoStreamingRepository.isLiving()) {
                logger.debug("is living, return directly")
            } else if (isNewP2PInfo(currentMqttState.xp2pInfo)) {
                logger.debug("connect device to watch living")
                videoStreamingRepository.connectP2P(
                    IotPlay.START_LIVE,
                    currentMqttState.xp2pInfo,
                    currentMqttState.p2pName,
                    currentMqttState.p2pProduct,
                    xmSerialNumber,
                    lock.p2PInfoResponse?.info?.p2pPassword ?: ""
                )
            } else {
                logger.debug("same p2p info, ignore")
            }
        } else if (currentMqttState is XmMqttEvent.ConnectedMQTT) {
            logger.debug("connect success and wake up device")
            // A fresh MQTT connection triggers the wake-up; its outcome comes back here as a later
            // event.
            wakeUpDeviceForLive()
        } else if (currentMqttState is XmMqttEvent.DisconnectMQTT) {
            if (isRetry) {
                videoStreamingRepository.connectMQTT()
            } else {
                logger.debug("Mqtt is disconnect. Wait time out and retry.")
            }
        } else if (currentMqttState is XmMqttEvent.StopMQTT) {
            if (isRetry) {
                videoStreamingRepository.connectMQTT()
            } else {
                logger.debug("Mqtt is stopped. Wait time out and retry.")
            }
        } else if (currentMqttState is XmMqttEvent.ConfigError) {
            if (isRetry) {
                videoStreamingRepository.connectMQTT()
            } else {
                logger.error("maybe network error, maybe should retry")
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isShowErrorView = true
                    )
                }
            }
        } else if (currentMqttState is XmMqttEvent.KeySecretError) {
            if (isRetry) {
                videoStreamingRepository.connectMQTT()
            } else {
                logger.error("key or secret is error, should call api to get latest info")
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isShowErrorView = true
                    )
                }
            }
        } else if (currentMqttState is XmMqttEvent.WakeUpDeviceFailed) {
            if (isRetry) {
                wakeUpDeviceForLive()
            } else if (currentMqttState.xmSerialNumber == xmSerialNumber) {
                logger.error("wakeup device failed, maybe should retry")
                // The elapsed-time timer is cancelled before timeLiving is set to -1, so the timer
                // thread cannot overwrite the reset.
                livingTimer?.cancel()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isShowErrorView = true,
                        timeLiving = -1,
                        showUserLivingTooLong = false
                    )
                }
            }
        } else if (currentMqttState is XmMqttEvent.DeviceOffline) {
            if (isRetry) {
                wakeUpDeviceForLive()
            } else if (currentMqttState.xmSerialNumber == xmSerialNumber) {
                logger.error("device is offline")
                livingTimer?.cancel()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isShowErrorView = true,
                        timeLiving = -1,
                        showUserLivingTooLong = false
                    )
                }
            }
        } else {
            logger.debug("needn't handle the event {}", currentMqttState)
        }
    }

    /**
     * Loads the lock on the IO dispatcher. It then logs device info, starts the
     * connecting-duration analytic once, builds the listener and the SeamlessController, and
     * publishes the lock. The listener is built first because the factory receives it. A missing
     * lock cancels the watchdog and shows the error view directly.
     */
    private fun initLock() {
        viewModelScope.launch(dispatcher) {
            lockRepository.lockFromDB(lockId)?.let {
                VideoStreamingAnalytic.logSetDeviceInfo(LogLockDeviceInfo(it.serial, it.name))
                lock = it
                if (lockConnectingDurationPending) {
                    lockConnectingDurationPending = false
                    VideoStreamingAnalytic.logVideoStreamingPageStart(
                        VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                        EventId.VIDEO_STREAMING_LOCK_CONNECTING_DURATION
                    )
                }

                lockOperationListener = getLockOperationListener()

                seamlessController = Injector.appEntryPoint.seamlessControllerFactory().create(
                    lock,
                    lockOperationListener,
                    null
                )

                seamlessController?.updateWithChosenLock(lock)

                _uiState.update {
                    it.copy(
                        lock = lock
                    )
                }
            } ?: run {
                // The watchdog is cancelled because the error view is already set here.
                livingCheckJob?.cancel()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isShowErrorView = true
                    )
                }
            }
        }
    }

    // Shows the error view when the stream has not started within 15 seconds
    private fun scheduleStopIfNotLiving() {
        // Cancelling first keeps at most one watchdog alive when retries or reconnects call this
        // again.
        livingCheckJob?.cancel()
        livingCheckJob = viewModelScope.launch(dispatcher) {
            // DELAY_TIME is 5000 ms, so this waits 15000 ms. Only cancellation, for example by
            // player status 3, prevents the stop.
            delay(DELAY_TIME * 3)
            logger.debug("can't living, stop service")
            videoStreamingRepository.stopService()
            livingTimer?.cancel()
            finishBannerJob?.cancel()
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isReconnecting = false,
                    isShowErrorView = true,
                    timeLiving = -1,
                    showUserLivingTooLong = false
                )
            }
        }
    }

    /**
     * Passed to the player as its ready callback; it only logs.
     */
    fun onVideoReady() {
        logger.debug("player is ready")
    }

    /**
     * Sends a live-mode wake-up for this lock's serial using the P2P info stored on the lock;
     * handleMqttState deals with the resulting success, failure or offline events. Without a
     * loaded lock or P2P info, it shows the error view instead.
     */
    private fun wakeUpDeviceForLive() {
        if (::lock.isInitialized && lock.p2PInfoResponse != null) {
            // Stored for sendQuickReply, which sends it with each reply.
            productId = lock.p2PInfoResponse!!.info.productId
            videoStreamingRepository.wakeUpDevice(
                wakeUpDeviceMode = WakeUpDeviceMode.WAKE_UP_LIVE,
                serialNumber = xmSerialNumber,
                productId = lock.p2PInfoResponse!!.info.productId,
                p2pName = lock.p2PInfoResponse!!.info.p2pName,
                p2pProduct = lock.p2PInfoResponse!!.info.p2pProduct,
                wakeKey = lock.p2PInfoResponse!!.info.wakeKey
            )
        } else {
            logger.error("hasn't p2p info, show error view")
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isReconnecting = false,
                    isShowErrorView = true
                )
            }
        }
    }

    /**
     * Handles one P2P callback. The three checks are independent ifs, so a single callback can
     * report a disconnect and also carry shouldStartLive or an error.
     */
    private suspend fun handleP2PState(iotCallbackData: IotCallbackData) {
        if (iotCallbackData.isDisconnect) {
            // Before the first live frame, a disconnect is final. After it, the device is woken
            // again, the reconnecting state is shown and a fresh watchdog starts.
            if (firstLoad) {
                logger.debug("first load and show error page")
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isReconnecting = false,
                        isShowErrorView = true
                    )
                }
            } else {
                logger.debug("not first load and retry 15s")
                if (lock.p2PInfoResponse != null) {
                    productId = lock.p2PInfoResponse!!.info.productId
                    videoStreamingRepository.wakeUpDevice(
                        wakeUpDeviceMode = WakeUpDeviceMode.WAKE_UP_LIVE,
                        serialNumber = xmSerialNumber,
                        productId = lock.p2PInfoResponse!!.info.productId,
                        p2pName = lock.p2PInfoResponse!!.info.p2pName,
                        p2pProduct = lock.p2PInfoResponse!!.info.p2pProduct,
                        wakeKey = lock.p2PInfoResponse!!.info.wakeKey
                    )
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isReconnecting = true
                        )
                    }
                    // The new watchdog replaces the old one, giving the reconnect 15 seconds to
                    // reach player status 3.
                    scheduleStopIfNotLiving()
                } else {
                    logger.error("hasn't p2p info, show error view")
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isReconnecting = false,
                            isShowErrorView = true
                        )
                    }
                }
            }
        }
        if (iotCallbackData.shouldStartLive) {
            // A startLive result of zero or below counts as failure. The channel check below runs
            // in both cases.
            if (videoStreamingRepository.startLive() <= 0) {
                logger.error("start live fail, show error view")
                livingTimer?.cancel()
                videoStreamingRepository.stopService()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isReconnecting = false,
                        isShowErrorView = true,
                        timeLiving = -1,
                        showUserLivingTooLong = false
                    )
                }
            } else {
                logger.debug("start live successful")
            }

            logger.debug("check channel")
            val channel = videoStreamingRepository.checkVsChannelStatus(CheckChannelType.LIVING)
            // CONNECT_TOO_MUCH stops the service and raises the maximum-device popup rather than
            // the error view.
            if (channel == ChannelStatus.CONNECT_TOO_MUCH) {
                logger.debug("show maximum device error popup")
                videoStreamingRepository.stopService()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = ErrorType.MAXIMUM_DEVICE_ERROR
                    )
                }
            }
        }
        // These three errors end the stream the same way as a failed startLive, except that the
        // service is not stopped here.
        if (iotCallbackData.error == IotCallbackError.PLAY_LIVING_ERROR ||
            iotCallbackData.error == IotCallbackError.P2P_INIT_ERROR ||
            iotCallbackData.error == IotCallbackError.P2P_AUTH_FAILED
        ) {
            logger.debug("show error view")
            livingTimer?.cancel()
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isReconnecting = false,
                    isShowErrorView = true,
                    timeLiving = -1,
                    showUserLivingTooLong = false
                )
            }
        }
    }

    /**
     * Hands the player this view model's callbacks. Status changes drive the live state, and the
     * destroy callback releases the video.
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
     * If the lock is not loaded yet, this only starts another load and returns, so the flow
     * subscriptions happen only on a call made after the lock is set. With the lock loaded, it
     * resolves the locale lists, reads the serial, clears lastXp2pInfo and starts collecting MQTT
     * and P2P events in viewModelScope.
     */
    fun initVideoStream() {
        if (!::lock.isInitialized) {
            initLock()
        } else {
            val capabilities = lock.capabilities
            // A locale match wins, then en-US. With a default locale of fr-FR, an entry tagged
            // fr-FR is used; without one the en-US list is used; if neither exists the result is
            // null.
            quickMessage = capabilities?.quickMessage?.firstOrNull { it.languageCode == currentLocaleCode() }?.quickMessages
                ?: capabilities?.quickMessage?.firstOrNull { it.languageCode == "en-US" }?.quickMessages

            voiceChangerPitches = capabilities?.voiceChangerPitch?.firstOrNull { it.languageCode == currentLocaleCode() }?.voiceChangerPitches
                ?: capabilities?.voiceChangerPitch?.firstOrNull { it.languageCode == "en-US" }?.voiceChangerPitches

            quickReplyOptions = capabilities?.quickMessage?.firstOrNull { it.languageCode == "en-US" }?.quickMessages
            voiceChangerPitchOptions = capabilities?.voiceChangerPitch?.firstOrNull { it.languageCode == "en-US" }?.voiceChangerPitches

            // Only a found pitch list is published; null leaves the existing voiceChangerPitchList
            // in place.
            voiceChangerPitches?.let { pitches ->
                _uiState.update {
                    it.copy(
                        voiceChangerPitchList = pitches
                    )
                }
            }

            // A lock without a remote device yields an empty serial.
            xmSerialNumber = lock.remoteDevice?.serialNumber ?: ""
            lastXp2pInfo = null
            // Collected on viewModelScope, whose default dispatcher is Dispatchers.Main.immediate.
            // Each event is stored before it is handled, so a later retry can replay it.
            videoStreamingRepository.mqttResponseFlow
                .onEach {
                    lastMqttEvent = it
                    handleMqttState(it, false)
                }.launchIn(viewModelScope)

            // observe p2p state
            videoStreamingRepository.p2PStateFlow
                .onEach {
                    handleP2PState(it)
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Routes a microphone toggle. The condition reduces to "talking and not a retry", so turning
     * the microphone off skips the channel check. Starting it, or any retry, first checks the
     * voice channel, and only SUCCESS reaches updateTalkState.
     */
    @VisibleForTesting
    fun checkMicrophone(isRetry: Boolean = false, logClick: Boolean = false) {
        viewModelScope.launch(dispatcher) {
            if (_uiState.value.isTalking && (!_uiState.value.isTalking || !isRetry)) {
                updateTalkState(isRetry)
            } else {
                // The loading dialog stays up until updateTalkState or the error branch clears it.
                _uiState.update { it.copy(isLoadingDialog = true) }
                when (
                    val channelStatus = videoStreamingRepository.checkVsChannelStatus(
                        CheckChannelType.VOICE
                    )
                ) {
                    ChannelStatus.SUCCESS -> {
                        updateTalkState(isRetry)
                    }
                    else -> {
                        // Any status other than SUCCESS, including null, shows the microphone
                        // error. The menu is rebuilt so the mic item matches the repository.
                        logger.error("check voice channel error: ${channelStatus?.status}")
                        _uiState.update {
                            it.copy(
                                isLoadingDialog = false,
                                error = ErrorType.MIC_PHONE_ERROR,
                                items = getMenuItems()
                            )
                        }
                    }
                }
            }
            // Logged after the change, so the analytic carries the talking state that resulted
            // from it.
            if (logClick) {
                VideoStreamingAnalytic.logEventButtonClicked(
                    EventId.VIDEO_STREAMING_CLICK_MIC,
                    videoStreamingRepository.isTalking()
                )
            }
        }
    }

    /**
     * Maps a menu index, compared against MenuIndex values, to an action. Any other index does
     * nothing.
     */
    fun clickMenuItem(index: Int) {
        when (index) {
            MenuIndex.MENU_UNLOCK.index -> {
                VideoStreamingAnalytic.logEventButtonClicked(
                    EventId.VIDEO_STREAMING_CLICK_LOCK
                )

                // The lock entry only opens the popup; the lock operation itself starts from
                // operateLock.
                _uiState.update {
                    it.copy(isShowMenuPopup = true)
                }
            }
            MenuIndex.MENU_MIC_PHONE.index -> { checkMicrophone(false, true) }
            MenuIndex.MENU_VOICE_CHANGER.index -> {
                VideoStreamingAnalytic.logEventButtonClicked(
                    EventId.VIDEO_STREAMING_CLICK_VOICE
                )
                loadVoiceChangerPitches()
            }
            MenuIndex.MENU_QUICK_REPLY.index -> {
                VideoStreamingAnalytic.logEventButtonClicked(
                    EventId.VIDEO_STREAMING_CLICK_REPLY
                )
                loadQuickMessages()
            }
        }
    }

    /**
     * Built as language plus country, for example en-US. A locale with no country gives a code
     * such as fr-, which only matches an entry tagged the same way.
     */
    fun currentLocaleCode(): String {
        return Locale.getDefault().language + "-" + Locale.getDefault().country
    }

    /**
     * Shows the cached quick messages. Null means initVideoStream has not resolved them, or the
     * lock has none for the locale or en-US; in that case the operation error is shown. An empty
     * list still opens the popup.
     */
    fun loadQuickMessages() {
        viewModelScope.launch(dispatcher) {
            _uiState.update { it.copy(isLoadingDialog = true) }
            if (quickMessage != null) {
                _uiState.update {
                    it.copy(
                        isLoadingDialog = false,
                        quickMessageList = quickMessage.orEmpty(),
                        isShowMenuPopup = true
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        isLoadingDialog = false,
                        error = ErrorType.OPERATION_ERROR
                    )
                }
            }
        }
    }

    /**
     * Same flow as loadQuickMessages, applied to the voice pitch list.
     */
    fun loadVoiceChangerPitches() {
        viewModelScope.launch(dispatcher) {
            _uiState.update { it.copy(isLoadingDialog = true) }
            if (voiceChangerPitches != null) {
                _uiState.update {
                    it.copy(
                        isLoadingDialog = false,
                        voiceChangerPitchList = voiceChangerPitches.orEmpty(),
                        isShowMenuPopup = true
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        isLoadingDialog = false,
                        error = ErrorType.OPERATION_ERROR
                    )
                }
            }
        }
    }

    /**
     * Reconciles the microphone with the UI's previous isTalking. Without a retry it toggles:
     * talking stops, silent starts. With a retry it re-applies the UI value to the repository:
     * talking starts again, silent stops. Each branch checks the repository afterwards and sets
     * the operation error if the change did not take. Example: UI false, isRetry false, startTalk
     * succeeds, so the state becomes true with the mic-on item.
     */
    fun updateTalkState(isRetry: Boolean) {
        if (_uiState.value.isTalking) {
            if (isRetry) {
                videoStreamingRepository.startTalk()
                if (!videoStreamingRepository.isTalking()) {
                    logger.error("start talk failed.")
                    _uiState.update { it.copy(error = ErrorType.OPERATION_ERROR) }
                }
            } else {
                if (videoStreamingRepository.isTalking()) {
                    videoStreamingRepository.stopTalk()
                }
                if (videoStreamingRepository.isTalking()) {
                    logger.error("stop talk failed.")
                    _uiState.update { it.copy(error = ErrorType.OPERATION_ERROR) }
                }
            }
        } else {
            if (isRetry) {
                videoStreamingRepository.stopTalk()
                if (videoStreamingRepository.isTalking()) {
                    logger.error("stop talk failed.")
                    _uiState.update { it.copy(error = ErrorType.OPERATION_ERROR) }
                }
            } else {
                if (!videoStreamingRepository.isTalking()) {
                    val startTalkResult = videoStreamingRepository.startTalk()
                    logger.debug("talk $startTalkResult")
                }
                if (!videoStreamingRepository.isTalking()) {
                    logger.error("start talk failed.")
                    _uiState.update { it.copy(error = ErrorType.OPERATION_ERROR) }
                }
            }
        }
        // Read once after all calls, so the published flag reflects the repository rather than the
        // request.
        val isTalking = videoStreamingRepository.isTalking()
        _uiState.update {
            it.copy(
                isLoadingDialog = false,
                items = getMenuItems(),
                isTalking = isTalking
            )
        }
    }

    /**
     * Builds the four control items in a fixed order: lock, microphone, voice changer, quick
     * reply. With checkTalking false the microphone is shown as off regardless of the repository.
     */
    @VisibleForTesting
    fun getMenuItems(checkTalking: Boolean = true): List<VideoStreamControlItem> {
        return mutableListOf<VideoStreamControlItem>().apply {
            add(VideoStreamControlItem(icon = Icons.PADLOCK_CLOSED, stringId = R.string.lock))
            if (checkTalking && videoStreamingRepository.isTalking()) {
                add(
                    VideoStreamControlItem(
                        icon = Icons.MIC,
                        stringId = R.string.video_streaming_mic_on,
                        isActivated = true
                    )
                )
            } else {
                add(VideoStreamControlItem(icon = Icons.MIC_SLASH, stringId = R.string.video_streaming_mic_off))
            }
            add(voiceChangerControlItem())
            add(
                VideoStreamControlItem(
                    icon = Icons.QUICK_REPLY,
                    stringId = R.string.video_streaming_quick_reply
                )
            )
        }
    }

    /**
     * Uses the chosen pitch's own icon and text when the pitch list contains that value; pitch 0
     * is shown but not activated. Example: a chosen 0 that has an entry gives that entry with
     * isActivated false. No list, or no match, gives the default voice item.
     */
    fun voiceChangerControlItem(): VideoStreamControlItem {
        voiceChangerPitches?.let { voicePitches ->
            voicePitches.firstOrNull { it.pitch == _uiState.value.chosenVoiceChangerPitch }?.let {
                return VideoStreamControlItem(
                    iconPath = it.icon,
                    string = it.displayText,
                    isActivated = it.pitch != 0
                )
            }
        }
        return VideoStreamControlItem(
            icon = Icons.VOICE_CHANGE_OFF,
            stringId = R.string.video_streaming_voice
        )
    }

    fun resetIsShowMenuPopup() {
        _uiState.update {
            it.copy(isShowMenuPopup = false)
        }
    }

    fun resetOperationError() {
        _uiState.update {
            it.copy(error = null)
        }
    }

    /**
     * Restarts from the error view. It clears the stored P2P info so the same info can reconnect,
     * resets the elapsed time, shows loading and restarts the watchdog before reconnecting.
     */
    fun retryInitVideoStream() {
        lastXp2pInfo = null
        livingTimer?.cancel()
        _uiState.update {
            it.copy(
                isLoading = true,
                isReconnecting = false,
                isShowErrorView = false,
                timeLiving = -1,
                showUserLivingTooLong = false
            )
        }
        scheduleStopIfNotLiving()
        viewModelScope.launch(dispatcher) {
            // connectMQTT returns a nullable result, and only true counts as connected, which goes
            // straight to a wake-up. Otherwise the last event is replayed in retry mode: a stored
            // ConfigError reconnects MQTT, and so does null.
            if (videoStreamingRepository.connectMQTT() == true) {
                handleMqttState(XmMqttEvent.ConnectedMQTT, true)
            } else {
                handleMqttState(lastMqttEvent, true)
            }
        }
    }

    /**
     * Pure mapping, and isConnecting matters only in seamless mode. Example: seamless off with
     * usingVenus true gives REMOTE_ON; seamless on with connecting true gives SEAMLESS_CONNECTING
     * whatever usingVenus is.
     */
    fun connectionStatus(isSeamlessMode: Boolean, isConnecting: Boolean, usingVenus: Boolean): ConnectionStatus =
        if (isSeamlessMode) {
            if (isConnecting) {
                ConnectionStatus.SEAMLESS_CONNECTING
            } else if (usingVenus) {
                ConnectionStatus.SEAMLESS_REMOTE
            } else {
                ConnectionStatus.SEAMLESS_BLE
            }
        } else {
            if (usingVenus) {
                ConnectionStatus.REMOTE_ON
            } else {
                ConnectionStatus.REMOTE_OFF
            }
        }

    /**
     * Handles the result of the authentication screen. The intent is cleared first in every case
     * so it is not delivered again. On RESULT_OK, the pending operation must exist and pass
     * verifyLockAndTimeStamp against this lock before its lock action is sent.
     */
    fun authenticationRequestResult(resultCode: Int) {
        _uiState.update { it.copy(intent = null) }

        if (resultCode == Activity.RESULT_OK) {
            val pendingOperation = seamlessController?.pendingAuthenticationOperation

            if (pendingOperation != null && pendingOperation.verifyLockAndTimeStamp(lock)) {
                logger.debug("Authentication successful. Sending: {}", pendingOperation)

                val operation = pendingOperation.authenticationOperation
                // Only RemoteOperation is supported as an option
                if (operation is AuthenticationOperation.RemoteOperation) {
                    seamlessController?.performLockOperation(operation.lockAction, true)
                } else {
                    logger.warn("Not intent operation: $operation")
                }
            } else {
                logger.error("Authentication successful, but there is no pending remote operation")
            }
        } else {
            logger.debug("Authentication cancelled")
            // Only the cancel path re-enables the lock button here; after success, onEvent
            // re-enables it once the lock reports a status.
            _uiState.update { it.copy(lockCircleClickable = true) }
        }
    }

    /**
     * Cancels the watchdog, the elapsed-time timer and the finish banner before stopping the
     * service, so none of them fires after the stop.
     */
    fun stopVideoStreaming() {
        livingCheckJob?.cancel()
        livingTimer?.cancel()
        finishBannerJob?.cancel()
        videoStreamingRepository.stopService()
    }

    /**
     * Player status callback, and only status 3 is handled. It ends first load, cancels the
     * watchdog and clears loading. It starts the elapsed counter unless one is already running,
     * and resyncs the microphone with a retry if the UI and the repository disagree.
     */
    @VisibleForTesting
    fun onVideoStatusChange(status: Int) {
        logger.debug("video status is $status")
        when (status) {
            3 -> {
                firstLoad = false
                livingCheckJob?.cancel()
                _uiState.update { it.copy(isLoading = false, isReconnecting = false, isFirstLoad = false) }
                // -1 means no timer is running. A reconnect that reaches status 3 again therefore
                // keeps counting from the previous value.
                if (_uiState.value.timeLiving == -1) {
                    startCalculateLivingTime()
                }
                if (_uiState.value.isTalking != videoStreamingRepository.isTalking()) {
                    checkMicrophone(true, false)
                }
            }
        }
    }

    @VisibleForTesting
    fun onVideoDestroy() {
        videoStreamingRepository.releaseVideo()
    }

    /**
     * The timer's first tick runs immediately and publishes 0, then 1, 2 and so on each second, on
     * the timer's own thread; after about 3 seconds timeLiving is 3. The counter is local to each
     * call, so a new timer starts from 0.
     */
    fun startCalculateLivingTime() {
        var livingTime = 0
        livingTimer = timer(period = 1000L) {
            val seconds = livingTime
            _uiState.update { it.copy(timeLiving = seconds) }
            livingTime++
        }
    }

    /**
     * Shows showUserLivingTooLong for DELAY_TIME, that is 5 seconds, then hides it. The job is not
     * stored, so stopVideoStreaming does not cancel it.
     */
    fun scheduleLivingTooLong() {
        viewModelScope.launch(dispatcher) {
            val before8Min = true
            _uiState.update { it.copy(showUserLivingTooLong = before8Min) }
            delay(DELAY_TIME)
            _uiState.update { it.copy(showUserLivingTooLong = false) }
        }
    }

    /**
     * Shows the finish banner for 5 seconds, then sets shouldFinishActivity. The job is stored in
     * finishBannerJob, so a stop or the watchdog cancels the finish.
     */
    fun scheduleFinishBanner() {
        finishBannerJob = viewModelScope.launch(dispatcher) {
            _uiState.update { it.copy(showFinishActivityBanner = true) }
            delay(DELAY_TIME)
            _uiState.update {
                it.copy(
                    showFinishActivityBanner = false,
                    shouldFinishActivity = true
                )
            }
        }
    }

    /**
     * Stops everything and leaves the error state set; retryInitVideoStream clears it and
     * reconnects.
     */
    fun pauseVideoStreaming() {
        logger.debug("app is pause, clear all")
        stopVideoStreaming()
        _uiState.update {
            it.copy(
                isLoading = false,
                isReconnecting = false,
                isShowErrorView = true,
                timeLiving = -1,
                showUserLivingTooLong = false
            )
        }
    }

    /**
     * Same teardown and resulting state as pauseVideoStreaming.
     */
    fun networkUnavailable() {
        logger.debug("network is Unavailable")
        stopVideoStreaming()
        _uiState.update {
            it.copy(
                isLoading = false,
                isReconnecting = false,
                isShowErrorView = true,
                timeLiving = -1,
                showUserLivingTooLong = false
            )
        }
    }

    /**
     * Sends a quick reply by ID with the serial and the product ID captured at wake-up. Both
     * analytics events are logged before sending, and the logged text comes from the en-US options
     * whatever the locale. A null or false result shows the operation error.
     */
    fun setQuickReply(replyId: Int) {
        VideoStreamingAnalytic.logEventButtonClicked(
            EventId.VIDEO_STREAMING_QUICK_RESPONSE_LOADING
        )
        VideoStreamingAnalytic.logEventButtonClicked(
            EventId.VIDEO_STREAMING_QUICK_RESPONSE_CLICK_ITEM,
            quickReplyContent = quickReplyOptions?.firstOrNull { it.replyId == replyId }?.text
        )
        _uiState.update { it.copy(isLoadingDialog = true) }
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher.
        viewModelScope.launch {
            val isSuccess = videoStreamingRepository.sendQuickReply(xmSerialNumber, productId, replyId)
            if (isSuccess == true) {
                _uiState.update { it.copy(isLoadingDialog = false, quickReplyFinished = true) }
            } else {
                VideoStreamingAnalytic.logEventButtonClicked(
                    EventId.VIDEO_STREAMING_QUICK_RESPONSE_FAILED_POPUP
                )
                _uiState.update {
                    it.copy(
                        isLoadingDialog = false,
                        quickReplyFinished = false,
                        error = ErrorType.OPERATION_ERROR
                    )
                }
            }
        }
    }

    /**
     * Sends the pitch to the repository. If that throws, the chosen pitch and the menu stay
     * unchanged and the operation error is shown.
     */
    fun setVoiceChangerPitch(voiceChangerPitch: Int) {
        try {
            VideoStreamingAnalytic.logEventButtonClicked(
                EventId.VIDEO_STREAMING_VOICE_CLICK_ITEM,
                voiceName = voiceChangerPitchOptions?.firstOrNull { it.pitch == voiceChangerPitch }?.text
            )
            videoStreamingRepository.voiceChangerPitch(voiceChangerPitch)
            _uiState.update { it.copy(chosenVoiceChangerPitch = voiceChangerPitch) }
            // Must come after the pitch update, because voiceChangerControlItem reads
            // chosenVoiceChangerPitch from the state.
            _uiState.update { it.copy(items = getMenuItems()) }
        } catch (e: Exception) {
            logger.error("voice changer error " + e.toString())
            _uiState.update {
                it.copy(
                    error = ErrorType.OPERATION_ERROR
                )
            }
        }
    }

    fun resetIsFinishedQuickReply() {
        _uiState.update {
            it.copy(quickReplyFinished = false)
        }
    }

    /**
     * Lock button handler. lockCircleClickable blocks repeated taps until onEvent or a cancelled
     * authentication sets it back. The analytic uses the status shown before the operation: LOCKED
     * logs the lock event and UNLOCKED logs the unlock event.
     */
    fun operateLock() {
        if (_uiState.value.lockCircleClickable) {
            _uiState.update { it.copy(lockCircleClickable = false) }
            when (_uiState.value.lockStatus.lockStatus) {
                LockStatus.LOCKED -> {
                    VideoStreamingAnalytic.logEventButtonClicked(
                        EventId.VIDEO_STREAMING_LOCK_ACTION_BAR_LOCK
                    )
                }
                LockStatus.UNLOCKED -> {
                    VideoStreamingAnalytic.logEventButtonClicked(
                        EventId.VIDEO_STREAMING_LOCK_ACTION_BAR_UNLOCK
                    )
                }
                else -> { }
            }
            seamlessController?.operateLock()
        } else {
            logger.debug("ignore operate lock click.")
        }
    }

    /**
     * Builds the listener handed to the SeamlessController. The overrides that do anything report
     * failures to analytics, turn lock events into lockStatus, track the transport for
     * connectionStatus, and carry authentication requests into the UI state.
     */
    fun getLockOperationListener(): LockOperationListener {
        return object : LockOperationListener {
            override fun linkedOperationEvent(
                lockStatus: LockStatus?,
                linkedLockId: String?,
                linkedOperationError: Boolean
            ) { }

            override fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode) {
            }

            override fun onBluetoothConnectionFailure(
                result: String?,
                errorString: String?
            ) {
                // The failure is classified by the status currently shown, so a failure while
                // LOCKED is logged as a lock failure.
                when (_uiState.value.lockStatus.lockStatus) {
                    LockStatus.LOCKED -> {
                        VideoStreamingAnalytic.logEventButtonClicked(
                            EventId.VIDEO_STREAMING_LOCK_OPERATION_FAILED,
                            false,
                            failReason = errorString
                        )
                    }
                    LockStatus.UNLOCKED -> {
                        VideoStreamingAnalytic.logEventButtonClicked(
                            EventId.VIDEO_STREAMING_UNLOCK_OPERATION_FAILED,
                            false,
                            failReason = errorString
                        )
                    }
                    else -> { }
                }
            }

            override fun onBluetoothOperationSuccess(lock: Lock?) { }

            override fun onBridgeOperationSuccess(bridge: Bridge?) { }

            override fun onCheckNestStatus(lockAction: LockAction?) { }

            override fun onCheckPendingDoorPositionSensor() { }

            override fun onCheckPendingKeypad() { }

            override fun onDisplayText(text: String?) { }

            override fun onEvent(newLockStatus: LockStatus?, newDoorState: DoorState?, isRemoteEvent: Boolean) {
                logger.info("receive event, get new lock status: $newLockStatus, new door state: $newDoorState, isRemoteEvent: $isRemoteEvent")

                // Closes the connecting-duration analytic once: as a success for any status in
                // lockedStatuses, as a failure for any status in failedStatuses. A status in
                // neither set, or null, leaves it open for a later event.
                if (!remoteEventSeen) {
                    if (lockedStatuses.contains(newLockStatus)) {
                        remoteEventSeen = true
                        VideoStreamingAnalytic.logVideoStreamingPageDuration(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_LOCK_CONNECTING_DURATION,
                            true
                        )
                    } else if (failedStatuses.contains(newLockStatus)) {
                        remoteEventSeen = true
                        VideoStreamingAnalytic.logVideoStreamingPageDuration(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_LOCK_CONNECTING_DURATION,
                            false
                        )
                    }
                }

                // LOCKED, UNLOCKED and every status in failedStatuses update lockStatus, with a
                // missing door state shown as UNKNOWN. Other statuses, such as LOCKING, are
                // ignored. In every case the lock button becomes clickable again.
                viewModelScope.launch(dispatcher) {
                    when (newLockStatus) {
                        LockStatus.LOCKED,
                        LockStatus.UNLOCKED -> {
                            seamlessController?.performLockOperation(null, false)
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    lockStatus = LockViewState(
                                        lockStatus = newLockStatus,
                                        doorState = newDoorState ?: DoorState.UNKNOWN
                                    )
                                )
                            }
                        }
                        LockStatus.UNKNOWN,
                        LockStatus.LOCK_IN_USE,
                        LockStatus.NEEDS_CALIBRATION,
                        LockStatus.FAILED_GENERIC,
                        LockStatus.FAILED_ERROR_LOCK_JAMMED,
                        LockStatus.FAILED_NOT_AUTHORIZED,
                        LockStatus.FAILED_BLUETOOTH_OUT_OF_RANGE,
                        LockStatus.FAILED_BLUETOOTH_DISABLED,
                        LockStatus.FAILED_BLUETOOTH_ERROR,
                        LockStatus.FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_UNAVAILABLE,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_LOW_BATTERY,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_OVERHEATED,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_JAMMED,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_POSITION_AMBIGUOUS,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_DISCONNECTED,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_FAILURE,
                        LockStatus.FAILED_BRIDGE_ERROR_LOCK_COMMUNICATION_FAILURE,
                        LockStatus.FAILED_BRIDGE_PRECONDITION_FAILURE -> {
                            seamlessController?.performLockOperation(null, false)
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    lockStatus = LockViewState(
                                        lockStatus = newLockStatus,
                                        doorState = newDoorState ?: DoorState.UNKNOWN
                                    )
                                )
                            }
                        }
                        else -> {
                            logger.debug("ignore other status.")
                        }
                    }

                    _uiState.update { it.copy(lockCircleClickable = true) }
                }
            }

            override fun onManageBatteryNotification() { }

            override fun onPerformLockOperation(
                lockAction: LockAction?,
                isFromAuthenticationResult: Boolean
            ) { }

            override fun onRemoteOperationFailed(
                lockStatus: LockStatus?,
                lock: Lock?
            ) {
                // Unlike the Bluetooth failure path, this classifies by the status passed in
                // rather than the one shown.
                when (lockStatus) {
                    LockStatus.LOCKED -> {
                        VideoStreamingAnalytic.logEventButtonClicked(
                            EventId.VIDEO_STREAMING_LOCK_OPERATION_FAILED
                        )
                    }
                    LockStatus.UNLOCKED -> {
                        VideoStreamingAnalytic.logEventButtonClicked(
                            EventId.VIDEO_STREAMING_UNLOCK_OPERATION_FAILED
                        )
                    }
                    else -> { }
                }
            }

            override fun onSaveDeviceLocation(lock: Lock?, entered: Boolean?) { }

            /**
             * Keeps the seamless and connecting flags from the current state and recomputes
             * connectionStatus with the new transport.
             */
            override fun onTransportTypeChange(usingVenus: Boolean) {
                viewModelScope.launch(dispatcher) {
                    val uiState = _uiState.value
                    _uiState.update {
                        it.copy(
                            connectionStatus = connectionStatus(
                                uiState.isSeamlessMode,
                                uiState.isConnecting,
                                usingVenus
                            ),
                            usingVenus = usingVenus
                        )
                    }
                }
            }

            override fun onUnitySettings(unitySettings: UnitySettings?) { }

            override fun onUpdateUIWithLock(hasAccessNow: Boolean, nextAccessTime: String?) { }

            override fun scheduleForceUnlockPopup(enable: Boolean, newLockStatus: LockStatus?) { }

            /**
             * Records the operation as pending, with the lock's ID and the current time;
             * authenticationRequestResult later checks both through verifyLockAndTimeStamp. A null
             * operation records nothing.
             */
            override fun showAuthenticationRequiredPrompt(operation: AuthenticationOperation?) {
                viewModelScope.launch {
                    operation?.apply {
                        lockOperationListener?.onPerformLockOperation(
                            (this as? AuthenticationOperation.RemoteOperation)?.lockAction,
                            false
                        )
                        val pendingAuthenticationOperation = PendingAuthenticationOperation(lock.getID(), operation, System.currentTimeMillis())
                        seamlessController?.pendingAuthentication = pendingAuthenticationOperation
                    }
                }
            }

            override fun showKeyExchangeDialog() { }

            override fun showRepairFlow(enable: Boolean) { }

            /**
             * Publishes the intent in the UI state; authenticationRequestResult clears it once a
             * result arrives.
             */
            override fun startAuthenticationIntent(intent: Intent?) {
                viewModelScope.launch {
                    _uiState.update {
                        it.copy(intent = intent)
                    }
                }
            }

            /**
             * Resources come from the application object.
             */
            override val resources: Resources
                get() = Luna.getApp().resources

        }
    }

    /**
     * Returns true and stores the info when it differs from the last stored value. Example: A
     * gives true, A again gives false, B gives true; null compared with a reset null gives false.
     */
    private fun isNewP2PInfo(info: String?) =
        if (lastXp2pInfo == info) {
            false
        } else {
            lastXp2pInfo = info
            true
        }

    /**
     * Releases the player and forcefully disconnects the lock controller when the view model is
     * destroyed.
     */
    override fun onCleared() {
        videoStreamingRepository.releaseVideo()
        seamlessController?.forcefulDisconnect()
        super.onCleared()
    }

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(VideoStreamViewModel::class.java.simpleName)

        /**
         * Statuses counted as a successful connection by the connecting-duration analytic in
         * onEvent.
         */
        private val lockedStatuses: EnumSet<LockStatus> =
            EnumSet.of(
                LockStatus.PENDING_UNLOCKED,
                LockStatus.PENDING_LOCKED,
                LockStatus.PENDING_UNLATCHED,
                LockStatus.UNLOCKING,
                LockStatus.UNLOCKED,
                LockStatus.LOCKED,
                LockStatus.LOCKING,
                LockStatus.UNLATCHED,
                LockStatus.UNLATCHING,
                LockStatus.PENDING_SECURE,
                LockStatus.SECUREING,
                LockStatus.SECURE,
                LockStatus.PASSAGEING
            )
        /**
         * Statuses counted as a failed connection; the same set forms the failure branch of
         * onEvent's status handling.
         */
        private val failedStatuses: EnumSet<LockStatus> =
            EnumSet.of(
                LockStatus.UNKNOWN,
                LockStatus.LOCK_IN_USE,
                LockStatus.NEEDS_CALIBRATION,
                LockStatus.FAILED_GENERIC,
                LockStatus.FAILED_ERROR_LOCK_JAMMED,
                LockStatus.FAILED_NOT_AUTHORIZED,
                LockStatus.FAILED_BLUETOOTH_OUT_OF_RANGE,
                LockStatus.FAILED_BLUETOOTH_DISABLED,
                LockStatus.FAILED_BLUETOOTH_ERROR,
                LockStatus.FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_UNAVAILABLE,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_LOW_BATTERY,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_OVERHEATED,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_JAMMED,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_POSITION_AMBIGUOUS,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_DISCONNECTED,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_FAILURE,
                LockStatus.FAILED_BRIDGE_ERROR_LOCK_COMMUNICATION_FAILURE,
                LockStatus.FAILED_BRIDGE_PRECONDITION_FAILURE
            )
        /**
         * 5000 ms. It is used directly for the 5-second banners and tripled for the 15-second
         * watchdog.
         */
        const val DELAY_TIME = 1000 * 5L
    }
}
