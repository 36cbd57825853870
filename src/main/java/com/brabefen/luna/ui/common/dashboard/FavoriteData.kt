package com.brabefen.luna.ui.common.dashboard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class representing a favorite item on the dashboard.
 */
@Parcelize
data class FavoriteData(
    val type: FavoriteType,
    val id: String,
    val name: String,
    val serial: String? = null,
    val locationName: String? = null,
    val selected: Boolean = false
) : Parcelable {
    /**
     * Tells which kind of item the id belongs to: lock, camera or area.
     */
    enum class FavoriteType {
        LOCK,
        CAMERA,
        AREA
    }
}
