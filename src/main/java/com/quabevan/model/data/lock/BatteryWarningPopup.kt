/*
 * Pairs a LOW or NONE state with optional title and message text.
 */
package com.quabevan.model.data.lock

class BatteryWarningPopup(val state: State, val title: String?, val message: String?) {
    enum class State{
        LOW,
        NONE
    }
}
