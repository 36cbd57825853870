/*
 * Enumerates three modes, None, Text and Toggle; no behaviour is attached here.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

enum class PrivacyGeofenceNotificationMode {
    None,
    Text,
    Toggle
}
