package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState

// Read and write the remembered states of the SSID and password entry screens; the handlers and
// button contents of those screens share one state object each.

internal fun getSsid(ssid: MutableState<String>): String = ssid.value

internal fun setSsid(ssid: MutableState<String>, value: String) {
    ssid.value = value
}

internal fun getPassword(password: MutableState<String>): String = password.value

internal fun setPassword(password: MutableState<String>, value: String) {
    password.value = value
}

internal fun isFocused(focused: MutableState<Boolean>): Boolean = focused.value

internal fun setFocused(focused: MutableState<Boolean>, value: Boolean) {
    focused.value = value
}
