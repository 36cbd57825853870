package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.model.doorbell.Doorbell
import java.util.UUID

/**
 * A custom generic function type that maps a [Doorbell] to its unique string identifier for grid views.
 * Falls back to a random UUID when the doorbell has no ID.
 */
object GridDoorbellIdMapper : (Doorbell) -> String {
    /**
     * A doorbell without an ID gets a new random UUID on each call.
     */
    override fun invoke(doorbell: Doorbell): String = doorbell.getID() ?: UUID.randomUUID().toString()
}
