/*
 * Stateless singleton that can be passed as a () -> Unit and does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyCancelAction : () -> Unit {
    override fun invoke() {
    }
}
