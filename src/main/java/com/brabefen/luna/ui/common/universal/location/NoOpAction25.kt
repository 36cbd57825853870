/*
 * One instance implementing a no-argument function whose body is empty.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction25 : () -> Unit {
    override fun invoke() {}
}
