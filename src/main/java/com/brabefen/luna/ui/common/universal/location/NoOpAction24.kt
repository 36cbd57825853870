/*
 * Singleton () -> Unit that returns Unit without any side effect.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction24 : () -> Unit {
    override fun invoke() {}
}
