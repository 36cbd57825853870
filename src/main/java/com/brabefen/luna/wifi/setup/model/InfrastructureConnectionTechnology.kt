/*
 * Lists infrastructure connection technologies; Wi-Fi is the only value.
 */
package com.brabefen.luna.wifi.setup.model

enum class InfrastructureConnectionTechnology {
    WIFI
}
