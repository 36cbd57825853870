package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.MutableState

class NameSecurityAreaInputHandler(
    private val text: MutableState<String>
) {
    /**
     * E.g. a 45-character name keeps its first 40; shorter names pass unchanged.
     */
    fun onNameChanged(name: String) {
        // Names are cut to at most 40 characters
        text.value = name.take(40)
    }
}
