/*
 * Defines the int row-type constants that IntDef checks at source level; ACCESS_LEVEL is the only
 * one.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model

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
