/*
 * Callback flags and an optional error, all defaulting to false or null.
 */
package com.brabefen.luna.ui.videostreaming

data class IotCallbackData(
    val isDisconnect: Boolean = false,
    val finishPlayBack: Boolean = false,
    val shouldStartLive: Boolean = false,
    val error: IotCallbackError? = null
)
