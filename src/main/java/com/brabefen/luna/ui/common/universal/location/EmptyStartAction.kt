/*
 * Singleton no-op with no parameters, returning Unit immediately.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyStartAction : () -> Unit {
    override fun invoke() {
    }
}
