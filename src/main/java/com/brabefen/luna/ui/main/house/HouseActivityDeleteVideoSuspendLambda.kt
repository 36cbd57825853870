/*
 * Suspends while passing every deletion state from the shared tracker to the collector that shows
 * the snackbar.
 */
package com.brabefen.luna.ui.main.house

import com.brabefen.luna.cameras.videoplayback.DeleteVideoEventTracker

internal suspend fun HouseActivity.collectDeleteVideoEvents() {
    DeleteVideoEventTracker.eventData.collect(HouseActivityDeleteVideoCollector(this))
}
