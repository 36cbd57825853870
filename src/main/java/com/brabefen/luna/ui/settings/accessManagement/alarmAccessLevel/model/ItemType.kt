/*
 * Source-only annotation whose constant sets the type of the access level rows the builder
 * creates.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ItemType {
    companion object {
        const val ACCESS_LEVEL = 1
    }
}
