/*
 * Resolves help-page URLs for cameras and opens them in PremiumWebviewActivity. A WebContentType,
 * and for some reasons the camera type, selects a slug. That slug is appended to BASE_URL. Every
 * launch path ends in launchWebViewInternal. The serial-based overload first derives the camera
 * type from the serial's first two characters.
 */
package com.brabefen.luna.cameras.cms

import android.content.Context
import com.brabefen.luna.alarms.AlarmCmsContent.BASE_URL
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.premium.PremiumWebviewActivity

fun buildWebContentUrl(cameraType: Doorbell.CameraType, reason: WebContentType): String {
    return "$BASE_URL${getWebContentSlug(cameraType, reason)}"
}

/**
 * Only the three Eagle types have slugs; any other type yields "", so getSmartCameraSlug then
 * returns "yale-smart-" with a dangling hyphen.
 */
fun getCameraTypeSlug(cameraType: Doorbell.CameraType): String {
    return when (cameraType) {
        Doorbell.CameraType.EagleDoorbell -> "video-doorbell"
        Doorbell.CameraType.EagleIndoor -> "indoor-camera"
        Doorbell.CameraType.EagleOutdoor -> "outdoor-camera"
        else -> ""
    }
}

fun getSmartCameraSlug(cameraType: Doorbell.CameraType): String {
    return "yale-smart-${getCameraTypeSlug(cameraType)}"
}

/**
 * Example: EagleIndoor gives "yale-smart-indoor-camera-remove-device".
 */
fun getRemoveDeviceSlug(cameraType: Doorbell.CameraType): String {
    return "${getSmartCameraSlug(cameraType)}-remove-device"
}

fun getRestartSlug(cameraType: Doorbell.CameraType): String {
    return "${getSmartCameraSlug(cameraType)}-restart"
}

fun openWebContent(context: Context, cameraType: Doorbell.CameraType, reason: WebContentType) {
    launchWebViewInternal(context, buildWebContentUrl(cameraType, reason))
}

/**
 * Matches on the first two characters only, e.g. a serial starting "D5" gives EagleOutdoor. A
 * serial shorter than two characters simply falls through to null.
 */
fun getCameraTypeFromSerial(serial: String): Doorbell.CameraType? {
    return try {
        return when (serial.take(2)) {
            "D6" -> Doorbell.CameraType.EagleDoorbell
            "D4" -> Doorbell.CameraType.EagleIndoor
            "D5" -> Doorbell.CameraType.EagleOutdoor
            else -> null
        }
    } catch (e: IllegalArgumentException) {
        null
    }
}

fun getFindSerialNumberInstructions(cameraType: Doorbell.CameraType): String {
    return "yale-smart-${getCameraTypeSlug(cameraType)}-serialnumber"
}

/**
 * The when is exhaustive over the enum, so adding a WebContentType value fails compilation until a
 * branch is added here. Only InstallationGuide, RemoveCameraGuide, RestartCameraGuide and
 * FindSerialNumber depend on cameraType; the rest are fixed slugs.
 */
private fun getWebContentSlug(cameraType: Doorbell.CameraType, reason: WebContentType): String {
    return when (reason) {
        WebContentType.InstallationGuide -> getSmartCameraSlug(cameraType)
        WebContentType.RemoveCameraGuide -> getRemoveDeviceSlug(cameraType)
        WebContentType.RestartCameraGuide -> getRestartSlug(cameraType)
        WebContentType.DetectionZonesGuide -> "yale-smart-camera-detection-zone"
        WebContentType.PrivacyZonesGuide -> "yale-smart-camera-privacy-zone"
        WebContentType.LivestreamErrorGuide -> "yale-smart-cameras-camera-unavailable"
        WebContentType.VideoPlaybackErrorGuide -> "yale-smart-cameras-video-unavailable"
        WebContentType.InstallChime -> "yale-doorbell-chime"
        WebContentType.RegistrationEntryGuide -> "yale-smart-cameras-register"
        WebContentType.WifiProvisioningFailure -> "yale-smart-cameras-wifi-connection-problem"
        WebContentType.CameraNotBroadcasting -> "yale-smart-cameras-camera-not-found"
        WebContentType.CameraOffline -> "yale-smart-cameras-camera-offline"
        WebContentType.BatteryEmpty -> "yale-smart-cameras-charge-battery"
        WebContentType.DeviceFound -> "yale-smart-cameras-device-found"
        WebContentType.FindSerialNumber -> getFindSerialNumberInstructions(cameraType)
    }
}

/**
 * Starts the activity from the given context.
 */
fun launchWebViewInternal(context: Context, url: String) {
    context.startActivity(PremiumWebviewActivity.createIntent(context, url, true, true, false))
}

/**
 * A null url opens nothing.
 */
fun launchWebView(context: Context, url: String?) {
    url?.let {
        launchWebViewInternal(context, it)
    }
}

fun launchWebView(context: Context, cameraType: Doorbell.CameraType, reason: WebContentType) {
    openWebContent(context, cameraType, reason)
}

/**
 * An unrecognised serial prefix opens nothing and gives no feedback to the caller.
 */
fun launchWebView(context: Context, serial: String, reason: WebContentType) {
    val cameraType = getCameraTypeFromSerial(serial)
    cameraType?.let { launchWebView(context, it, reason) }
}
