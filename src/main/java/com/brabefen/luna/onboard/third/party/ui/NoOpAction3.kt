/*
 * An empty () -> Unit object; calling it has no effect whatsoever.
 */
package com.brabefen.luna.onboard.third.party.ui

object NoOpAction3 : () -> Unit {
    override fun invoke() {}
}
