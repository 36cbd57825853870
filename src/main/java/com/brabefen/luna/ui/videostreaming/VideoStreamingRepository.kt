/*
 * Declares the contract for video calls with a device: MQTT signalling and commands that suspend
 * and return nullable results, a P2P link opened from xp2p connection details, live stream and
 * two-way talk controls, and a player that draws into a TextureView. MQTT events and P2P state
 * changes are exposed as shared flows for callers to collect, not as return values of these calls.
 */
package com.brabefen.luna.ui.videostreaming

import android.view.TextureView
import kotlinx.coroutines.flow.SharedFlow

interface VideoStreamingRepository {

    ///////////////////////////////////////////////////////////////////////////
    // VIDEO CALL APIS
    ///////////////////////////////////////////////////////////////////////////

    val mqttResponseFlow: SharedFlow<XmMqttEvent>

    val p2PStateFlow: SharedFlow<IotCallbackData>

    /**
     * The result is nullable, so callers must handle a missing status as well as an actual
     * ChannelStatus.
     */
    suspend fun checkVsChannelStatus(checkChannelType: CheckChannelType) : ChannelStatus?

    suspend fun connectMQTT() : Boolean?

    suspend fun setLingerParam( lingerRequest: AppControlRequest.Linger): Boolean?

    suspend fun sendQuickReply(serialNumber: String, productId: String, quickReplyId: Int): Boolean?

    fun connectP2P(
        iotPlay: IotPlay,
        xp2pInfo: String,
        p2pName: String,
        p2pProduct: String,
        p2pUserName: String,
        p2pPassword: String,
        startTime: String = "",
        endTime: String = ""
    )

    fun startLive() : Int

    fun resumeVideo() : Int
    fun pauseVideo() : Int
    fun stopStream() : Int

    fun stopService() : Int

    fun startTalk() : Int

    fun stopTalk() : Int

    fun isLiving() : Boolean

    fun isTalking() : Boolean

    /**
     * Returns nothing, so outcomes must be read elsewhere; XmMqttEvent.WakeUpDeviceSuccess carries
     * the same xp2pInfo, p2pName and p2pProduct values that connectP2P takes.
     */
    fun wakeUpDevice(
        wakeUpDeviceMode: WakeUpDeviceMode,
        serialNumber: String,
        productId: String,
        p2pName: String,
        p2pProduct: String,
        wakeKey: String
    )

    fun voiceChangerPitch(voiceChangerPitch: Int)

    fun setLog(isLog: Boolean)

    ///////////////////////////////////////////////////////////////////////////
    // VIDEO PLAYER APIS
    ///////////////////////////////////////////////////////////////////////////

    fun initVideoPlayer(textureView: TextureView,
                        onReady: () -> Unit,
                        onStatusChange: (Int) -> Unit,
                        onDestroy: () -> Unit
    )

    fun releaseVideo()
}
