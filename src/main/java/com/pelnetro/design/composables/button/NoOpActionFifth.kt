/*
 * A singleton () -> Unit callback whose invoke does nothing when called.
 */
package com.pelnetro.design.composables.button

object NoOpActionFifth: () -> Unit {
    override fun invoke() {
        // No operation
    }
}
