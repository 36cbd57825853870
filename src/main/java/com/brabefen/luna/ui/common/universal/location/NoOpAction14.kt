/*
 * Kotlin object implementing () -> Unit; each invocation returns without doing anything.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction14 : () -> Unit {
    override fun invoke() {}
}
