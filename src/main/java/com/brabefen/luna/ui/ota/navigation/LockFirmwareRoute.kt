/*
 * Integer codes for the info, check and updating steps, under an annotation kept only in source.
 */
package com.brabefen.luna.ui.ota.navigation

@Retention(AnnotationRetention.SOURCE)
annotation class LockFirmwareRoute {
    companion object {
        const val INFO = 0
        const val CHECK = 1
        const val UPDATING = 2
    }
}
