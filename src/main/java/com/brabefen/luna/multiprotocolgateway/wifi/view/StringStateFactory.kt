/*
 * Each call creates a new nullable string state that starts at null, so every call yields an
 * independent holder.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object StringStateFactory : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf<String?>(null)
    }
}
