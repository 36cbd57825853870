/*
 * Holds user-experience capability values that Gson reads from JSON, where each @SerializedName
 * key matches its property name, and that move between Android components as a Parcelable.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import com.brabefen.luna.model.capability.BatteryLevelVisualization
import com.brabefen.luna.model.capability.QuickMessage
import com.brabefen.luna.model.capability.VoiceChangerPitch
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UxCapabilitiesResponse(
    @SerializedName("supportsAutoHandingLock")
    val supportsAutoHandingLock: Boolean?,
    @SerializedName("supportsMasterCodeSetup")
    val supportsMasterCodeSetup: Boolean?,
    @SerializedName("supportsMasterCodeLockSetting")
    val supportsMasterCodeLockSetting: Boolean?,
    @SerializedName("noEntryCodeSchedule")
    val noEntryCodeSchedule: Boolean?,
    @SerializedName("supportsStatusDashboard")
    val supportsStatusDashboard: Boolean?,
    @SerializedName("supportsEnrollDotInLockSetup")
    val supportsEnrollDotInLockSetup: Boolean?,
    @SerializedName("batteryLevelVisualization")
    val batteryLevelVisualization: BatteryLevelVisualization?,
    @SerializedName("showBatteryLevelIcon")
    val showBatteryLevelIcon: Boolean?,
    @SerializedName("isHiddenDoorAjarNotification")
    val isHiddenDoorAjarNotification: Boolean?,
    @SerializedName("quickMessages")
    val quickMessages: List<QuickMessage>?,
    @SerializedName("voiceChangerPitches")
    val voiceChangerPitches: List<VoiceChangerPitch>?,
    @SerializedName("isForceInstallationInstruction")
    val isForceInstallationInstruction: Boolean?,
    @SerializedName("showInstallationOptionalButton")
    val showInstallationOptionalButton: Boolean?,
    @SerializedName("warnBeforeLocking")
    val warnBeforeLocking: Boolean?
) : Parcelable
