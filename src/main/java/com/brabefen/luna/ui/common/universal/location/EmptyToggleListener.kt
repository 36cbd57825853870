/*
 * Boolean callback that discards its argument; both values lead to no action.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyToggleListener : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
