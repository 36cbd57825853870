/*
 * Single shared callback with an empty invoke, fitting any () -> Unit slot.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction3 : () -> Unit {
    override fun invoke() {}
}
