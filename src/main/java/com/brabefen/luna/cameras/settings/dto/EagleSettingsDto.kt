package com.brabefen.luna.cameras.settings.dto

import com.brabefen.luna.model.doorbell.settings.EagleSettings
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val eagleSettingsDtoLogger: Logger = LoggerFactory.getLogger(EagleSettingsDto::class.java)
fun EagleSettingsDto.toEagleSettings(): EagleSettings? {
    // Camera settings from /doorbells/mine have a different structure and may fail to parse;
    // such failures are logged and null is returned.
    return try {
        // Any exception thrown while building, including inside the nested mappings, is caught
        // below. Null enum values such as brightness or watermark stay null, while a missing
        // doorbell notification mode falls back to VIDEO_CALL.
        EagleSettings.Companion.build(
            device = EagleSettings.Device(
                enabled = this.deviceDto.enabled,
                speakerVolume = this.deviceDto.speakerVolume,
                brightness = this.deviceDto.brightness?.toLevel(),
                statusLedEnabled = this.deviceDto.statusLEDEnabled?.toStatusLed(),
                automaticUpdatesEnabled = this.deviceDto.automaticUpdates,
                hasSolarPanel = this.deviceDto.solarPanel
            ),
            motionDetection = EagleSettings.MotionDetection(
                enabled = this.motionDetectionDto.enabled,
                person = this.motionDetectionDto.human,
                pet = this.motionDetectionDto.pet,
                other = this.motionDetectionDto.other,
                packages = this.motionDetectionDto.packages,
                vehicle = this.motionDetectionDto.vehicle,
                sensitivity = this.motionDetectionDto.sensitivity?.toLevel(),
                endRecordingOnNoMotion = this.motionDetectionDto.endRecordingOnNoMotion
            ),
            video = EagleSettings.Video(
                rotate180 = this.videoDto.rotate180,
                retriggerTime = this.videoDto.motionRetriggerTime,
                streamingQuality = this.videoDto.videoStreamingQuality?.toLevel(),
                clipLength = this.videoDto.clipLength,
                recordSoundEnabled = this.videoDto.recordSound,
                nightVisionEnabled = this.videoDto.nightVisionEnabled,
                nightVisionColoredEnabled = this.videoDto.nightVisionColored,
                nightVisionInfraredLedEnabled = this.videoDto.nightVisionInfraredLED,
                watermark = this.videoDto.watermarkDto?.toWatermark()
            ),
            notificationSettings = EagleSettings.NotificationSettings(
                motionNotificationsEnabled = this.motionNotifications,
                offlineNotificationEnabled = this.notifyWhenOffline,
                notificationMode = this.notificationMode,
                tamperNotificationEnabled = this.notifyWhenTampered,
                doorbellNotificationMode = this.doorbellNotificationMode
                    ?: EagleSettings.DoorbellNotificationMode.VIDEO_CALL,
                doorbellButtonNotificationEnabled = this.isDoorbellButtonNotificationEnabled
            ),
            motionZones = EagleSettings.CameraZone(
                resolution = this.detectionZones.resolution,
                zone = this.detectionZones.zones
            ),
            privacyZones = EagleSettings.CameraZone(
                resolution = this.privacyZones.resolution,
                zone = this.privacyZones.zones
            )
        )
    } catch(ex: Exception) {
        // trimMargin runs after $this is interpolated. It strips leading whitespace and "|" from
        // every line, including lines of the DTO's toString, and drops the blank last line. The
        // exception is passed separately so its stack trace is logged.
        eagleSettingsDtoLogger.warn(("Failed to parse EagleSettingsDto: $this, " +
                "which is expected if trying to parse\n" +
                "            |response from /doorbells/mine\n" +
                "            ").trimMargin(), ex)
        // Callers get null instead of an exception, so they must treat a null result as
        // unparseable settings.
        null
    }
}

/**
 * These when expressions have no else branch. A new DTO constant will not compile until it is
 * mapped here.
 */
fun EagleSettingsDto.LevelDto.toLevel(): EagleSettings.Level {
    return when(this) {
        EagleSettingsDto.LevelDto.VERY_HIGH -> EagleSettings.Level.VERY_HIGH
        EagleSettingsDto.LevelDto.HIGH -> EagleSettings.Level.HIGH
        EagleSettingsDto.LevelDto.MEDIUM -> EagleSettings.Level.MEDIUM
        EagleSettingsDto.LevelDto.LOW -> EagleSettings.Level.LOW
        EagleSettingsDto.LevelDto.VERY_LOW -> EagleSettings.Level.VERY_LOW
    }
}

/**
 * Maps each constant one-to-one.
 */
fun EagleSettingsDto.StatusLedDto.toStatusLed(): EagleSettings.StatusLed {
    return when(this) {
        EagleSettingsDto.StatusLedDto.NIGHT_MODE -> EagleSettings.StatusLed.NIGHT_MODE
        EagleSettingsDto.StatusLedDto.NORMAL -> EagleSettings.StatusLed.NORMAL
        EagleSettingsDto.StatusLedDto.ALWAYS_OFF -> EagleSettings.StatusLed.ALWAYS_OFF
    }
}

/**
 * Maps each constant one-to-one.
 */
fun EagleSettingsDto.WatermarkDto.toWatermark(): EagleSettings.Watermark {
    return when(this) {
        EagleSettingsDto.WatermarkDto.OFF -> EagleSettings.Watermark.OFF
        EagleSettingsDto.WatermarkDto.TIME -> EagleSettings.Watermark.TIME
        EagleSettingsDto.WatermarkDto.TIME_AND_LOGO -> EagleSettings.Watermark.TIME_AND_LOGO
    }
}
