/*
 * Function object that passes each call on to the supplied onBack callback.
 */
package com.brabefen.luna.alarms.ota

class AvailableBackHandlerCallback(
    private val onBack: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onBack()
    }
}
