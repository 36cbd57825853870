/*
 * No-argument callable whose invoke does nothing, for slots requiring a lambda.
 */
package com.brabefen.luna.windowactuators.ota.view

internal class EmptyAction : () -> Unit {
    override fun invoke() {}
}
