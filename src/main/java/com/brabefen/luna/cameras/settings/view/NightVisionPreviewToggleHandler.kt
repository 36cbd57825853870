/*
 * Supplies a (Boolean, ViewModelKeys) callback for NightVisionColumnPreview that discards both
 * values.
 */
package com.brabefen.luna.cameras.settings.view

import nightvision.ViewModelKeys

internal object NightVisionPreviewToggleHandler {
    // Intentionally a no-op callback.
    fun onToggle(
        @Suppress("UNUSED_PARAMETER") enabled: Boolean,
        @Suppress("UNUSED_PARAMETER") keys: ViewModelKeys,
    ) { }
}
