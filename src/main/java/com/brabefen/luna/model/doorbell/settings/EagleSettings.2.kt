package com.brabefen.luna.model.doorbell.settings

import android.content.Context

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * Only LOW, MEDIUM and HIGH have a resolution label; VERY_LOW, VERY_HIGH and any other level fall
 * to the else branch and return an empty string.
 */
fun EagleSettings.Level.toResolutionString(): String {
    return when (this) {
        EagleSettings.Level.LOW -> "480p"
        EagleSettings.Level.MEDIUM -> "720p"
        EagleSettings.Level.HIGH -> "1080p"
        else -> ""
    }
}

/**
 * This when has no else, so adding a Level value will not compile until it is mapped here.
 * LOW/MEDIUM/HIGH use the all_* strings, unlike getLevelStringResourceId.
 */
fun EagleSettings.Level.toLevelString(context: Context): String {
    return when (this) {
        EagleSettings.Level.VERY_LOW -> context.getString(R.string.universal_very_low)
        EagleSettings.Level.LOW -> context.getString(R.string.all_low)
        EagleSettings.Level.MEDIUM -> context.getString(R.string.all_medium)
        EagleSettings.Level.HIGH -> context.getString(R.string.all_high)
        EagleSettings.Level.VERY_HIGH -> context.getString(R.string.universal_very_high)
    }
}

/**
 * The else branch catches VERY_HIGH and any future level, so a new level silently shows the
 * very-high label.
 */
fun getLevelStringResourceId(level: EagleSettings.Level): Int {
    return when (level) {
        EagleSettings.Level.VERY_LOW -> R.string.universal_very_low
        EagleSettings.Level.LOW -> R.string.low
        EagleSettings.Level.MEDIUM -> R.string.medium
        EagleSettings.Level.HIGH -> R.string.high
        else -> R.string.universal_very_high
    }
}

/**
 * Null fields are replaced with defaults so the DTO always carries a value, e.g. speakerVolume 5,
 * clipLength 10, videoQuality HIGH. Fields like solarPanel, the motion categories and
 * nightVisionColored pass through unchanged, possibly null.
 */
fun EagleSettings.toDto(type: Doorbell.CameraType) = EagleSettingsDto(
        type = type.toDto(),
        device = EagleSettingsDto.DeviceDto(
                enabled = device.enabled ?: true,
                speakerVolume = device.speakerVolume ?: 5,
                brightness = device.brightness?.toDto() ?: EagleSettingsDto.LevelDto.MEDIUM,
                statusLed = device.statusLed?.toDto() ?: EagleSettingsDto.StatusLedDto.NORMAL,
                autoUpdates = device.autoUpdates ?: true,
                solarPanel = device.solarPanel
        ),
        motionDetection = EagleSettingsDto.MotionDetectionDto(
                enabled = motionDetection.enabled ?: true,
                human = motionDetection.human,
                pet = motionDetection.pet,
                other = motionDetection.other,
                aPackage = motionDetection.aPackage,
                vehicle = motionDetection.vehicle,
                sensitivity = motionDetection.sensitivity?.toDto()
                        ?: EagleSettingsDto.LevelDto.MEDIUM,
                endRecordingOnNoMotion = motionDetection.endRecordingOnNoMotion ?: false
        ).apply {
            // Runs on the finished motion DTO, after the defaults above have been filled in.
            withGlobalMotionSetting()
        },
        video = EagleSettingsDto.VideoDto(
                rotate180 = when (type) {
                    // rotate180 is sent only for EagleIndoor and EagleOutdoor; EagleDoorbell and
                    // other types send null.
                    Doorbell.CameraType.EagleIndoor, Doorbell.CameraType.EagleOutdoor -> video.rotate180 ?: false
                    else -> null
                },
                motionRetriggerTime = video.motionRetriggerTime ?: 0,
                videoQuality = video.videoQuality?.toDto() ?: EagleSettingsDto.LevelDto.HIGH,
                clipLength = video.clipLength ?: 10,
                recordSound = video.recordSound ?: true,
                watermark = video.watermark?.toDto()
                        ?: EagleSettingsDto.WatermarkDto.TIME_AND_LOGO,
                nightVisionEnabled = video.nightVisionEnabled ?: true,
                nightVisionInfraredLED = video.nightVisionInfraredLED ?: true,
                nightVisionColored = video.nightVisionColored
        ),
        notificationsMotion = notificationsSettings.motionEnabled,
        notifyWhenOffline = notificationsSettings.notifyWhenOffline,
        notificationMode = notificationsSettings.mode,
        privacyZones = EagleSettingsDto.CameraZoneDto(
                resolution = privacyZones.resolution,
                zones = privacyZones.zones
        ),
        detectionZones = EagleSettingsDto.CameraZoneDto(
                resolution = detectionZones.resolution,
                zones = detectionZones.zones
        ),
        notifyWhenTampered = notificationsSettings.notifyWhenTampered,
        doorbellNotificationMode = notificationsSettings.doorbellNotificationMode,
        doorbellButtonNotificationEnabled = notificationsSettings.isDoorbellButtonNotificationEnabled
)

/**
 * Camera types without a mapping produce a null type.
 */
private fun Doorbell.CameraType.toDto(): String? {
    return when (this) {
        Doorbell.CameraType.EagleIndoor -> "doorbell_v4"
        Doorbell.CameraType.EagleOutdoor -> "doorbell_v5"
        Doorbell.CameraType.EagleDoorbell -> "doorbell_v6"
        else -> null
    }
}

fun EagleSettings.Level.toDto(): EagleSettingsDto.LevelDto {
    return when (this) {
        EagleSettings.Level.VERY_LOW -> EagleSettingsDto.LevelDto.VERY_LOW
        EagleSettings.Level.LOW -> EagleSettingsDto.LevelDto.LOW
        EagleSettings.Level.MEDIUM -> EagleSettingsDto.LevelDto.MEDIUM
        EagleSettings.Level.HIGH -> EagleSettingsDto.LevelDto.HIGH
        EagleSettings.Level.VERY_HIGH -> EagleSettingsDto.LevelDto.VERY_HIGH
    }
}

fun EagleSettings.StatusLed.toDto(): EagleSettingsDto.StatusLedDto {
    return when (this) {
        EagleSettings.StatusLed.NIGHT_MODE -> EagleSettingsDto.StatusLedDto.NIGHT_MODE
        EagleSettings.StatusLed.NORMAL -> EagleSettingsDto.StatusLedDto.NORMAL
        EagleSettings.StatusLed.ALWAYS_OFF -> EagleSettingsDto.StatusLedDto.ALWAYS_OFF
    }
}

fun EagleSettings.Watermark.toDto(): EagleSettingsDto.WatermarkDto {
    return when (this) {
        EagleSettings.Watermark.OFF -> EagleSettingsDto.WatermarkDto.OFF
        EagleSettings.Watermark.TIME -> EagleSettingsDto.WatermarkDto.TIME
        EagleSettings.Watermark.TIME_AND_LOGO -> EagleSettingsDto.WatermarkDto.TIME_AND_LOGO
    }
}
