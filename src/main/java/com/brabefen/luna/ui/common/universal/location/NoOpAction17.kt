/*
 * Stateless () -> Unit singleton; its empty invoke returns Unit at once.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction17 : () -> Unit {
    override fun invoke() {}
}
