/*
 * Empty callback of type () -> Unit; invoking it has no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptySkipAction : () -> Unit {
    override fun invoke() {
    }
}
