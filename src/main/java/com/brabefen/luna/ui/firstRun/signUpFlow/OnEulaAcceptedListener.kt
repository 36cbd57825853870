package com.brabefen.luna.ui.firstRun.signUpFlow

/**
 * Callback class used by the launching activity to know when the EULA has accepted and has marketing been accepted also.
 */
interface OnEulaAcceptedListener {
    /**
     * Notifies whenever the EULA has been accepted.
     * @param marketingAccepted State of the marketing notifications.
     */
    fun onEulaAccepted(marketingAccepted: Boolean)
}
