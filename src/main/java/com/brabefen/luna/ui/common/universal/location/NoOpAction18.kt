/*
 * Single instance implementing () -> Unit that performs no work on invocation.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction18 : () -> Unit {
    override fun invoke() {}
}
