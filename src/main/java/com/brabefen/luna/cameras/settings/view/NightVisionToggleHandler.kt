/*
 * Gives NightVisionColumnContent a (Boolean, ViewModelKeys) callback; the Suppress annotations
 * silence unused-parameter warnings.
 */
package com.brabefen.luna.cameras.settings.view

import nightvision.ViewModelKeys

internal object NightVisionToggleHandler {
    // Intentionally a no-op callback.
    fun onToggle(
        @Suppress("UNUSED_PARAMETER") enabled: Boolean,
        @Suppress("UNUSED_PARAMETER") keys: ViewModelKeys,
    ) { }
}
