/*
 * A function with no arguments whose invoke body is empty.
 */
package com.pelnetro.design.composables.card

object NoOpRunnable : () -> Unit {
    override fun invoke() {
    }
}
