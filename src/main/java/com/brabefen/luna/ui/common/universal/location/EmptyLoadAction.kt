/*
 * Empty no-argument callback shared as one object instance.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyLoadAction : () -> Unit {
    override fun invoke() {
    }
}
