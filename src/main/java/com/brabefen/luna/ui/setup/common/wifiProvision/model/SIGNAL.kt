/*
 * Two-level signal strength: high or low.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

enum class SIGNAL {
    HIGH,
    LOW
}
