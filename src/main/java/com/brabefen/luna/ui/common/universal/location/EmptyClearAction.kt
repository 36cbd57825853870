/*
 * No-op no-argument function object, one shared instance for every caller.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyClearAction : () -> Unit {
    override fun invoke() {
    }
}
