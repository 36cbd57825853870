package com.brabefen.luna.ui.setup.setupWifi

class NoOpBooleanAction2 : (Boolean) -> Unit {
    /**
     * Any Boolean value is accepted and has no effect. The private handler is empty.
     */
    override fun invoke(p1: Boolean) {
        onBooleanChanged(p1)
    }

    private fun onBooleanChanged(p1: Boolean) {}

    companion object {
        val instance = NoOpBooleanAction2()
    }
}
