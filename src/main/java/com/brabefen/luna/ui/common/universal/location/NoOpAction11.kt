/*
 * Zero-argument callback object whose invoke body is empty, so calls return immediately.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction11 : () -> Unit {
    override fun invoke() {}
}
