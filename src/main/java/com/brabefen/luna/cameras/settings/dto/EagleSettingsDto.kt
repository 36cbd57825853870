/*
 * Converts camera settings between Gson JSON, the DTO tree that mirrors the server's JSON, and the
 * EagleSettings domain model. fromJson parses a JsonObject into the DTO, toEagleSettings maps its
 * device, motion, video, notification and zone groups onto EagleSettings through the small enum
 * converters, and toJson turns the DTO back into a JsonObject. Each conversion catches exceptions,
 * logs them through one shared file-private logger and returns null instead of throwing, so
 * callers must handle null at every step. The SerializedName annotations fix the JSON keys and
 * enum strings.
 */
package com.brabefen.luna.cameras.settings.dto

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * File-private logger shared by toEagleSettings, toJson and fromJson, so all failures are logged
 * under the EagleSettingsDto class.
 */
private val eagleSettingsDtoLogger: Logger = LoggerFactory.getLogger(EagleSettingsDto::class.java)
/**
 * Copies each DTO group field by field into the matching EagleSettings group; nullable values pass
 * through as null, and enums go through the converters below.
 */
fun EagleSettingsDto.toEagleSettings(): EagleSettings? {
    // Camera settings from /doorbells/mine have a different structure and may fail to parse;
    // such failures are logged and null is returned.
    return try {
        // Gson can leave non-null-typed properties such as deviceDto or detectionZones null when
        // their keys are missing, so a dereference here can throw NullPointerException, which the
        // catch below turns into a null result.
        EagleSettings(
            device = EagleSettings.Device(
                enabled = this.deviceDto.enabled,
                speakerVolume = this.deviceDto.speakerVolume,
                brightness = this.deviceDto.brightness?.toLevel(),
                statusLed = this.deviceDto.statusLEDEnabled?.toStatusLed(),
                autoUpdates = this.deviceDto.automaticUpdates,
                solarPanel = this.deviceDto.solarPanel
            ),
            motionDetection = EagleSettings.MotionDetection(
                enabled = this.motionDetectionDto.enabled,
                human = this.motionDetectionDto.human,
                pet = this.motionDetectionDto.pet,
                other = this.motionDetectionDto.other,
                aPackage = this.motionDetectionDto.packages,
                vehicle = this.motionDetectionDto.vehicle,
                sensitivity = this.motionDetectionDto.sensitivity?.toLevel(),
                endRecordingOnNoMotion = this.motionDetectionDto.endRecordingOnNoMotion
            ),
            video = EagleSettings.Video(
                rotate180 = this.videoDto.rotate180,
                motionRetriggerTime = this.videoDto.motionRetriggerTime,
                videoQuality = this.videoDto.videoStreamingQuality?.toLevel(),
                clipLength = this.videoDto.clipLength,
                recordSound = this.videoDto.recordSound,
                nightVisionEnabled = this.videoDto.nightVisionEnabled,
                nightVisionColored = this.videoDto.nightVisionColored,
                nightVisionInfraredLED = this.videoDto.nightVisionInfraredLED,
                watermark = this.videoDto.watermarkDto?.toWatermark()
            ),
            notificationsSettings = EagleSettings.NotificationSettings(
                motionEnabled = this.motionNotifications,
                notifyWhenOffline = this.notifyWhenOffline,
                mode = this.notificationMode,
                notifyWhenTampered = this.notifyWhenTampered,
                doorbellNotificationMode = this.doorbellNotificationMode
                    ?: EagleSettings.DoorbellNotificationMode.VIDEO_CALL,
                isDoorbellButtonNotificationEnabled = this.isDoorbellButtonNotificationEnabled
            ),
            detectionZones = EagleSettings.CameraZone(
                resolution = this.detectionZones.resolution,
                zones = this.detectionZones.zones
            ),
            privacyZones = EagleSettings.CameraZone(
                resolution = this.privacyZones.resolution,
                zones = this.privacyZones.zones
            )
        )
    } catch(ex: Exception) {
        // $this is interpolated before trimMargin runs, and trimMargin strips the indent up to
        // each pipe and drops the blank last line, so the message reads "…expected if trying to
        // parse" followed by a newline and "response from /doorbells/mine".
        eagleSettingsDtoLogger.warn(("Failed to parse EagleSettingsDto: $this, " +
                "which is expected if trying to parse\n" +
                "            |response from /doorbells/mine\n" +
                "            ").trimMargin(), ex)
        // Returns null rather than a partial object, so a single bad group discards the whole
        // settings object.
        null
    }
}

