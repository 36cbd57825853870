package com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb

/**
 * An interface that you can use to listen for Airbnb deleted authentication token success.
 */
internal interface AirbnbDeleteAuthTokenSuccessListener {
    /**
     * Invoked only when deletion succeeds; this interface has no callback for failure.
     */
    fun deletedAirBnbAuthTokenSuccess()
}
