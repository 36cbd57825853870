package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.model.doorbell.Doorbell

/**
 * A custom generic function type that triggers a click action for a [Doorbell] in grid views.
 */
class GridDoorbellClickAction(
    private val onClick: (Doorbell) -> Unit,
    private val doorbell: Doorbell
) : () -> Unit {
    /**
     * Binds one doorbell so the callback fits a no-argument click slot.
     */
    override fun invoke() = onClick(doorbell)
}
