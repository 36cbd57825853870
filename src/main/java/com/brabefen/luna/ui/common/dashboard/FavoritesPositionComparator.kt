/*
 * Orders favorites by ascending position, comparing each favorite's position with compareValues.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.ui.common.dashboard.data.Favorite

object FavoritesPositionComparator: Comparator<Favorite> {
    override fun compare(o1: Favorite, o2: Favorite): Int {
        return compareValues(o1.position, o2.position)
    }
}
