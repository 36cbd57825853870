/*
 * Callback that does nothing and returns Unit whenever it is invoked.
 */
package com.pelnetro.design.composables.banner

internal object SilentCallback: () -> Unit {
    override fun invoke() = Unit
}
