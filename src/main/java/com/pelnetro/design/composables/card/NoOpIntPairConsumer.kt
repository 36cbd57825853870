/*
 * Takes two Int values and ignores both when it is invoked.
 */
package com.pelnetro.design.composables.card

object NoOpIntPairConsumer : (Int, Int) -> Unit {
    override fun invoke(first: Int, second: Int) {
    }
}
