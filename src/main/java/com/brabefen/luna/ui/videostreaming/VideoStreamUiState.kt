/*
 * Holds one immutable snapshot of the video streaming screen: the lock and its lock and door
 * state, connection, loading and error flags, the control items, talk, voice changer and quick
 * message data, and flags for how long the session has run and whether to finish. Every field has
 * a default, so a bare constructor call gives a starting state with unknown lock and door state, a
 * clickable lock circle, first load set and the main view shown.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Intent
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.capability.Message
import com.brabefen.luna.model.capability.VoicePitch
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.ui.settings.dualLock.model.ConnectionStatus

/**
 * As a data class, changes are made with copy(), which keeps every untouched field. Equality
 * covers only constructor fields, so cameraName and disabledVoiceChangerMenu are recomputed from
 * lock and voiceChangerPitchList rather than stored.
 */
data class VideoStreamUiState(
    val lock: Lock? = null,

    val lockStatus: LockViewState = LockViewState(LockStatus.UNKNOWN, DoorState.UNKNOWN),
    val lockCircleClickable: Boolean = true,
    val connectionStatus: ConnectionStatus = ConnectionStatus.UNKNOWN,
    val isSeamlessMode: Boolean = false,
    val isConnecting: Boolean = false,
    val usingVenus: Boolean = false,
    val authenticationOperation: AuthenticationOperation? = null,
    val intent: Intent? = null,
    val isLoading: Boolean = false,
    val isReconnecting: Boolean = false,
    val isLoadingDialog: Boolean = false,
    val isFirstLoad: Boolean = true,
    val isShowErrorView: Boolean = false,
    val showMainView: Boolean = true,
    val disableVideoStream: Boolean = false,
    val error: ErrorType? = null,

    val items: List<VideoStreamControlItem> = emptyList(),
    val isTalking: Boolean = false,
    val voiceChangerPitchList: List<VoicePitch> = emptyList(),
    val quickMessageList: List<Message> = emptyList(),
    val isShowMenuPopup: Boolean = false,
    val chosenVoiceChangerPitch: Int = 0,
    val quickReplyFinished: Boolean = false,

    val timeLiving: Int = -1,
    val showUserLivingTooLong: Boolean = false,
    val showFinishActivityBanner: Boolean = false,
    val shouldFinishActivity: Boolean = false
) {
    /**
     * The top bar title: the lock's name, empty before the lock loads.
     */
    val cameraName: String get() = lock?.name ?: ""

    /**
     * The voice changer tab is left out of the menu while no pitches have been loaded for the
     * camera.
     */
    val disabledVoiceChangerMenu: Boolean get() = voiceChangerPitchList.isEmpty()
}
