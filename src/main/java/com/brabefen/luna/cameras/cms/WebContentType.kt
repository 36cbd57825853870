package com.brabefen.luna.cameras.cms

/**
 * Reasons for opening a help page; getWebContentSlug maps each value to the slug appended to the
 * base URL.
 */
enum class WebContentType {
    InstallationGuide,
    InstallChime,
    LivestreamErrorGuide,
    VideoPlaybackErrorGuide,
    RestartCameraGuide,
    RemoveCameraGuide,
    DetectionZonesGuide,
    PrivacyZonesGuide,
    RegistrationEntryGuide,
    WifiProvisioningFailure,
    CameraNotBroadcasting,
    CameraOffline,
    BatteryEmpty,
    DeviceFound,
    FindSerialNumber,
}
