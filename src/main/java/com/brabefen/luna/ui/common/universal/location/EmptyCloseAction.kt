/*
 * Singleton () -> Unit whose invocation returns immediately without side effects.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyCloseAction : () -> Unit {
    override fun invoke() {
    }
}
