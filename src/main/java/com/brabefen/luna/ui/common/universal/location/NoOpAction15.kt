/*
 * Singleton () -> Unit whose invoke reads and changes no state.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction15 : () -> Unit {
    override fun invoke() {}
}
