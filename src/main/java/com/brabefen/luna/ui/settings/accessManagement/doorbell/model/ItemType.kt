/*
 * Source-only int annotation that limits doorbell list view types to the access level type, value
 * 1.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.model

import androidx.annotation.IntDef

@IntDef(
    ItemType.ACCESS_LEVEL
)
@Retention(AnnotationRetention.SOURCE)
annotation class ItemType {
    companion object {
        const val ACCESS_LEVEL = 1
    }
}
