/*
 * Builds the camera metrics JSON. It starts from the MobileMetrics payload and nests a "camera"
 * object under it. Firmware version and camera id are added only when a Doorbell is supplied. The
 * serial comes from that doorbell if present, otherwise from the serialNumber argument. The nested
 * constants object holds the JSON keys, which KibanaAnalytics also uses to read camera id and
 * serial from event properties.
 */
package com.brabefen.luna.cameras.analytics

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.cameras.analytics.CameraMetrics.CameraAnalyticsConstants.CAMERA_ID
import com.brabefen.luna.cameras.analytics.CameraMetrics.CameraAnalyticsConstants.CAMERA_OBJECT
import com.brabefen.luna.cameras.analytics.CameraMetrics.CameraAnalyticsConstants.CAMERA_SERIAL_NUMBER
import com.brabefen.luna.cameras.analytics.CameraMetrics.CameraAnalyticsConstants.FIRMWARE_VERSION
import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.model.doorbell.Doorbell
import com.google.gson.JsonObject

class CameraMetrics(val serialNumber: String? = null, val camera: Doorbell? = null) : BaseMetrics {
    override fun json(): JsonObject = MobileMetrics().json().apply {
        val cameraObject = JsonObject().apply {
            camera?.let {
                addProperty(FIRMWARE_VERSION, it.firmwareVersion)
                addProperty(CAMERA_ID, it.id)
            }
            // The doorbell's serial wins over the constructor serialNumber. The key is written
            // even when both are null, because Gson stores a null value as JsonNull rather than
            // skipping it.
            addProperty(
                CAMERA_SERIAL_NUMBER, camera?.serial ?: serialNumber
            )
        }
        add(CAMERA_OBJECT, cameraObject)
    }

    /**
     * Key names used in metrics and event property maps; renaming one changes the JSON field seen
     * downstream.
     */
    object CameraAnalyticsConstants {
        const val CAMERA_OBJECT = "camera"
        const val FIRMWARE_VERSION = "firmwareVersion"
        const val CAMERA_ID = "cameraId"
        const val CAMERA_SERIAL_NUMBER = "cameraSerialNumber"
        const val ONBOARDING_STATE = "cameraOnboardingState"
        const val ONBOARDING_STAGE = "cameraOnboardingStage"
        const val ADDITIONAL_MESSAGE = "cameraOnboardingMessage"
        const val IS_REONBOARDING = "isReonboarding"
    }
}
