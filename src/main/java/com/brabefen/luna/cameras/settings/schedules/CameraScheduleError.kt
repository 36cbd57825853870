/*
 * Identifies which schedule operation failed: saving, deleting or loading.
 */
package com.brabefen.luna.cameras.settings.schedules

enum class CameraScheduleError {
    SAVE,
    DELETE,
    LOAD,
}
