/*
 * Single shared instance of a () -> Unit that does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyRetryAction : () -> Unit {
    override fun invoke() {
    }
}
