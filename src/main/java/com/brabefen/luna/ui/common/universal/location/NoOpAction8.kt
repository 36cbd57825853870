/*
 * Shared () -> Unit singleton; calling it produces no side effects whatsoever.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction8 : () -> Unit {
    override fun invoke() {}
}
