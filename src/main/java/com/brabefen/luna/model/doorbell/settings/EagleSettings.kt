package com.brabefen.luna.model.doorbell.settings

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.google.gson.annotations.SerializedName

data class EagleSettings(
    val device: Device,
    val motionDetection: MotionDetection,
    val video: Video,
    val notificationsSettings: NotificationSettings,
    val detectionZones: CameraZone,
    val privacyZones: CameraZone
) {

    data class CameraZone(
        val resolution: List<Int>,
        val zones: List<Int>
    )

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
         * Null counts as off here, unlike the deprecated enabled flag. The default instance sets
         * enabled = true but no detection kind, so anyEnabled() returns false for it.
         */
        fun anyEnabled() = human == true || pet == true || other == true || aPackage == true || vehicle == true
    }

    data class NotificationSettings(
        val motionEnabled: Boolean,
        val notifyWhenOffline: Boolean,
        val mode: NotificationMode,
        val notifyWhenTampered: Boolean,
        val doorbellNotificationMode: DoorbellNotificationMode?,
        val isDoorbellButtonNotificationEnabled: Boolean?
    )

    enum class DoorbellNotificationMode {
        /**
         * Gson reads and writes these two by their lowercase names. GEO_FENCE_DYNAMIC has no
         * annotation, so it uses its constant name as is.
         */
        @SerializedName("text_only") TEXT_ONLY,
        @SerializedName("video_call") VIDEO_CALL,
        GEO_FENCE_DYNAMIC
    }

    enum class NotificationMode {
        @SerializedName("rich") RICH,
        @SerializedName("normal") NORMAL
    }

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

    val nightVisionSubtitleStringResourceId: Int
        get() {
            // Each branch needs explicit true or false, so null counts as neither. Enabled true
            // with the LED flag null falls through to disabled, as does everything off.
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

    val statusLedStringResourceId: Int
        get() = when (device.statusLed) {
            StatusLed.NORMAL -> R.string.camera_settings_power_saving_mode_normal_title
            StatusLed.NIGHT_MODE -> R.string.pandora_night_mode
            else -> R.string.camera_device_settings_status_led_always_off
        }

    /**
     * The camera type is not stored in these settings, so callers must supply it for each
     * conversion.
     */
    fun asDto(type: Doorbell.CameraType): EagleSettingsDto = toDto(this, type)

    val watermarkSubtitleStringResourceId: Int
        get() {
            // A null watermark shows the same off text as OFF.
            return when(video.watermark){
                Watermark.TIME_AND_LOGO -> R.string.camera_settings_video_watermark_timestamp_and_logo
                Watermark.TIME -> R.string.universal_timestamp
                else -> R.string.off
            }
        }

    companion object {
        /**
         * Only the fields passed here are set; every other nullable field in Device,
         * MotionDetection and Video stays null. Both zone lists start empty with the same
         * resolution.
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
