/*
 * Matches doorbells by id only, ignoring every other field of either doorbell.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.doorbell.Doorbell

class DoorbellIdMatcher(
    private val doorbell: Doorbell
) : (Doorbell) -> Boolean {
    override fun invoke(other: Doorbell): Boolean = other.id == doorbell.id
}
