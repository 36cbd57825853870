package com.brabefen.luna.cameras.livestream

/**
 * Function that hangs up the current call
 */
internal class HangUpRef(private val activity: IncomingVideoCallActivity) : () -> Unit {
    /**
     * Same behaviour as HangUpLambda. Both pass this activity to hangUp.
     */
    override fun invoke() {
        hangUp(activity)
    }
}
