package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.model.doorbell.Doorbell

/**
 * A custom generic function type that triggers a long click action for a [Doorbell].
 */
class DoorbellLongClickAction(
    private val onLongClick: (Doorbell) -> Unit,
    private val doorbell: Doorbell
) : () -> Unit {
    /**
     * Binds one doorbell so the callback fits a no-argument long-click slot.
     */
    override fun invoke() = onLongClick(doorbell)
}
