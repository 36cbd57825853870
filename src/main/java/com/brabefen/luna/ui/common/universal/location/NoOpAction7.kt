/*
 * Function object taking no arguments; invoke holds no state and does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction7 : () -> Unit {
    override fun invoke() {}
}
