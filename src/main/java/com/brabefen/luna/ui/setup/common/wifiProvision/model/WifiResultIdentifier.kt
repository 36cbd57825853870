/*
 * The single key used to label a Wi-Fi result.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

enum class WifiResultIdentifier { ID_WIFI_RESULT }
