/*
 * Models a doorbell camera's settings on the app side and converts them into the EagleSettingsDto
 * payload. Most nested fields are nullable and mean "not set". The resource-id getters turn the
 * current values into string resources for settings screens. asDto/toDto fill every unset value
 * with a fixed fallback, add camera-type-specific fields and map each app enum to its DTO
 * counterpart. The companion default supplies a starting instance whose unset fields pick up those
 * fallbacks when converted.
 */
package com.brabefen.luna.model.doorbell.settings

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.google.gson.annotations.SerializedName
import android.content.Context

/**
 * Groups the settings sections. The zones and notification sections are required, while the other
 * sections default their fields to null.
 */
data class EagleSettings(
    val device: Device,
    val motionDetection: MotionDetection,
    val video: Video,
    val notificationsSettings: NotificationSettings,
    val detectionZones: CameraZone,
    val privacyZones: CameraZone
) {

    /**
     * toDto copies both lists into CameraZoneDto without checking or changing them. An empty zones
     * list is passed on as empty.
     */
    data class CameraZone(
        val resolution: List<Int>,
        val zones: List<Int>
    )

    /**
     * Every field is optional. On conversion, null becomes rotate180 false (Eagle indoor and
     * outdoor only), retrigger 0, quality HIGH, clip length 10, sound on, watermark TIME_AND_LOGO
     * and both night-vision flags true. nightVisionColored stays null.
     */
    data class Video(
        val rotate180: Boolean? = null,
        val motionRetriggerTime: Int? = null,
        val videoQuality: Level? = null,
        val clipLength: Int? = null,
        val recordSound: Boolean? = null,
        val nightVisionEnabled: Boolean? = null,
        val nightVisionColored: Boolean? = null,
        val nightVisionInfraredLED: Boolean? = null,
        val watermark: Watermark? =  null
    )

    enum class Watermark {
        OFF,
        TIME,
        TIME_AND_LOGO,
    }

    /**
     * On conversion, null becomes enabled true, volume 5, brightness MEDIUM, LED NORMAL and auto
     * updates true. solarPanel is passed through even when null.
     */
    data class Device(
        val enabled: Boolean? = null,
        val speakerVolume: Int? = null,
        val brightness: Level? = null,
        val statusLed: StatusLed? = null,
        val autoUpdates: Boolean? = null,
        val solarPanel: Boolean? = null
    )

    data class MotionDetection(
        @Deprecated("no longer used by firmware - use anyEnabled()") val enabled: Boolean? = null,
        val human: Boolean? = null,
        val pet: Boolean? = null,
        val other: Boolean? = null,
        val aPackage: Boolean? = null,
        val vehicle: Boolean? = null,
        val sensitivity: Level? = null,
        val endRecordingOnNoMotion: Boolean? = null,
    ) {
        /**
         * Null counts as off. For example, human=null, pet=false and vehicle=true gives true,
         * while all null gives false. The deprecated enabled flag is ignored here.
         */
        fun anyEnabled() = human == true || pet == true || other == true || aPackage == true || vehicle == true
    }

    /**
     * The four non-null fields are copied straight into the DTO. The two doorbell fields are
     * passed through as they are, with no fallback.
     */
    data class NotificationSettings(
        val motionEnabled: Boolean,
        val notifyWhenOffline: Boolean,
        val mode: NotificationMode,
        val notifyWhenTampered: Boolean,
        val doorbellNotificationMode: DoorbellNotificationMode?,
        val isDoorbellButtonNotificationEnabled: Boolean?
    )

    /**
     * Gson writes the annotated constants under their snake-case names. GEO_FENCE_DYNAMIC has no
     * annotation, so Gson uses its constant name.
     */
    enum class DoorbellNotificationMode {
        @SerializedName("text_only") TEXT_ONLY,
        @SerializedName("video_call") VIDEO_CALL,
        GEO_FENCE_DYNAMIC
    }

    enum class NotificationMode {
        @SerializedName("rich") RICH,
        @SerializedName("normal") NORMAL
    }

    /**
     * toResolutionString maps only LOW, MEDIUM and HIGH. The label and DTO mappers cover all five
     * constants.
     */
    enum class Level {
        VERY_LOW,
        LOW,
        MEDIUM,
        HIGH,
        VERY_HIGH,
    }

    enum class StatusLed {
        NIGHT_MODE,
        NORMAL,
        ALWAYS_OFF
    }

    /**
     * Each branch needs both flags to be explicitly true or false, so a null in either flag falls
     * through to "disabled". For example, enabled=true with LED=null gives disabled, and
     * false/false also gives disabled.
     */
    val nightVisionSubtitleStringResourceId: Int
        get() {
            return if (video.nightVisionEnabled == true && video.nightVisionInfraredLED == true) {
                R.string.camera_settings_night_vision_automatic_and_infrared_lights_subtitle
            } else if (video.nightVisionEnabled == true && video.nightVisionInfraredLED == false) {
                R.string.camera_settings_night_vision_automatic_subtitle
            } else if (video.nightVisionEnabled == false && video.nightVisionInfraredLED == true) {
                R.string.camera_settings_night_vision_infrared_lights_subtitle
            } else {
                R.string.disabled
            }
        }

    /**
     * A null statusLed falls into else and shows the always-off label. toDto sends a null LED as
     * NORMAL.
     */
    val statusLedStringResourceId: Int
        get() = when (device.statusLed) {
            StatusLed.NORMAL -> R.string.camera_settings_power_saving_mode_normal_title
            StatusLed.NIGHT_MODE -> R.string.pandora_night_mode
            else -> R.string.camera_device_settings_status_led_always_off
        }

    /**
     * Member wrapper around the toDto extension below, so callers holding an instance get the same
     * mapping.
     */
    fun asDto(type: Doorbell.CameraType): EagleSettingsDto = toDto(type)

    /**
     * OFF and null both show the "off" label.
     */
    val watermarkSubtitleStringResourceId: Int
        get() {
            return when(video.watermark){
                Watermark.TIME_AND_LOGO -> R.string.camera_settings_video_watermark_timestamp_and_logo
                Watermark.TIME -> R.string.universal_timestamp
                else -> R.string.off
            }
        }

    companion object {
        /**
         * Only a few fields are set here, so converting default falls back to toDto values for the
         * rest. For example, clipLength becomes 10 and quality HIGH. endRecordingOnNoMotion is set
         * to true, which overrides the false fallback.
         */
        val default = EagleSettings(
            device = Device(),
            motionDetection = MotionDetection(
                enabled = true,
                endRecordingOnNoMotion = true
            ),
            video = Video(
                rotate180 = true,
            ),
            notificationsSettings = NotificationSettings(
                motionEnabled = true,
                notifyWhenOffline = true,
                mode = NotificationMode.RICH,
                notifyWhenTampered = true,
                doorbellNotificationMode = DoorbellNotificationMode.VIDEO_CALL,
                isDoorbellButtonNotificationEnabled = true
            ),
            detectionZones = CameraZone(
                resolution = listOf(9,13),
                zones = listOf()
            ),
            privacyZones = CameraZone(
                resolution = listOf(9,13),
                zones = listOf()
            )
        )
    }
}

