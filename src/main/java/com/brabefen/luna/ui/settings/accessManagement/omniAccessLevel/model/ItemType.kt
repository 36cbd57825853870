/*
 * Holds the view type constants for access level rows; only ACCESS_LEVEL exists, and the
 * annotation is kept in source only.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model

import android.annotation.SuppressLint
import kotlin.annotation.AnnotationRetention

@SuppressLint("UniqueConstants")
@Retention(AnnotationRetention.SOURCE)
internal annotation class ItemType {
    companion object {
        const val ACCESS_LEVEL = 1
    }
}
