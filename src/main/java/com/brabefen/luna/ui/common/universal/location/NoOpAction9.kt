/*
 * Singleton zero-argument callback whose empty invoke simply returns Unit.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction9 : () -> Unit {
    override fun invoke() {}
}
