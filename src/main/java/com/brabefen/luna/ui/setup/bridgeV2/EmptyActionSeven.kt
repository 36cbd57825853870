/*
 * A shared () -> Unit whose invoke returns Unit without side effects.
 */
package com.brabefen.luna.ui.setup.bridgeV2

internal object EmptyActionSeven : () -> Unit {
    override fun invoke() = Unit
}
