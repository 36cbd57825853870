/*
 * Hangs up the given activity's call when invoked, via hangUp.
 */
package com.brabefen.luna.cameras.livestream

internal class HangUpLambda(private val activity: IncomingVideoCallActivity) : () -> Unit {
    override fun invoke() {
        hangUp(activity)
    }
}
