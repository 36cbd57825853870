/*
 * Callback object taking no parameters whose invoke does nothing at all.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction21 : () -> Unit {
    override fun invoke() {}
}
