/*
 * A task that returns straight away and leaves all state unchanged.
 */
package com.pelnetro.design.composables.card

object NoOpTask : () -> Unit {
    override fun invoke() {
    }
}