/**
 * The when has no else branch, so adding a LevelDto constant breaks compilation until a mapping is
 * added here; the same holds for the two converters below.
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

fun EagleSettingsDto.StatusLedDto.toStatusLed(): EagleSettings.StatusLed {
    return when(this) {
        EagleSettingsDto.StatusLedDto.NIGHT_MODE -> EagleSettings.StatusLed.NIGHT_MODE
        EagleSettingsDto.StatusLedDto.NORMAL -> EagleSettings.StatusLed.NORMAL
        EagleSettingsDto.StatusLedDto.ALWAYS_OFF -> EagleSettings.StatusLed.ALWAYS_OFF
    }
}

/**
 * JSON "off", "time" and "time_logo" reach this converter as OFF, TIME and TIME_AND_LOGO through
 * the SerializedName values on WatermarkDto.
 */
fun EagleSettingsDto.WatermarkDto.toWatermark(): EagleSettings.Watermark {
    return when(this) {
        EagleSettingsDto.WatermarkDto.OFF -> EagleSettings.Watermark.OFF
        EagleSettingsDto.WatermarkDto.TIME -> EagleSettings.Watermark.TIME
        EagleSettingsDto.WatermarkDto.TIME_AND_LOGO -> EagleSettings.Watermark.TIME_AND_LOGO
    }
}

/**
 * Top-level settings object: the grouped sections are nested DTOs, while the notification flags
 * sit flat at the root under snake_case keys.
 */
