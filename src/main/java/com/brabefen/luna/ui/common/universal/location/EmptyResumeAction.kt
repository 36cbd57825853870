/*
 * No-argument function object whose invoke returns without work.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyResumeAction : () -> Unit {
    override fun invoke() {
    }
}
