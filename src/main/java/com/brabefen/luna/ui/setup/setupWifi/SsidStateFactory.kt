/*
 * Creates a new observable Compose state for the SSID text on every invocation.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object SsidStateFactory {
    operator fun invoke(): MutableState<String> = mutableStateOf("")
}
