package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell
import java.time.Instant

/**
 * Container for the favorite data used by dashboard cards.
 */
data class FavoritesCardData(
    val cameras: List<Doorbell> = emptyList(),
    val locks: List<Lock> = emptyList(),
    val areas: List<SecurityArea> = emptyList(),
    /** Time at which this data was last updated */
    val lastUpdate: Instant = Instant.now()
) {
    /**
     * True only when all three lists are empty.
     */
    val isEmpty: Boolean get() = cameras.isEmpty() && locks.isEmpty() && areas.isEmpty()
    
    companion object {
        // Instant.MIN predates any real update time, so any loaded data counts as newer than this
        // placeholder.
        fun initial() = FavoritesCardData(lastUpdate = Instant.MIN)
    }
}
