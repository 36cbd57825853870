/*
 * Source-only annotation whose constants repeat the JSON keys used in LockUserSettings.
 */
package com.brabefen.luna.model.settings.lock

@Retention(AnnotationRetention.SOURCE)
annotation class LockUserSettingsType {
    companion object {
        const val MULTI_POINT_LOCKING_NOTIFICATION = "multiPointLockingNotification"
        const val MOTION_ALERT = "motionAlert"
    }
}