data class EagleSettingsDto(
    @SerializedName("type")
    val type: String?,
    @SerializedName("device")
    val deviceDto: DeviceDto,
    @SerializedName("motionDetection")
    val motionDetectionDto: MotionDetectionDto,
    @SerializedName("video")
    val videoDto: VideoDto,
    @SerializedName("motion_notifications")
    val motionNotifications: Boolean,
    @SerializedName("notify_when_offline")
    val notifyWhenOffline: Boolean,
    @SerializedName("notification_mode")
    val notificationMode: EagleSettings.NotificationMode,
    @SerializedName("privacyZones")
    val privacyZones: CameraZoneDto,
    @SerializedName("detectionZones")
    val detectionZones: CameraZoneDto,
    @SerializedName("notify_tamper")
    val notifyWhenTampered: Boolean,
    @SerializedName("doorbell_button_notification_mode")
    val doorbellNotificationMode: EagleSettings.DoorbellNotificationMode?,
    @SerializedName("buttonpush_notifications")
    val isDoorbellButtonNotificationEnabled: Boolean?,
) {

    /**
     * Groups the flat root-level notification fields under the same JSON keys; here
     * motion_notifications is named enabled rather than motionNotifications.
     */
    data class NotificationDto(
        @SerializedName("notify_when_offline")
        val notifyWhenOffline: Boolean,
        @SerializedName("motion_notifications")
        val enabled: Boolean,
        @SerializedName("notification_mode")
        val notificationMode: EagleSettings.NotificationMode,
        @SerializedName("notify_tamper")
        val notifyWhenTampered: Boolean,
        @SerializedName("doorbell_button_notification_mode")
        val doorbellNotificationMode: EagleSettings.DoorbellNotificationMode?,
        @SerializedName("buttonpush_notifications")
        val isDoorbellButtonNotificationEnabled: Boolean?,
    )

    /**
     * Builds a new NotificationDto on every access. Because it is a computed property with no
     * backing field, Gson's field-based toJson does not write it.
     */
    val notificationSettings: NotificationDto
        get() = NotificationDto(
            notifyWhenOffline = notifyWhenOffline,
            enabled = motionNotifications,
            notificationMode = notificationMode,
            notifyWhenTampered = notifyWhenTampered,
            doorbellNotificationMode = doorbellNotificationMode,
            isDoorbellButtonNotificationEnabled = isDoorbellButtonNotificationEnabled,
        )

    data class VideoDto(
        @SerializedName("rotate180")
        val rotate180: Boolean?,
        @SerializedName("motionRetriggerTime")
        val motionRetriggerTime: Int?,
        @SerializedName("videoStreamingQuality")
        val videoStreamingQuality: LevelDto?,
        @SerializedName("clipLength")
        val clipLength: Int?,
        @SerializedName("recordSound")
        val recordSound: Boolean?,
        @SerializedName("watermark")
        val watermarkDto: WatermarkDto?,
        @SerializedName("nightVisionEnabled")
        val nightVisionEnabled: Boolean?,
        @SerializedName("nightVisionInfraredLED")
        val nightVisionInfraredLED: Boolean?,
        @SerializedName("nightVisionColored")
        val nightVisionColored: Boolean?,
    )

    /**
     * withGlobalMotionSetting replaces enabled with an OR of human, other, pet, vehicle and
     * packages, where null counts as off, and copies every other field unchanged. For example, pet
     * = true with the rest null gives enabled = true, and all false or null gives false, even if
     * enabled was true before.
     */
    data class MotionDetectionDto(
        @SerializedName("enabled")
        val enabled: Boolean?,
        @SerializedName("human")
        val human: Boolean?,
        @SerializedName("pet")
        val pet: Boolean?,
        @SerializedName("other")
        val other: Boolean?,
        @SerializedName("package")
        val packages: Boolean?,
        @SerializedName("vehicle")
        val vehicle: Boolean?,
        @SerializedName("sensitivity")
        val sensitivity: LevelDto?,
        @SerializedName("endRecordingOnNoMotion")
        val endRecordingOnNoMotion: Boolean?,
    ) {
        // Motion detection counts as enabled when any detection category is enabled
        fun withGlobalMotionSetting(): MotionDetectionDto =
            copy(
                enabled = (human == true || other == true || pet == true || vehicle == true || packages == true),
            )
    }

    data class DeviceDto(
        @SerializedName("enabled")
        val enabled: Boolean?,
        @SerializedName("speakerVolume")
        val speakerVolume: Int?,
        @SerializedName("brightness")
        val brightness: LevelDto?,
        @SerializedName("statusLEDEnabled")
        val statusLEDEnabled: StatusLedDto?,
        @SerializedName("automaticUpdates")
        val automaticUpdates: Boolean?,
        @SerializedName("solarPanel")
        val solarPanel: Boolean?,
    )

    /**
     * Both lists are taken as plain integers and passed through unchanged; the sample data uses
     * resolution [9, 13] with an empty zones list.
     */
    data class CameraZoneDto(
        @SerializedName("resolution")
        val resolution: List<Int>,
        @SerializedName("zones")
        val zones: List<Int>,
    )

    /**
     * Gson reads and writes these constants by their SerializedName strings, and an unrecognised
     * string becomes null, so toLevel is skipped through the safe call.
     */
    enum class LevelDto {
        @SerializedName("very_high")
        VERY_HIGH,

        @SerializedName("high")
        HIGH,

        @SerializedName("medium")
        MEDIUM,

        @SerializedName("low")
        LOW,

        @SerializedName("very_low")
        VERY_LOW,
    }

    /**
     * The wire names "nightmode", "normal" and "off" differ from the Kotlin constant names, so the
     * annotations, not the names, decide the JSON strings.
     */
    enum class StatusLedDto {
        @SerializedName("nightmode")
        NIGHT_MODE,

        @SerializedName("normal")
        NORMAL,

        @SerializedName("off")
        ALWAYS_OFF,
    }

    enum class WatermarkDto {
        @SerializedName("off")
        OFF,

        @SerializedName("time")
        TIME,

        @SerializedName("time_logo")
        TIME_AND_LOGO,
    }

    /**
     * Returns null and logs an error when serialization fails, including the case where the tree
     * is not a JSON object and asJsonObject throws.
     */
    fun toJson(): JsonObject? {
        return try {
            GsonSingleton.get().toJsonTree(this).asJsonObject
        } catch (e: Exception) {
            eagleSettingsDtoLogger.error("Failed to serialize EagleSettingsDto as JsonObject", e)
            null
        }
    }

    companion object {
        /**
         * A null settings argument yields null from Gson without an exception. Type mismatches,
         * such as a string where an object is expected, throw and are logged, and the method
         * returns null.
         */
        fun fromJson(settings: JsonObject?): EagleSettingsDto? {
            return try {
                GsonSingleton.get().fromJson(settings, EagleSettingsDto::class.java)
            } catch (e: Exception) {
                eagleSettingsDtoLogger.error("Failed to parse EagleSettingsDto from json", e)
                null
            }
        }

        /**
         * Sample payload that fromJson can parse. It has no "type", "notify_tamper" or
         * "doorbell_button_notification_mode" key, so type and doorbellNotificationMode come out
         * null, and toEagleSettings then picks VIDEO_CALL. "whiteLEDEnabled" and
         * "buttonpush_notifications_partners" have no matching field in these classes. Its
         * motionDetection has enabled true with every category false or missing, so
         * withGlobalMotionSetting would set enabled to false.
         */
        const val validDummyData: String = """{
                "device": {
                    "enabled": true,
                    "speakerVolume": 5,
                    "brightness": "medium",
                    "statusLEDEnabled": "normal"
                },
                "motionDetection": {
                    "enabled": true,
                    "human": false,
                    "pet": false,
                    "package": false,
                    "vehicle": false,
                    "sensitivity": "medium",
                    "endRecordingOnNoMotion": false
                },
                "video": {
                    "rotate180": false,
                    "motionRetriggerTime": 0,
                    "videoStreamingQuality": "high",
                    "clipLength": 10,
                    "recordSound": true,
                    "watermark": "time_logo",
                    "nightVisionEnabled": true,
                    "nightVisionColored": false,
                    "nightVisionInfraredLED": true,
                    "whiteLEDEnabled": false
                },
                "buttonpush_notifications": true,
                "motion_notifications": true,
                "notify_when_offline": false,
                "buttonpush_notifications_partners": false,
                "detectionZones": {
                    "resolution": [
                        9,
                        13
                    ],
                    "zones": []
                },
                "privacyZones": {
                    "resolution": [
                        9,
                        13
                    ],
                    "zones": []
                },
                "motion_notifications": true,
                "notify_when_offline": false,
                "notification_mode": "normal"
    }"""
    }
}
