/*
 * Supplies a ready-made `(Boolean) -> Unit` callback, kept in `instance`, that hands each value to
 * an empty private handler, so nothing changes.
 */
package com.brabefen.luna.ui.setup.setupWifi

class NoOpBooleanAction2 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onBooleanChanged(value)
    }

    private fun onBooleanChanged(value: Boolean) {}

    companion object {
        val instance = NoOpBooleanAction2()
    }
}
