/*
 * Kotlin object usable as () -> Unit; calls to it do nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction27 : () -> Unit {
    override fun invoke() {}
}
