/*
 * Satisfies VideoStreamingRepository without touching any device, network or player, so injecting
 * this class lets the video streaming screens run while every call returns at once. Every call
 * that returns Int reports 0, MQTT connection reports false, quick reply and linger report null,
 * and channel checks report UNKNOWN, while live and talking state both report true.
 */
package com.brabefen.luna.ui.videostreaming

import android.view.TextureView
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Stub implementation of [VideoStreamingRepository].
 * No real P2P or device control runs; these methods do nothing and return fixed values.
 */
class StubVideoStreamingRepository @Inject constructor() : VideoStreamingRepository {

    override fun connectP2P(
        iotPlay: IotPlay,
        xp2pInfo: String,
        p2pName: String,
        p2pProduct: String,
        p2pUserName: String,
        p2pPassword: String,
        startTime: String,
        endTime: String
    ) { }

    override fun pauseVideo(): Int = 0

    override fun resumeVideo(): Int = 0

    override fun stopStream(): Int = 0

    override fun releaseVideo() { }

    /**
     * Reports true though nothing is started, so callers that gate on live state treat a stream as
     * running.
     */
    override fun isLiving(): Boolean = true

    override fun voiceChangerPitch(voiceChangerPitch: Int) { }

    override fun startTalk(): Int = 0

    override fun stopTalk(): Int = 0

    override fun isTalking(): Boolean = true

    override fun wakeUpDevice(wakeUpDeviceMode: WakeUpDeviceMode, serialNumber: String, productId: String, p2pName: String, p2pProduct: String, wakeKey: String) { }

    override fun setLog(isLog: Boolean) { }

    override suspend fun sendQuickReply(serialNumber: String, productId: String, quickReplyId: Int): Boolean? = null

    override fun startLive(): Int = 0

    override fun stopService(): Int = 0

    override suspend fun checkVsChannelStatus(checkChannelType: CheckChannelType): ChannelStatus =
        ChannelStatus.UNKNOWN

    override suspend fun connectMQTT(): Boolean = false

    override suspend fun setLingerParam(lingerRequest: AppControlRequest.Linger): Boolean? = null

    /**
     * The getter builds a new MutableSharedFlow on every read and nothing emits into it, so a
     * collector suspends without ever receiving an event; p2PStateFlow behaves the same way.
     */
    override val mqttResponseFlow: SharedFlow<XmMqttEvent>
        get() = MutableSharedFlow()

    override val p2PStateFlow: SharedFlow<IotCallbackData>
        get() = MutableSharedFlow()

    override fun initVideoPlayer(
        textureView: TextureView,
        onReady: () -> Unit,
        onStatusChange: (state: Int) -> Unit,
        onDestroy: () -> Unit
    ) {
        // no-op
    }
}
