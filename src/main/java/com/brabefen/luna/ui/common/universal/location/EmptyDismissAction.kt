/*
 * No-argument singleton callback; invoking it any number of times has no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyDismissAction : () -> Unit {
    override fun invoke() {
    }
}
