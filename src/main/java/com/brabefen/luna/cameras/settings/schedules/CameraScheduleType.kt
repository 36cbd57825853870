/*
 * Schedule kinds; each maps to its own icon in CameraScheduleData.
 */
package com.brabefen.luna.cameras.settings.schedules

enum class CameraScheduleType {
    ENABLE_CAMERA,
    DISABLE_MOTION_ALERTS,
}
