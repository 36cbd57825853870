/*
 * Zero-argument function object; invoking it changes nothing and returns at once.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction26 : () -> Unit {
    override fun invoke() {}
}
