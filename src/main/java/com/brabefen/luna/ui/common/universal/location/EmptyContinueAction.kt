/*
 * Shared function object of type () -> Unit that performs no work.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyContinueAction : () -> Unit {
    override fun invoke() {
    }
}
