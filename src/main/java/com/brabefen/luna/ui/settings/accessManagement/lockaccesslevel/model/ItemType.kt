/*
 * Declares the int constants for the two list row kinds, checked by lint through IntDef.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * With SOURCE retention, the annotation exists only for lint and is not kept in compiled classes.
 */
@IntDef(ItemType.ACCESS_LEVEL, ItemType.ACCESS_PERMISSIONS)
@Retention(AnnotationRetention.SOURCE)
internal annotation class ItemType {
  companion object {
    const val ACCESS_LEVEL = 1
    const val ACCESS_PERMISSIONS = 2
  }
}
