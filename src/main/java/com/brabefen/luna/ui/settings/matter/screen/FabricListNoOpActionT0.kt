package com.brabefen.luna.ui.settings.matter.screen

/**
 * No-op callback for the fabric list screen.
 */
object FabricListNoOpActionT0 : () -> Unit {
    /**
     * Does nothing and returns Unit; this single object is shared by every caller.
     */
    override operator fun invoke() = Unit
}