/**
 * VERY_LOW and VERY_HIGH fall into else and get an empty string.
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
 * This when has no else, so adding a Level constant fails to compile until it is mapped here.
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
 * The else branch catches VERY_HIGH and would also catch any new constant. For LOW, MEDIUM and
 * HIGH this returns different resource ids than toLevelString.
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
 * Builds the DTO section by section, replacing each null with the fallback documented on the
 * nested classes. The motion DTO passes through withGlobalMotionSetting after it is built, and
 * zone and notification values are copied unchanged.
 */
fun EagleSettings.toDto(type: Doorbell.CameraType) = EagleSettingsDto(
        type = type.toDto(),
        deviceDto = EagleSettingsDto.DeviceDto(
                enabled = device.enabled ?: true,
                speakerVolume = device.speakerVolume ?: 5,
                brightness = device.brightness?.toDto() ?: EagleSettingsDto.LevelDto.MEDIUM,
                statusLEDEnabled = device.statusLed?.toDto() ?: EagleSettingsDto.StatusLedDto.NORMAL,
                automaticUpdates = device.autoUpdates ?: true,
                solarPanel = device.solarPanel
        ),
        motionDetectionDto = EagleSettingsDto.MotionDetectionDto(
                enabled = motionDetection.enabled ?: true,
                human = motionDetection.human,
                pet = motionDetection.pet,
                other = motionDetection.other,
                packages = motionDetection.aPackage,
                vehicle = motionDetection.vehicle,
                sensitivity = motionDetection.sensitivity?.toDto()
                        ?: EagleSettingsDto.LevelDto.MEDIUM,
                endRecordingOnNoMotion = motionDetection.endRecordingOnNoMotion ?: false
        ).withGlobalMotionSetting(),
        videoDto = EagleSettingsDto.VideoDto(
                rotate180 = when (type) {
                    // Only these two types send a rotate180 value. Any other type, including
                    // EagleDoorbell, gets null whatever video.rotate180 holds.
                    Doorbell.CameraType.EagleIndoor, Doorbell.CameraType.EagleOutdoor -> video.rotate180 ?: false
                    else -> null
                },
                motionRetriggerTime = video.motionRetriggerTime ?: 0,
                videoStreamingQuality = video.videoQuality?.toDto() ?: EagleSettingsDto.LevelDto.HIGH,
                clipLength = video.clipLength ?: 10,
                recordSound = video.recordSound ?: true,
                watermarkDto = video.watermark?.toDto()
                        ?: EagleSettingsDto.WatermarkDto.TIME_AND_LOGO,
                nightVisionEnabled = video.nightVisionEnabled ?: true,
                nightVisionInfraredLED = video.nightVisionInfraredLED ?: true,
                nightVisionColored = video.nightVisionColored
        ),
        motionNotifications = notificationsSettings.motionEnabled,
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
        isDoorbellButtonNotificationEnabled = notificationsSettings.isDoorbellButtonNotificationEnabled
)

/**
 * Supplies the DTO's type string. Camera types not listed here produce null.
 */
private fun Doorbell.CameraType.toDto(): String? {
    return when (this) {
        Doorbell.CameraType.EagleIndoor -> "doorbell_v4"
        Doorbell.CameraType.EagleOutdoor -> "doorbell_v5"
        Doorbell.CameraType.EagleDoorbell -> "doorbell_v6"
        else -> null
    }
}

/**
 * All three enum mappers below are exhaustive with no else, so adding a constant to either side
 * forces a compile-time update here.
 */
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
