/*
 * Six connection states: UNKNOWN, three seamless variants, and remote on or off.
 */
package com.brabefen.luna.ui.settings.dualLock.model

enum class ConnectionStatus {
    UNKNOWN,
    SEAMLESS_CONNECTING,
    SEAMLESS_REMOTE,
    SEAMLESS_BLE,
    REMOTE_ON,
    REMOTE_OFF,
}
